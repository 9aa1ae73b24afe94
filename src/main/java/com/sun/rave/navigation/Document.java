package com.sun.rave.navigation;

import java.awt.Point;
import java.util.ArrayList;

// The page flow model: its pages and the links between them.
public class Document {
  public PageFlowGraph graph;

  // End of a link whose other page is missing; never in the pages.
  public final Page ERROR_PAGE = new Page(this, "error");

  /**
   * Both lists are handed out as they are by the getters, not as copies.
   */
  private ArrayList pages = new ArrayList();
  private ArrayList links = new ArrayList();

  public Document(PageFlowGraph graph) {
    this.graph = graph;
  }

  public ArrayList getPages() {
    return pages;
  }

  public ArrayList getLinks() {
    return links;
  }

  /**
   * Names are not checked for duplicates. Two pages with one name both take back the same saved
   * location.
   */
  public Page addPage(String name) {
    Page page = new Page(this, name);
    // take back the location saved for this name
    Point p = (Point)graph.locations.get(name);
    // Without a saved point the page keeps -1,-1, and a layout places it.
    if (p != null) {
      page.setX(p.x);
      page.setY(p.y);
    }
    pages.add(page);
    return page;
  }

  /**
   * Duplicate links are kept. pointsTo and pointedTo get one entry per link, so a page with no
   * links keeps them null.
   */
  public Link addLink(Page from, String outcome, Page to) {
    Link link = new Link(from, outcome, to);
    links.add(link);
    if (from.pointsTo == null) {
      from.pointsTo = new ArrayList();
    }
    from.pointsTo.add(to);
    if (to.pointedTo == null) {
      to.pointedTo = new ArrayList();
    }
    to.pointedTo.add(from);
    return link;
  }
}
