package com.sun.rave.navigation;

// Joins a bean to the link of its action.
public class PageBeanLink {
  public PageBean bean;
  public Link link;
  /**
   * From just right of the bean's label, at its middle line, to the right edge of the page.
   */
  public int fx, fy, tx, ty;

  public PageBeanLink(PageBean bean, Link link) {
    this.bean = bean;
    this.link = link;
  }
}
