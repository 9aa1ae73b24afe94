package com.sun.rave.navigation;

// A command component on a page.
public class PageBean {
  /**
   * computePageLayout sets error only for a non-dynamic, non-empty action that matches no link
   * outcome from the page. The box is relative to the page.
   */
  public String name;
  // the outcome it fires
  public String action;
  // action computed at run time
  public boolean dynamic;
  // a static action with no link
  public boolean error;
  // label box and baseline
  public int lx, ly, lw, lh, lby;

  public PageBean(String name, String action, boolean dynamic) {
    this.name = name;
    this.action = action;
    this.dynamic = dynamic;
  }
}
