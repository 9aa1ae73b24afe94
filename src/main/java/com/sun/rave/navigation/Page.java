/*
 * A page is one node of the page flow: its name, its box, its link lists and its beans. x and y
 * stay at -1 until a layout or a location saved in the graph sets them. Document.addLink fills
 * pointsTo and pointedTo, addBean fills beans, and the page layout fills beanLinks.
 */
package com.sun.rave.navigation;

import java.awt.Point;
import java.util.ArrayList;

public class Page {
  public Document document;
  public String name;

  // -1: no location yet
  private int x = -1;
  private int y = -1;
  private int width = 0;
  private int height = 0;

  public int num;
  public int nextPortnum;
  // height the beans need
  public int beanHeight;
  public boolean used;

  public ArrayList pointsTo;
  public ArrayList pointedTo;
  public ArrayList beans;
  public ArrayList beanLinks;

  public Page(Document document, String name) {
    this.document = document;
    this.name = name;
  }

  public int x() { return x; }
  public int y() { return y; }
  public int w() { return width; }
  public int h() { return height; }

  public void setX(int x) { this.x = x; }
  public void setY(int y) { this.y = y; }
  public void setWidth(int width) { this.width = width; }
  public void setHeight(int height) { this.height = height; }

  public void addBean(PageBean bean) {
    if (beans == null) {
      beans = new ArrayList();
    }
    beans.add(bean);
  }

  // Keep the location in the graph, for the page of this name in any Document.
  public void saveLocation() {
    // A new Point is stored, so later moves of this page leave the saved copy unchanged.
    // Document.addPage looks it up by name.
    document.graph.locations.put(name, new Point(x, y));
  }
}
