package com.sun.rave.navigation;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.HashMap;
import javax.swing.JComponent;

// The page flow view that the layouts work for.
public class PageFlowGraph extends JComponent {
  // 1: orthogonal links in DraggableLayout, otherwise straight ones
  public static int linkType;

  // page name to the java.awt.Point it was placed at, kept across Documents
  public HashMap locations = new HashMap();

  /**
   * Both methods write their results into the Document's pages, links and beans. The static
   * linkType is read by DraggableLayout for every graph.
   */
  public interface Layout {
    // Places the pages and links; returns the size of the content.
    Dimension computeLayout(Document document, Rectangle r, FontMetrics fm, Page currentPage, boolean dfs, boolean quiet);

    // Places the beans of the page; returns false if they do not fit in it.
    boolean computePageLayout(Document document, Page page, FontMetrics fm);
  }

  /**
   * A null label takes no width.
   */
  public static int getStringWidth(FontMetrics fm, String s) {
    if (s == null) {
      return 0;
    }
    return fm.stringWidth(s);
  }
}
