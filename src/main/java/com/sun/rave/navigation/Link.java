package com.sun.rave.navigation;

/**
 * arcX and arcY stay null until a layout routes the link without quiet. For a straight link from
 * 155,138 to 262,260, la is atan2(122, 107).
 */
public class Link {
  public Page from;
  public String outcome;
  public Page to;

  // start and end
  public int fx, fy, tx, ty;
  // label box and baseline
  public int lx, ly, lw, lh, lby;
  public int portnum;
  // the polyline
  public int[] arcX, arcY;
  // angle of the first segment
  public double la;

  public Link(Page from, String outcome, Page to) {
    this.from = from;
    this.outcome = outcome;
    this.to = to;
  }
}
