/*
 * Tests the resource group view, mode 2: node and group tooltips, the status links and clicks that
 * load their pages, and which rows a node draws for the groups in rg.pl.
 */
import static org.junit.Assert.*;

import org.junit.Test;

//////////////////////////////////////////////////////////////////
//
// Resource group view: mode 2
//
//////////////////////////////////////////////////////////////////

public class ResourceGroupViewTest extends ViewHarness {
    @Test public void hoverAndClickShowNodesAndTheirGroups() throws Exception {
	write("node/nodes.pl", 2, "node1", "Online", "node2", "Offline");
	write("rg/rg.pl", 2, "rg-web", "rg-db",
	      "Online", "Offline",
	      "Offline", "Online");
	// The page asks for French, yet every message asserted below is in English.
	open("cluster.html?view=2", "mode=2", "width=600", "height=400",
	     "lang=fr", "country=FR");

	assertEquals("Node node2 is offline", hover(node(1)));
	String link = codeBase() + "cgi-bin/node/status.pl?type=Node&name=node2";
	assertEquals(link, last("status: "));
	// node2's status link names its type and name, and the click loads that same link into the
	// content target.
	click(node(1).xpos + 5, node(1).ypos + 5);
	assertEquals(link + " content", last("showDocument: "));

	// Groups stack 32 pixels apart, 50 pixels right of their node
	Node n = node(0);
	assertEquals("rg-web", hover(n.xpos + 55, n.ypos + 5));
	assertEquals(codeBase() + "cgi-bin/rg/scstat.pl?rg-web", last("status: "));
	assertEquals("rg-db", hover(n.xpos + 55, n.ypos + 52));
	click(n.xpos + 55, n.ypos + 52);
	assertEquals(codeBase() + "cgi-bin/rg/scstat.pl?rg-db content", last("showDocument: "));
    }

    @Test public void aNodesRowsSkipTheGroupsItDoesNotDraw() throws Exception {
	write("node/nodes.pl", 2, "node1", "Online", "node2", "Online");
	write("rg/rg.pl", 3, "grpA", "grpB", "grpC",
	      "0", "Pending",
	      "Online", "0",
	      "Offline", "Online");
	open("cluster.html?view=2", "mode=2", "width=600", "height=400");

	// node1 draws grpB in its first row and grpC in its second
	Node n = node(0);
	// The heights +20, +52 and +84 step 32 pixels apart: first row, second row, then a third row
	// that node1 does not draw, so the tooltip is null and the status is emptied.
	assertEquals("grpB", hover(n.xpos + 55, n.ypos + 20));
	assertEquals("grpC", hover(n.xpos + 55, n.ypos + 52));
	assertNull(hover(n.xpos + 55, n.ypos + 84));
	assertEquals("", last("status: "));

	// node2 draws no row for a group in another state
	assertEquals("grpC", hover(node(1).xpos + 55, node(1).ypos + 20));
    }
}
