// Lays out a small page flow with FlatLayout, then with DraggableLayout, and prints the results.
// Run from the root: mvn -B -q -DskipTests package && java -cp target/classes example/PageFlowExample.java
import com.sun.rave.navigation.*;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;

public class PageFlowExample {
  public static void main(String[] args) {
    PageFlowGraph graph = new PageFlowGraph();
    // The graph's width bounds DraggableLayout's rows. DraggableLayoutTest expects a new page to
    // start a new row once it would pass that width.
    graph.setSize(600, 400);
    FontMetrics fm = graph.getFontMetrics(new Font(Font.SANS_SERIF, Font.PLAIN, 12));

    Document document = build(graph);
    // Index 1 is search, because build adds login, search, results and detail in that order. The
    // error page is never in this list.
    Page search = (Page)document.getPages().get(1);
    Rectangle r = new Rectangle(0, 0, 600, 400);
    PageFlowGraph.Layout flat = new FlatLayout();
    // With search as the current page, FlatLayout draws it at twice a regular page's size in the
    // middle of the row. Because dfs and quiet are both false, the links are routed too.
    Dimension size = flat.computeLayout(document, r, fm, search, false, false);
    // This runs after computeLayout because the bean link ends are offset by the page's placed x
    // and y.
    boolean fits = flat.computePageLayout(document, search, fm);
    print("FlatLayout", document, size);
    System.out.println("beans fit: " + fits);
    // Raising beanHeight makes the next computeLayout grow the current page to that height around
    // the middle of r. That is why both calls run again in the same order.
    search.beanHeight = 400;
    size = flat.computeLayout(document, r, fm, search, false, false);
    fits = flat.computePageLayout(document, search, fm);
    print("FlatLayout, beanHeight 400", document, size);
    System.out.println("beans fit: " + fits);

    // a new Document on the same graph: DraggableLayout places its pages
    document = build(graph);
    // Each Page object belongs to its own Document, so search has to be fetched again from the new
    // one.
    search = (Page)document.getPages().get(1);
    for (int type = 0; type < 2; type++) {
      // linkType is static and shared, so it is still 1 after the loop. The second pass keeps the
      // pages the first pass placed and only reroutes the links.
      PageFlowGraph.linkType = type;
      size = new DraggableLayout().computeLayout(document, r, fm, search, false, false);
      print("DraggableLayout, linkType " + type, document, size);
    }
  }

  static Document build(PageFlowGraph graph) {
    Document document = new Document(graph);
    Page login = document.addPage("login");
    Page search = document.addPage("search");
    Page results = document.addPage("results");
    Page detail = document.addPage("detail");
    document.addLink(login, "success", search);
    document.addLink(search, "found", results);
    document.addLink(results, "select", detail);
    document.addLink(login, "skip", results);
    document.addLink(detail, "back", search);
    document.addLink(results, "failure", document.ERROR_PAGE);
    document.addLink(document.ERROR_PAGE, "retry", login);
    // findButton's action matches search's found link. helpLink's action has no link from search,
    // so computePageLayout flags it as an error. nextLink is dynamic, so it is not flagged.
    search.addBean(new PageBean("findButton", "found", false));
    search.addBean(new PageBean("helpLink", "help", false));
    search.addBean(new PageBean("nextLink", "#{search.next}", true));
    return document;
  }

  static void print(String title, Document document, Dimension size) {
    System.out.println("== " + title + ": content " + size.width + "x" + size.height);
    ArrayList pages = document.getPages();
    for (int i = 0; i < pages.size(); i++) {
      Page p = (Page)pages.get(i);
      System.out.println("page " + p.name + " at " + p.x() + "," + p.y() + " size " + p.w() + "x" + p.h());
      // beans, once computePageLayout has laid them out
      for (int b = 0; p.beanLinks != null && b < p.beans.size(); b++) {
        PageBean bean = (PageBean)p.beans.get(b);
        System.out.println("  bean " + bean.name + " at " + bean.lx + "," + bean.ly + " size " + bean.lw + "x" + bean.lh + (bean.error ? " ERROR: no link for " + bean.action : ""));
      }
      for (int b = 0; p.beanLinks != null && b < p.beanLinks.size(); b++) {
        PageBeanLink pbl = (PageBeanLink)p.beanLinks.get(b);
        System.out.println("  bean link " + pbl.bean.name + " -> " + pbl.link.outcome + ": " + pbl.fx + "," + pbl.fy + " to " + pbl.tx + "," + pbl.ty);
      }
    }
    ArrayList links = document.getLinks();
    for (int i = 0; i < links.size(); i++) {
      Link l = (Link)links.get(i);
      // The error page is named "error", so links to and from it print like any other. If a link
      // was not routed, Arrays.toString prints "null".
      System.out.println("link " + l.from.name + " -" + l.outcome + "-> " + l.to.name + ": " + l.fx + "," + l.fy + " to " + l.tx + "," + l.ty
          + " arc x" + Arrays.toString(l.arcX) + " y" + Arrays.toString(l.arcY));
    }
  }
}
