package com.sun.rave.navigation;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.ArrayList;

public class FlatLayout implements PageFlowGraph.Layout {
  // Size of entire content
  private int maxX = -1;
  private int maxY = -1;
  
  /**
   * Returns the first unused page with no incoming list. Otherwise it returns the unused page with
   * the fewest incoming links, or null if every page is used.
   */
  private Page findNextPage(ArrayList pages) {
    int min = Integer.MAX_VALUE;
    Page best = null;
    for(int idx = 0, count = pages.size(); idx < count; idx++) {
      Page p = (Page)pages.get(idx);
      if(p.used) continue;
      // Ensure that we visit all page nodes, even ones without PointsTos.
      if(p.pointedTo == null) {
        return p;
      }
      if(p.pointedTo.size() < min) {
        min = p.pointedTo.size();
        best = p;
      }
    }
    return best;
  }
  int nextDfsX;

  public FlatLayout() {
  }

  private int distribute = 0;

  // Pages are placed in a single row: the x coordinates are calculated as you go, the y is fixed.
  public Dimension computeLayout(Document document, Rectangle r, FontMetrics fm, Page currentPage, boolean dfs, boolean quiet) {
    // Extents restart at 0 each pass, which also satisfies the asserts at the end.
    maxX = 0;
    maxY = 0;

    ArrayList pages = document.getPages();

    if (pages.size() == 0) {
      return new Dimension(0, 0);
    }
    // Vertical center.
    int centerY = r.height / 2;
    // 55 is half of a regular page height of 110, so regular pages are centred. With r.height 400,
    // centerY is 200 and cy is 145.
    int cy = centerY - 55;

    if (!dfs) {
      // size all pages
      for(int idx = 0, count = pages.size(); idx < count; idx++) {
        ((Page)pages.get(idx)).used = false;
      }

      int x = 24;
      nextDfsX = x;

      Page nextPage = null;
      for(int cdx = 0, cCount = pages.size(); cdx < cCount; cdx++) {
        Page page = (Page)pages.get(cdx);
        page.used = true;
        page.num = cdx;

        // Only the first page can match, since nextDfsX only equals x before it advances. The page
        // moves to 82 to leave room for the 50-pixel error stub.
        if (nextDfsX == x) {
          // leave room for a link coming from the error page
          ArrayList links = document.getLinks();
          for(int ldx = 0, lCount = links.size(); ldx < lCount; ldx++) {
            Link link = (Link)links.get(ldx);
            if (link.to == page && link.from == document.ERROR_PAGE) {
              nextDfsX = 82;
              x =        82;
            }
          }
        }

        page.setX(nextDfsX);

        if (page == currentPage) {
          page.setWidth(160);
          int h = 220;

          // The current page grows past 220 when its beans need more room, and stays centred on
          // centerY.
          if (page.beanHeight > h) {
            h = page.beanHeight;
          }
          page.setHeight(h);
          page.setY(centerY - (h / 2));
        } else {
          page.setY(cy);
          page.setWidth(80);
          page.setHeight(110);
        }

        if (page.x() + page.w() > maxX) {
          maxX = page.x() + page.w();
        }
        if (page.y() + page.h() > maxY) {
          maxY = page.y() + page.h();
        }

        // Pages sit 100 pixels apart in one row.
        nextDfsX += page.w() + 100;

        // next unvisited page pointed to by this one
        nextPage = null;
        if (page.pointsTo != null) {
          for (int pdx = 0; pdx < page.pointsTo.size(); pdx++) {
            Page p = (Page)page.pointsTo.get(pdx);
            if (!p.used) {
              nextPage = p;
              break;
            }
          }
        }
      }
      
    } else {

      int x = 24;
      nextDfsX = x;
      for(int cdx = 0, cCount = pages.size(); cdx < cCount; cdx++) {
        // Place the rectangles without looking at the links so we'll know
        // the x extents.
        Page page = (Page)pages.get(cdx);
        page.num = cdx;

        if (nextDfsX == x) {
          // leave room for a link coming from the error page
          ArrayList links = document.getLinks();
          for(int ldx = 0, lCount = links.size(); ldx < lCount; ldx++) {
            Link link = (Link)links.get(ldx);
            if (link.to == page && link.from == document.ERROR_PAGE) {
              nextDfsX = 82;
              x =        82;
            }
          }
        }

        page.setX(nextDfsX);

        if (page == currentPage) {
          page.setWidth(160);
          int h = 220;
          if (page.beanHeight > h) {
            h = page.beanHeight;
          }
          page.setHeight(h);
          page.setY(centerY - (h / 2));
        } else {
          page.setY(cy);
          page.setWidth(80);
          page.setHeight(110);
        }

        if (page.x() + page.w() > maxX) {
          maxX = page.x() + page.w();
        }
        if (page.y() + page.h() > maxY) {
          maxY = page.y() + page.h();
        }

        nextDfsX += page.w() + 100;
      }
    }

    // Then lay out the links.
    if (quiet == false) {

      for (int pdx = 0, pCount = pages.size(); pdx < pCount; pdx++) {
        Page p = (Page)pages.get(pdx);
        p.nextPortnum = 0;
      }

      ArrayList links = document.getLinks();
      int count = links.size();
      int lineHeight = fm.getHeight();
      int fontDescent = fm.getDescent();

      for (int ldx = 0; ldx < count; ldx++) {
        Link link = (Link)links.get(ldx);

        // compute the location of each link.
        // it starts at the right side of the from page.
        link.fx = link.from.x() + link.from.w();
        link.portnum = link.from.nextPortnum++;
        // Each source page needs at least one outgoing link. With asserts off, an empty list makes
        // the division below throw ArithmeticException.
        assert link.from.pointsTo != null;
        assert link.from.pointsTo.size() > 0;

        // Only outgoing links count here. With h = 110 and 3 links, inc = 94 / 3 = 31, so fy is
        // 31, 62 and 93 from the top.
        int inc = (link.from.h() - 16) / link.from.pointsTo.size();
        link.fy = 16 + link.portnum * inc + inc / 2 ;
        // Simple square cut off
        if(link.fy > link.from.h()) {
          link.fy = link.from.h();
        }
        // have to offset from the fy factor
        link.fy += link.from.y();

        link.tx = link.to.x() - 1;
        link.ty = link.fy;

        // Keep the destination within the height of a regular page.
        if(link.ty < cy) {
          link.ty = cy;
        } else if(link.ty > cy + 110) {
          link.ty = cy + 110;
        }

        // Link to the error page ends 50 pixels right of the page, level with the exit point.
        if(link.to == document.ERROR_PAGE) {
          link.tx = link.from.x() + link.from.w() + 50;
        }

        // Conversely, link from the error page starts 50 pixels to the left of the destination page.
        if(link.from == document.ERROR_PAGE) {
          link.fx = link.to.x() - 50;
          // Keeps the stub from starting left of the canvas.
          if(link.fx < 0) {
            link.fx = 0;
          }

          link.fy = link.to.y() + (link.to.h() / 2);
          link.ty = link.fy;
        }

        link.lx = link.fx + 3 + 4;
        link.lw = PageFlowGraph.getStringWidth(fm, link.outcome);


        link.lby = link.fy - 3;
        link.ly = link.lby + fontDescent - lineHeight;
        link.lh = lineHeight;

        // The width grows to fit labels; the height does not.
        if (link.lx + link.lw > maxX) {
          maxX = link.lx + link.lw;
        }

        layoutArc(document, currentPage, link, centerY, link.fx + 4, link.fy, link.tx, link.ty);
      }
    }

    assert maxX != -1;
    assert maxY != -1;

    return new Dimension(maxX + 10, maxY + 10);
  }

  private void layoutArc(Document document, Page page, Link link, int cy, int startx, int starty, int endx, int endy) {
    // A value of 1 means the target is the next page in the row. Backward links, self links and
    // links that skip pages get the routed path.
    int spanningNodes = link.to.num - link.from.num;

    if (link.from == document.ERROR_PAGE || link.to == document.ERROR_PAGE) {
      spanningNodes = 1;
    }

    // A sloped run to 8 pixels short of the target, then level into it.
    if (spanningNodes == 1) {
      // Link to the neighbouring page.
      // Straight horizontal line for equal y endpoints.
      if(starty != endy) {
        // intermediate points for this link.
        link.arcX = new int[3];
        link.arcY = new int[3];


        link.arcX[0] = startx;
        link.arcY[0] = starty;
        link.arcX[1] = endx - 8;
        link.arcY[1] = endy;

        link.arcX[2] = endx;
        link.arcY[2] = endy;
      } else {
        link.arcX = new int[2];
        link.arcY = new int[2];
        link.arcX[0] = startx;
        link.arcY[0] = starty;
        link.arcX[1] = endx;
        link.arcY[1] = endy;
      }

    } else {
      // Link spanning several pages is routed above or below the row of pages.
      link.arcX = new int[6];
      link.arcY = new int[6];

      // Cycles 0, 4, 8, 12, 2, 6, 10, 0 to spread parallel routes. The counter carries over
      // between passes, so the offsets can change on the next layout.
      int off = distribute % 14;
      distribute += 4;

      int a = 60;
      // A route passing the current page clears its half height plus 5, because that page may be
      // taller.
      if (page != null && link.from.num < page.num && link.to.num > page.num) {
        a = page.h() / 2 + 5 + off;
      } else {
        a = a + off;
      }

      link.arcX[0] = startx;
      link.arcY[0] = starty;
      link.arcX[1] = startx + 50 + link.portnum * 5;
      link.arcY[1] = starty;

      link.arcX[2] = link.arcX[1];
      // Forward links run above the row and backward links below it.
      if (endx > startx) {
        link.arcY[2] = cy - a - (link.portnum * 5);
      } else {
        link.arcY[2] = cy + a + (link.portnum * 5);
      }
      // The final drop is 16 pixels before the target, moved 5 further left per port.
      link.arcX[3] = endx - 16 - (link.portnum * 5);
      link.arcY[3] = link.arcY[2];

      link.arcX[4] = link.arcX[3];
      link.arcY[4] = endy;

      link.arcX[5] = endx;
      link.arcY[5] = endy;
    }
  }

  public boolean computePageLayout(Document document, Page page, FontMetrics fm) {
    // default policy, simple computation.
    // returns false if the page beans do not fit in the page.
    if (page.beans == null || page.beans.size() == 0) {
      return true;
    }

    int lineHeight = fm.getHeight();
    int fontDescent = fm.getDescent();

    // Beans start two line heights below the page top and are 19 pixels apart, whatever the font
    // height.
    int yStart = (2 * lineHeight);
    int yPos = yStart;
    int step = 19;
    int lc = 19;

    int count = page.beans.size();

    page.beanLinks = new ArrayList();

    int endY = yStart;

    for(int idx = 0; idx < count; idx++) {
      PageBean bean = (PageBean)page.beans.get(idx);

      // upperleft corner
      bean.lx = 3;
      bean.ly = yPos;

      // width height
      bean.lw = PageFlowGraph.getStringWidth(fm, bean.name) + lc;
      bean.lh = lineHeight;

      // baseline
      bean.lby = bean.ly + lineHeight - fontDescent;

      endY = bean.ly + bean.lh;

      boolean matchedSomething = false;

      // determine the PageBeanLinks, and the From positions
      ArrayList links = document.getLinks();
      for(int ldx = 0, lCount = links.size(); ldx < lCount; ldx++) {
        Link link = (Link)links.get(ldx);
        // Only the first link whose outcome equals the bean's action is used.
        if(link.from == page && link.outcome.equals(bean.action)) {
          matchedSomething = true;
          PageBeanLink pbLink = new PageBeanLink(bean, link);
          page.beanLinks.add(pbLink);

          // Ends at the link's start point, so computeLayout must already have run for this page.
          pbLink.fx = page.x() + bean.lx + bean.lw + 2;
          pbLink.fy = page.y() + bean.ly + bean.lh / 2;
          pbLink.tx = link.fx;
          pbLink.ty = link.fy;
          break;
        }

      }

      if (matchedSomething == false) {
        // If this action is dynamically generated, there may be no link.
        // If it's statically defined, then it needs a link.
        if (!bean.dynamic && bean.action != null && bean.action.length() > 0) {
          bean.error = true;
        }
      }

      yPos += step;
    }

    // False when the last bean's bottom passes beanHeight; the bean positions are still stored.
    if(endY > page.beanHeight) {
      return false;
    }
    return true;
  }

}
