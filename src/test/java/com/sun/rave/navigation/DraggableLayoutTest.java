/*
 * These tests check DraggableLayout on one Document over a 600 by 400 graph. They cover keeping
 * and wrapping page locations, saving those locations to the graph, the side one page lies on
 * relative to another, routing under each linkType, links to the error page, and an empty
 * document. Each test gets fresh fields, so graph.locations and the document start empty. linkType
 * is static and shared, so tests that change it set it back to 0 in finally.
 */
package com.sun.rave.navigation;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import org.junit.Test;

public class DraggableLayoutTest {
  PageFlowGraph graph = new PageFlowGraph();
  FontMetrics fm = graph.getFontMetrics(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
  Rectangle r = new Rectangle(0, 0, 600, 400);
  DraggableLayout layout = new DraggableLayout();
  Document document = new Document(graph);

  { graph.setSize(600, 400); }

  static Page placed(Document document, String name, int x, int y) {
    Page page = document.addPage(name);
    page.setX(x);
    page.setY(y);
    return page;
  }

  Dimension layout() {
    return ((PageFlowGraph.Layout)layout).computeLayout(document, r, fm, null, false, false);
  }

  @Test
  public void keepsPlacedPagesAndPlacesNewOnesRowByRow() {
    Page home = placed(document, "home", 75, 75);
    Page a = document.addPage("a");
    Page b = document.addPage("b");
    Page c = document.addPage("c");
    Page d = document.addPage("d");
    // Pages are 80 by 110 and 75 apart. The rightmost page b ends at 385 + 80 = 465, and the
    // second row ends at 260 + 110 = 370; each gets a 25 margin. The second row's y is 75 + 110 +
    // 75 = 260.
    assertEquals(new Dimension(465 + 25, 370 + 25), layout());
    assertArrayEquals(new int[] {75, 75, 230, 75, 385, 75}, new int[] {home.x(), home.y(), a.x(), a.y(), b.x(), b.y()});
    // past the graph's width: a new row, PAGE_GAP below
    assertArrayEquals(new int[] {75, 260, 230, 260}, new int[] {c.x(), c.y(), d.x(), d.y()});
  }

  @Test
  public void savedLocationComesBackInANewDocument() {
    placed(document, "home", 75, 75);
    document.addPage("a");
    layout();
    // The second Document shares the graph, so a gets back the 230,75 that the first layout saved.
    // other was never laid out, so it stays at -1,-1.
    Document next = new Document(graph);
    Page a = next.addPage("a");
    Page other = next.addPage("other");
    assertArrayEquals(new int[] {230, 75, -1, -1}, new int[] {a.x(), a.y(), other.x(), other.y()});
  }

  @Test
  public void relativeLocationGivesTheSideOfTheOtherPage() {
    Page a = placed(document, "a", 200, 200);
    a.setWidth(80);
    a.setHeight(110);
    // Page a spans x 200 to 280 and y 200 to 310, so each b lies clearly above, below, left or
    // right of it. The last b overlaps a and is expected to give TOP.
    int[][] at = {{200, 0}, {200, 400}, {0, 200}, {400, 200}, {220, 220}};
    int[] side = {DraggableLayout.TOP, DraggableLayout.BOTTOM, DraggableLayout.LEFT, DraggableLayout.RIGHT, DraggableLayout.TOP};
    for (int i = 0; i < at.length; i++) {
      Page b = placed(document, "b" + i, at[i][0], at[i][1]);
      b.setWidth(80);
      b.setHeight(110);
      assertEquals(side[i], layout.relativeLocation(a, b));
    }
  }

  @Test
  public void linkTypeOneRoutesOrthogonallyAndZeroStraight() {
    Link link = document.addLink(placed(document, "a", 75, 75), "go", placed(document, "b", 230, 260));
    try {
      layout();
      assertArrayEquals(new int[] {155, 262}, link.arcX);
      assertArrayEquals(new int[] {138, 260}, link.arcY);
      // The angle of a straight link is that of its whole span: 262 - 155 = 107 across and 260 -
      // 138 = 122 down.
      assertEquals(Math.atan2(122, 107), link.la, 1e-9);
      PageFlowGraph.linkType = 1;
      layout();
      // In orthogonal mode the link leaves a horizontally, turns at x 205, crosses at y 210 and
      // drops into b at x 262. Because the first segment is flat, la is 0.
      assertArrayEquals(new int[] {155, 205, 205, 262, 262}, link.arcX);
      assertArrayEquals(new int[] {138, 138, 210, 210, 260}, link.arcY);
      assertEquals(0, link.la, 1e-9);
    } finally {
      PageFlowGraph.linkType = 0;
    }
  }

  @Test
  public void errorPageLinksArePageGapLong() {
    Page a = placed(document, "a", 200, 100);
    Link out = document.addLink(a, "fail", document.ERROR_PAGE);
    Link in = document.addLink(document.ERROR_PAGE, "retry", a);
    layout();
    // out runs 75 to the right of a's right edge, 200 + 80 = 280, and in ends at a's left edge 75
    // after starting at 125. Both stay straight even in orthogonal mode.
    assertArrayEquals(new int[] {280, 355}, out.arcX);
    assertArrayEquals(new int[] {147, 147}, out.arcY);
    assertArrayEquals(new int[] {125, 200}, in.arcX);
    assertArrayEquals(new int[] {162, 162}, in.arcY);
    try {
      // straight in orthogonal mode too
      PageFlowGraph.linkType = 1;
      layout();
      assertArrayEquals(new int[] {280, 355}, out.arcX);
      assertArrayEquals(new int[] {147, 147}, out.arcY);
      assertArrayEquals(new int[] {125, 200}, in.arcX);
    } finally {
      PageFlowGraph.linkType = 0;
    }
  }

  @Test
  public void emptyDocumentGivesZero() {
    assertEquals(new Dimension(0, 0), layout());
  }
}
