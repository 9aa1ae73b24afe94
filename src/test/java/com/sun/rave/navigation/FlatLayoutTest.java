/*
 * These tests check FlatLayout on pages a, b and c in one row inside a 600 by 400 rectangle. They
 * cover the page boxes, with the current page at twice the regular size, routes for neighbour,
 * spanning and backward links, error page links, the dfs flag and the quiet flag. Fresh fields
 * give each test a new document with the three pages added in that order.
 */
package com.sun.rave.navigation;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import org.junit.Test;

public class FlatLayoutTest {
  PageFlowGraph graph = new PageFlowGraph();
  FontMetrics fm = graph.getFontMetrics(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
  Rectangle r = new Rectangle(0, 0, 600, 400); // centre 200, regular pages at y 145
  PageFlowGraph.Layout layout = new FlatLayout();
  Document document = new Document(graph);
  Page a = document.addPage("a");
  Page b = document.addPage("b");
  Page c = document.addPage("c");

  static void assertBox(Page p, int x, int y, int w, int h) {
    assertArrayEquals(new int[] {x, y, w, h}, new int[] {p.x(), p.y(), p.w(), p.h()});
  }

  @Test
  public void placesPagesInOneRowWithTheCurrentPageCentred() {
    document.addLink(a, "go", b);
    document.addLink(b, "go", c);
    Dimension size = layout.computeLayout(document, r, fm, b, false, false);
    // Pages are 100 apart: 24 + 80 + 100 = 204, and 204 + 160 + 100 = 464. b is 160 by 220, twice
    // a regular page, with y 200 - 110 = 90. The size adds 10 past the content: 464 + 80 + 10 =
    // 554 and 90 + 220 + 10 = 320.
    assertBox(a, 24, 145, 80, 110);
    assertBox(b, 204, 90, 160, 220);
    assertBox(c, 464, 145, 80, 110);
    assertEquals(new Dimension(554, 320), size);
  }

  @Test
  public void routesNeighbourLinksStraightAndSpanningLinksAboveOrBelow() {
    Link next = document.addLink(a, "next", b);
    Link over = document.addLink(a, "over", c);
    Link back = document.addLink(c, "back", a);
    layout.computeLayout(document, r, fm, b, false, false);
    assertArrayEquals(new int[] {108, 203}, next.arcX);
    assertArrayEquals(new int[] {184, 184}, next.arcY);
    // forward over the current page: above it
    assertArrayEquals(new int[] {108, 163, 163, 442, 442, 463}, over.arcX);
    // Over's top segment at y 80 lies above b's top at 90.
    assertArrayEquals(new int[] {231, 231, 80, 80, 231, 231}, over.arcY);
    // backward: below the row
    assertArrayEquals(new int[] {548, 598, 598, 7, 7, 23}, back.arcX);
    // Back's bottom segment at y 264 lies below the regular pages' bottom, 145 + 110 = 255. It
    // goes out to x 598 and back to x 7.
    assertArrayEquals(new int[] {208, 208, 264, 264, 208, 208}, back.arcY);
  }

  @Test
  public void linksToAndFromTheErrorPageAreShortAndMoveTheFirstPage() {
    Link in = document.addLink(document.ERROR_PAGE, "retry", a);
    Link out = document.addLink(b, "fail", document.ERROR_PAGE);
    layout.computeLayout(document, r, fm, null, false, false);
    // With no current page and a link into a from the error page, a starts at 82 rather than 24,
    // leaving room for the 50-long in link. b follows at 82 + 80 + 100 = 262.
    assertEquals(82, a.x());
    assertEquals(262, b.x());
    assertEquals(a.x() - 50, in.fx);
    assertArrayEquals(new int[] {36, 81}, in.arcX);
    assertArrayEquals(new int[] {200, 200}, in.arcY);
    assertEquals(b.x() + b.w() + 50, out.tx);
    assertArrayEquals(new int[] {346, 392}, out.arcX);
    assertArrayEquals(new int[] {208, 208}, out.arcY);
  }

  @Test
  public void dfsPlacesPagesTheSameAndRoutesNeighbourLinksDirectly() {
    Link ab = document.addLink(a, "go", b);
    Link bc = document.addLink(b, "go", c);
    layout.computeLayout(document, r, fm, b, true, false);
    assertBox(a, 24, 145, 80, 110);
    assertBox(b, 204, 90, 160, 220);
    assertBox(c, 464, 145, 80, 110);
    // Two points mean each neighbour link is drawn as one direct segment.
    assertEquals(2, ab.arcX.length);
    assertEquals(2, bc.arcX.length);
  }

  @Test
  public void quietLeavesLinksAloneAndAnEmptyDocumentGivesZero() {
    Link ab = document.addLink(a, "go", b);
    assertEquals(new Dimension(554, 320), layout.computeLayout(document, r, fm, b, false, true));
    // Quiet mode still places the pages and returns the same size, but it leaves the link's
    // polyline null and its ends at 0.
    assertNull(ab.arcX);
    assertEquals(0, ab.fx);
    assertEquals(new Dimension(0, 0), layout.computeLayout(new Document(graph), r, fm, null, false, false));
  }
}
