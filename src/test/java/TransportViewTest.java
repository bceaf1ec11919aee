/*
 * Tests the transport view, mode 1, on nodes, adapters, a switch, cables and an offline path
 * written before each test: tooltips, status links and the cursor for nodes, adapters, the
 * junction and cables, the offline-path message, a node in another state, and the request for a
 * larger page when the drawing does not fit.
 */
import static org.junit.Assert.*;

import java.awt.Cursor;
import org.junit.Before;
import org.junit.Test;

//////////////////////////////////////////////////////////////////
//
// Transport view: mode 1
//
//////////////////////////////////////////////////////////////////

public class TransportViewTest extends ViewHarness {
    @Before public void cluster() throws Exception {
	write("node/nodes.pl", 2, "node1", "Online", "node2", "Offline");
	write("transport/adapter.pl",
	      4, 0, "hme0", "Enabled", 0, "hme1", "Enabled",
	      1, "hme0", "Enabled", 1, "qfe0", "Disabled",
	      1, "switch1", "Enabled",
	      3, "Enabled", "adapter", "node1:hme0", 0, "junction", "switch1@1", 0,
	      "Enabled", "adapter", "node2:hme0", 2, "junction", "switch1@2", 0,
	      "Disabled", "adapter", "node1:hme1", 1, "adapter", "node2:qfe0", 3,
	      1, "offline 1 3");
    }

    @Test public void hoverAndClickShowTheNodeAndThePathProblems() throws Exception {
	open("cluster.html?view=1", "mode=1", "width=600", "height=400");
	String link = codeBase() + "cgi-bin/transport/transport_view.pl?type=Node&name=node1";

	assertEquals("Node node1 is online", hover(node(0)));
	assertEquals(link, last("status: "));
	// Hovering a node sets the hand cursor; hovering empty space at 590, 390 further down restores
	// the default cursor and empties the status.
	assertEquals(Cursor.HAND_CURSOR, host.view.getCursor().getType());
	click(node(0).xpos + 5, node(0).ypos + 5);
	assertEquals(link + " content", last("showDocument: "));

	// The top-left point 5, 5 shows the offline path, and its status link is the transport page
	// with no query.
	assertEquals("PATH OFFLINE: node1:hme1 -> node2:qfe0\n", hover(5, 5));
	assertTrue(last("status: ").endsWith("/cgi-bin/transport/transport_view.pl"));

	assertNull(hover(590, 390));
	assertEquals("", last("status: "));
	assertEquals(Cursor.DEFAULT_CURSOR, host.view.getCursor().getType());
    }

    @Test public void adaptersJunctionsAndCablesLinkToTheirPages() throws Exception {
	open("cluster.html?view=1", "mode=1", "width=600", "height=400");
	String view = codeBase() + "cgi-bin/transport/transport_view.pl?type=";

	Adapter qfe0 = (Adapter) items("adapters")[3];
	assertEquals("Adapter node2:qfe0 is disabled", hover(qfe0.xpos + 2, qfe0.ypos + 2));
	assertEquals(view + "Adapter&name=node2:qfe0", last("status: "));

	Junction sw = (Junction) items("junctions")[0];
	assertEquals("Junction switch1 is enabled", hover(sw.xpos + 5, sw.ypos + 5));

	// The junction end of a cable links to the junction, less its "@port"
	Cable toSwitch = (Cable) items("cables")[0];
	assertEquals("Cable from node1:hme0 to switch1@1 is enabled",
		     hover(toSwitch.x2, (toSwitch.y1 + toSwitch.y2)/2));
	assertEquals(view + "Junction&name=switch1", last("status: "));

	// Each end of an adapter-to-adapter cable links to its own adapter, and a
	// cable on a bad path tells of it
	Cable direct = (Cable) items("cables")[2];
	String msg = "PATH OFFLINE: node1:hme1 -> node2:qfe0\n\n"
	    + "Cable from node1:hme1 to node2:qfe0 is disabled";
	// Points 3 pixels right of x1 at heights y1 and y2 hit the cable's two ends; both give one
	// message: the path line, a blank line, then the cable line.
	assertEquals(msg, hover(direct.x1 + 3, direct.y1));
	assertEquals(view + "Adapter&name=node1:hme1", last("status: "));
	assertEquals(msg, hover(direct.x1 + 3, direct.y2));
	assertEquals(view + "Adapter&name=node2:qfe0", last("status: "));
	// Hovering alone loads no page, so nothing was printed for showDocument in this test.
	assertNull(last("showDocument: "));
    }

    @Test public void aNodeInAnotherStateShowsAsOffline() throws Exception {
	write("node/nodes.pl", 2, "node1", "Online", "node2", "Faulted");
	open("cluster.html?view=1", "mode=1", "width=600", "height=400");
	assertEquals("Node node2 is offline", hover(node(1)));
    }

    @Test public void aDrawingLargerThanTheAppletAsksForALargerPage() throws Exception {
	open("cluster.html?view=1&xmax=50&ymax=50", "mode=1", "width=100", "height=100");
	// The applet is 100 by 100 while the query gives 50 for xmax and ymax; the view must ask to
	// load the page in _self with new numeric xmax and ymax, and Pattern.quote keeps the URL's
	// dots and question mark literal.
	String page = base.getRoot().toURI() + "cluster.html?view=1";
	assertTrue(last("showDocument: ").matches(
	    java.util.regex.Pattern.quote(page) + "&xmax=\\d+&ymax=\\d+ _self"));
    }
}
