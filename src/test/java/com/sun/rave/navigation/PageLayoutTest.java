/*
 * These tests check FlatLayout's computePageLayout on page b. They cover the bean label boxes, the
 * bean links that join a bean to the link whose outcome its action names, the error flag, and
 * whether the beans fit within beanHeight.
 */
package com.sun.rave.navigation;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import org.junit.Test;

public class PageLayoutTest {
  PageFlowGraph graph = new PageFlowGraph();
  FontMetrics fm = graph.getFontMetrics(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
  Rectangle r = new Rectangle(0, 0, 600, 400);
  PageFlowGraph.Layout layout = new FlatLayout();
  Document document = new Document(graph);
  Page a = document.addPage("a");
  Page b = document.addPage("b");
  Page c = document.addPage("c");
  int lineHeight = fm.getHeight();

  @Test
  public void laysOutBeansAndJoinsEachToTheLinkOfItsAction() {
    Link link = document.addLink(b, "go", c);
    PageBean save = new PageBean("save", "go", false);
    PageBean cancel = new PageBean("cancel", null, false);
    b.addBean(save);
    b.addBean(cancel);
    layout.computeLayout(document, r, fm, b, false, false);
    layout.computePageLayout(document, b, fm);
    // The first bean sits 3 in and two line heights down. It is one line high and 19 wider than
    // its text.
    assertArrayEquals(new int[] {3, 2 * lineHeight, fm.stringWidth("save") + 19, lineHeight},
        new int[] {save.lx, save.ly, save.lw, save.lh});
    assertEquals(save.ly + lineHeight - fm.getDescent(), save.lby);
    // Each following bean is 19 below the one before it.
    assertEquals(2 * lineHeight + 19, cancel.ly);
    // cancel has a null action, so save is the only bean joined to a link.
    assertEquals(1, b.beanLinks.size());
    PageBeanLink pbl = (PageBeanLink)b.beanLinks.get(0);
    assertSame(save, pbl.bean);
    assertSame(link, pbl.link);
    // The bean link starts 2 past save's label, measured from b's x of 204, at the label's middle
    // height. It ends at the start of link b to c, on b's right edge 204 + 160 = 364.
    assertArrayEquals(new int[] {204 + 3 + save.lw + 2, 90 + save.ly + lineHeight / 2, 364, 208},
        new int[] {pbl.fx, pbl.fy, pbl.tx, pbl.ty});
  }

  @Test
  public void flagsAStaticActionWithNoLinkOnly() {
    document.addLink(b, "go", c);
    PageBean linked = new PageBean("save", "go", false);
    PageBean unlinked = new PageBean("help", "help", false);
    PageBean dynamic = new PageBean("next", "#{bean.next}", true);
    PageBean none = new PageBean("reset", "", false);
    b.addBean(linked);
    b.addBean(unlinked);
    b.addBean(dynamic);
    b.addBean(none);
    layout.computeLayout(document, r, fm, b, false, false);
    layout.computePageLayout(document, b, fm);
    assertFalse(linked.error);
    // Only a static, non-empty action with no matching outcome is flagged. The dynamic action and
    // the empty one are not.
    assertTrue(unlinked.error);
    assertFalse(dynamic.error);
    assertFalse(none.error);
  }

  @Test
  public void fitsOnceBeanHeightIsRaisedAndTheCurrentPageGrowsToIt() {
    assertTrue(layout.computePageLayout(document, b, fm));
    for (int i = 0; i < 12; i++) {
      b.addBean(new PageBean("bean" + i, null, false));
    }
    // The twelfth bean's top is 11 steps of 19 below the first bean's 2 line heights, and its own
    // line height gives the bottom. Beans fit only once beanHeight reaches that value.
    int endY = 2 * lineHeight + 11 * 19 + lineHeight;
    assertFalse(layout.computePageLayout(document, b, fm));
    b.beanHeight = endY - 1;
    assertFalse(layout.computePageLayout(document, b, fm));
    b.beanHeight = endY;
    assertTrue(layout.computePageLayout(document, b, fm));
    b.beanHeight = 300;
    layout.computeLayout(document, r, fm, b, false, false);
    assertEquals(300, b.h());
    // b grows to the 300 of beanHeight and is centred on the middle of r: 200 - 300 / 2 = 50.
    assertEquals(200 - 150, b.y());
  }
}
