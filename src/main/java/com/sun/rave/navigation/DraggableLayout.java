package com.sun.rave.navigation;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.List;

/** This class is an implementation of the PageFlowGraph.Layout interface. It 
 * is the layout engine for Draggable mode.
 *
 * The computeLayout operation is basically
 *
 *      loop through all pages and compute the width/height (based on whether it's the current page),
 *              placing pages that have no location yet
 *
 *      loop through all links:
 *              compute start side, based on page geometry  relativeLocation(from, to);
 *              compute end side, based on page geometry relativeLocation(to, from);
 *              compute start port offsets, based on the number of links at the start page;
 *              compute end port offsets, based on the number of links at the end page;
 *              compute the label and the control points of the arc;
 */

public class DraggableLayout extends FlatLayout {

  public static final int TOP = 1;
  public static final int BOTTOM = 2;
  public static final int LEFT = 3;
  public static final int RIGHT = 4;
  public static final int TOP_LEFT = 5;
  public static final int TOP_RIGHT = 6;
  public static final int BOTTOM_LEFT = 7;
  public static final int BOTTOM_RIGHT = 8;

  public static final int PAGE_GAP = 75;
  /**
   * Margin added beyond the furthest page edge in the returned size: 100 - 75 = 25.
   */
  public static final int PAGE_PADDING = 100 - PAGE_GAP;

  /**
   * Set by computeLayout before any use; intersectsAnyPage and adjustPosition read these fields,
   * so they only work inside a layout pass.
   */
  List pages = null;
  Document document = null;

  // per-link port computation state
  int toPorts = 0;
  int fromPorts = 0;
  int fportOffsetX = 0;
  int fportOffsetY = 0;
  float fdx = 0;
  float fdy = 0;
  int foffsetX = 0;
  int foffsetY = 0;
  int tportOffsetX = 0;
  int tportOffsetY = 0;
  float tdx = 0;
  float tdy = 0;
  int toffsetX = 0;
  int toffsetY = 0;

  int baseline;
  private int distribute = 0;

  // for debugging
  private String getString(int side) {
    switch(side) {
      case TOP: return "TOP";
      case BOTTOM: return "BOTTOM";
      case LEFT: return "LEFT";
      case RIGHT: return "RIGHT";
    }
    return "TOP";
  }

  public DraggableLayout() {
  }

  static int oldFromSide = 0;
  static int oldToSide = 0;
  public Dimension computeLayout(Document document, Rectangle r, FontMetrics fm, Page currentPage, boolean dfs, boolean quiet) {

    this.document = document;

    
    // compute width/heights of all pages and links
    // also good place to compute/recompute Page locations
    int maxx = -1, maxy = -1;

    pages = document.getPages();
    if (pages.size() == 0) {
      return new Dimension(0, 0);
    }

    // adjust page widths.
    // also compute super-size of all pages.
    for(int pdx = 0; pdx < pages.size(); pdx++) {
      Page page = (Page)pages.get(pdx);
      // These are used locally by Link params.
      page.nextPortnum = 0;
      if (page == currentPage) {
        page.setWidth(160);
        page.setHeight(220);
      } else {
        page.setWidth(80);
        page.setHeight(110);
      }

      // -1 marks a page with no location yet. The page is sized first because adjustPosition tests
      // overlap using the new width and height.
      if (page.x() == -1 || page.y() == -1) {
        // adjustPosition() sets x/y of Page to the location of first possible non overlapping place
        adjustPosition(page);
      }

      if (page.x() + page.w() > maxx) {
        maxx = page.x() + page.w();
      }
      if (page.y() + page.h() > maxy) {
        maxy = page.y() + page.h();
      }

    }


    List links = document.getLinks();
    for(int j = 0; j < links.size(); j++) {
      toPorts = 0; fromPorts = 0; fportOffsetX = 0; fportOffsetY = 0;
      fdx = 0; fdy = 0; foffsetX = 0; foffsetY = 0; tportOffsetX = 0; tportOffsetY = 0;
      tdx = 0; tdy = 0; toffsetX = 0; toffsetY = 0;

      Link link = (Link)links.get(j);

      if (link.from != document.ERROR_PAGE && link.to != document.ERROR_PAGE) {
        //
        // Compute the start point for this link
        //
        link.portnum = link.from.nextPortnum++;
        if (link.from.pointsTo != null) {
          fromPorts = link.from.pointsTo.size();
        }
        if (link.from.pointedTo != null) {
          fromPorts += link.from.pointedTo.size();
        }

        int fromSide = relativeLocation(link.from, link.to);
        int toSide = relativeLocation(link.to, link.from);

        // Ports are spread evenly along the edge minus a 16-pixel margin. With w = 80 and 3 ports,
        // fdx = 64 / 4 = 16, so the offsets are 16, 32 and 48.
        fdx = (float)(link.from.w() - 16) / (float)(fromPorts +1);
        fdy = (float)(link.from.h() - 16) / (float)(fromPorts +1);
        foffsetX = (int)((link.portnum +1) * fdx);
        foffsetY = (int)((link.portnum +1) * fdy);

        switch (fromSide) {
          case TOP:
              // When the target is to the right, ports are counted from the right corner so the
              // link leaves near that side. With x = 0, w = 80 and offset 16, fx = 0 + 80 - 16 -
              // 16 = 48.
              if (toSide == RIGHT) {
                link.fx = link.from.x() + link.from.w() - foffsetX - 16;
              } else {
                link.fx = link.from.x() + foffsetX;
              }
              link.fy = link.from.y();
              fportOffsetX = 0;
              // The arrow sits 3 pixels outside the top edge; the other sides use 3 or 4 pixels
              // outward.
              fportOffsetY = -3; // this is used to place the port arrow
              break;
          case BOTTOM:
              link.fx = link.from.x() + foffsetX;
              link.fy = link.from.y() + link.from.h();
              fportOffsetX = 0;
              fportOffsetY = +3;
              break;
          case LEFT:
              // Starting 16 down keeps ports off the corner. The largest offset is below h - 16,
              // so fy stays inside the edge.
              link.fy = link.from.y() + foffsetY + 16;
              link.fx = link.from.x();
              fportOffsetX = -4;
              fportOffsetY = 0;
              break;
          case RIGHT:
              link.fy = link.from.y() + foffsetY + 16;
              link.fx = link.from.x() + link.from.w();
              fportOffsetX = +4;
              fportOffsetY = 0;
              break;
          default:
              break;
        }

        //
        // Compute the destination point for this link
        //
        link.portnum = link.to.nextPortnum++;

        if (link.to.pointsTo != null) {
          toPorts = link.to.pointsTo.size();
        }
        if (link.to.pointedTo != null) {
          toPorts += link.to.pointedTo.size();
        }

        tdx = (float)(link.to.w() - 16) / (float)(toPorts +1);
        tdy = (float)(link.to.h() - 16) / (float)(toPorts +1);
        toffsetX = (int)((link.portnum +1) * tdx);
        toffsetY = (int)((link.portnum +1) * tdy);

        // Mirrors the start point, including right-corner counting on TOP when the source lies to
        // the right.
        switch (toSide) {
          case TOP:
            if (fromSide == RIGHT) {
              link.tx = link.to.x() + link.to.w() - toffsetX - 16;
            } else {
              link.tx = link.to.x() + toffsetX;
            }
            link.ty = link.to.y();
            break;
          case BOTTOM:
            link.tx = link.to.x() + toffsetX;
            link.ty = link.to.y() + link.to.h();
            break;
          case LEFT:
            link.ty = link.to.y() + toffsetY + 16;  // tells it where to end the line
            link.tx = link.to.x();
            break;
          case RIGHT:
            link.ty = link.to.y() + toffsetY + 16;
            link.tx = link.to.x() + link.to.w();
            break;
          default:
        }

      }

      // The error page has no geometry of its own, so the link is a horizontal stub ending at the
      // destination's left edge. Unlike ordinary LEFT ends, no 16-pixel margin is added.
      if (link.from == document.ERROR_PAGE) {
        // This local shadows the field, so the toPorts field stays 0 for this link.
        int toPorts = 0;
        if (link.to.pointsTo != null) {
          toPorts = link.to.pointsTo.size();
        }
        if (link.to.pointedTo != null) {
          toPorts += link.to.pointedTo.size();
        }

        tdx = (link.to.w() - 16) / (float)(toPorts +1);
        tdy = (link.to.h() - 16) / (float)(toPorts +1);

        link.portnum = link.to.nextPortnum++;
        toffsetX = (int)((link.portnum +1) * tdx);
        toffsetY = (int)((link.portnum +1) * tdy);

        link.tx = link.to.x();
        link.ty = link.to.y() + toffsetY;

        // The stub starts PAGE_GAP (75) pixels left of the page.
        link.fx = link.tx - PAGE_GAP;
        link.fy = link.ty;

      } else if (link.to == document.ERROR_PAGE) {
        int fromPorts = 0;
        if (link.from.pointsTo != null) {
          fromPorts = link.from.pointsTo.size();
        }
        if (link.from.pointedTo != null) {
          fromPorts += link.from.pointedTo.size();
        }

        link.portnum = link.from.nextPortnum++;

        fdx = (link.from.w() - 16) / (float)(fromPorts +1);
        fdy = (link.from.h() - 16) / (float)(fromPorts +1);

        foffsetX = (int)((link.portnum +1) * fdx);
        foffsetY = (int)((link.portnum +1) * fdy);

        // A link to the error page leaves the right edge and ends 75 pixels further right, level
        // with its start.
        link.fx = link.from.x() + link.from.w();
        link.fy = link.from.y() + foffsetY + 16;

        link.tx = link.fx + PAGE_GAP;
        link.ty = link.fy;

        fportOffsetX = +4;
        fportOffsetY = 0;
      }

      layoutArc(link, fm);
    }

    assert maxx != -1;
    assert maxy != -1;

    // Pages reaching x = 400 and y = 300 yield 425 x 325.
    return new Dimension(maxx + PAGE_PADDING, maxy + PAGE_PADDING);
  }


  protected void layoutArc(Link link, FontMetrics fm) {
    int lineHeight = fm.getHeight();
    int fontDescent = fm.getDescent();
    link.lx = link.fx + 8;
    link.lw = PageFlowGraph.getStringWidth(fm, link.outcome);
    link.lby = link.fy - 3;
    // Label box top is baseline + descent - height. With fy 100, descent 3 and height 15, lby = 97
    // and ly = 85.
    link.ly = link.lby + fontDescent - lineHeight;
    link.lh = lineHeight;

    // compute the link arc
    int startX = link.fx, startY = link.fy, endX = link.tx, endY = link.ty;
    int fromSide;
    
    // a link to or from the error page has no box there to turn around: straight
    if (PageFlowGraph.linkType == 1 && link.from != document.ERROR_PAGE && link.to != document.ERROR_PAGE) {
      link.arcX = new int[5];
      link.arcY = new int[5];

      link.arcX[0] = startX;
      link.arcY[0] = startY;
      fromSide = relativeLocation(link.from, link.to);
      int toSide = relativeLocation(link.to, link.from);

      // These overwrite the per-link port fields; computeLayout clears them again before the next
      // link.
      fdx = 10;     // per-port spacing of the first bend on the from side
      fdy = 10;
      tdx = 10;     // per-port spacing of the last bend on the to side
      tdy = 10;

      switch (fromSide) {
        case TOP:
          link.arcX[1] = startX;
          // The first bend stands 50 pixels out from the side, plus 10 per port, so parallel links
          // do not share a track.
          link.arcY[1] = startY - 50 - (int)(fdy * link.portnum);
          break;
        case BOTTOM:
          link.arcX[1] = startX;
          link.arcY[1] = startY + 50 + (int)(fdy * link.portnum);
          break;
        case LEFT:
          link.arcX[1] = startX - 50 - (int)(fdx * link.portnum);
          link.arcY[1] = startY;
          break;
        case RIGHT:
          link.arcX[1] = startX + 50 + (int)(fdx * link.portnum);
          link.arcY[1] = startY;
          break;
        default:
          break;
      }
      switch (toSide) {
        case TOP:
          link.arcX[3] = endX;
          link.arcY[3] = endY - 50 - (int)(tdy * link.portnum);
          // The last bend is never placed above the first one, so both can lie on one horizontal
          // track.
          if (link.arcY[3] < link.arcY[1]) {
            link.arcY[3] = link.arcY[1];
          }
          break;
        case BOTTOM:
          link.arcX[3] = endX;
          link.arcY[3] = endY + 50 + (int)(tdy * link.portnum);
          if (link.arcY[3] > link.arcY[1]) {
            link.arcY[3] = link.arcY[1];
          }
          break;
        case LEFT:
          link.arcX[3] = endX - 50 - (int)(tdx * link.portnum);
          link.arcY[3] = endY;
          if (link.arcX[3] < link.arcX[1]) {
            link.arcX[3] = link.arcX[1];
          }
          break;
        case RIGHT:
          link.arcX[3] = endX + 50 + (int)(tdx * link.portnum);
          if (link.arcX[3] > link.arcX[1]) {
            link.arcX[3] = link.arcX[1];
          }
          link.arcY[3] = endY;
          break;
        default:
          break;
      }

      // Point 2 joins the two bends with one horizontal and one vertical segment; which coordinate
      // it takes depends on the exit direction.
      if (fromSide == TOP || fromSide == BOTTOM) {
        link.arcX[2] = link.arcX[3];
        link.arcY[2] = link.arcY[1];
      } else {
        link.arcX[2] = link.arcX[1];
        link.arcY[2] = link.arcY[3];
      }
      link.arcX[4] = endX;
      link.arcY[4] = endY;
    } else {
      link.arcX = new int[2];
      link.arcY = new int[2];
      link.arcX[0] = startX;
      link.arcY[0] = startY;
      link.arcX[1] = endX;
      link.arcY[1] = endY;
    }

    // The label angle follows the first segment only.
    link.la = Math.atan2(link.arcY[1] - link.arcY[0], link.arcX[1]-link.arcX[0]);
  }



  /** Determines on which side of page a the page b lies, as one of
   * TOP, BOTTOM, LEFT or RIGHT. Overlapping pages count as TOP.
   * 
   * @param a the origin page
   * @param b the destination page
   */
  public int relativeLocation(Page a, Page b) {
    int aw = a.w(), ah = a.h(), ax = a.x(), ay = a.y();
    int bw = b.w(), bh = b.h(), bx = b.x(), by = b.y();

    // Tests run in this order, so a page both above and to the right counts as TOP. Touching or
    // overlapping pages fall through to TOP.
    if (by + bh < ay) {
      return TOP;
    }
    if (bx > ax + aw) {
      return RIGHT;
    }
    if (bx + bw < ax) {
      return LEFT;
    }
    if (by > ay + ah) {
      return BOTTOM;
    }
    return TOP;
  }

  public boolean intersectsAnyPage(Page newPage) {
    for (int idx = 0; idx < pages.size(); idx++) {
      Page other = (Page)pages.get(idx);

      if (newPage != other) {
        // Rectangle.intersects is false when a width or height is zero or less, so the
        // equal-origin test still catches such pages.
        if (newPage.x() == other.x() && newPage.y() == other.y()) {
          return true;
        } else if (new Rectangle(newPage.x(), newPage.y(), newPage.w(), newPage.h()).intersects(new Rectangle(other.x(), other.y(), other.w(), other.h()))) {
          return true;
        }
      }
    }
    return false;
  }

  /** Called by computeLayout() when Page doesn't have x/y coordinates
   *  set. Moves the Page row by row until it no longer overlaps
   *  another Page, and saves the resulting location.
   */
  public void adjustPosition(Page page) {
    
    // Placement always starts from (75, 75), no matter where other pages are.
    page.setX(PAGE_GAP);
    page.setY(PAGE_GAP);

    int loopCounter = 0;
    int maxTries = 1000;

    while(intersectsAnyPage(page)) {

      // Steps one page width plus the gap to the right, and wraps to a new row once the page
      // passes the graph width.
      page.setX(page.x() + page.w() + PAGE_GAP);

      if(page.x() + PAGE_GAP > document.graph.getWidth()) {
        page.setX(PAGE_GAP);                                 // start a new row
        page.setY(page.y() + page.h() + PAGE_GAP);
      }

      // Only try this so many times, in case there just isn't room
      if(loopCounter++ > maxTries) {
        break;
      }
      if(!intersectsAnyPage(page))  break;


    }

    // A position past the right edge is moved to the next row without checking overlap again.
    if(page.x() + PAGE_GAP > document.graph.getWidth()) {
      page.setX(PAGE_GAP);                                 // start a new row
      page.setY(page.y() + page.h() + PAGE_GAP);
    }

    // x and y are no longer -1, so later layout passes leave this page where it is.
    page.saveLocation();
  }

  }
