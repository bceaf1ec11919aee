/*
 * Tests the metaset view, mode 3, on two nodes and two metasets written before each test: the
 * tooltips and status links of nodes and metasets, the click that loads a metaset's page, where
 * nodes and metasets are laid out, and how far a node's cables reach.
 */
import static org.junit.Assert.*;

import java.awt.Rectangle;
import org.junit.Before;
import org.junit.Test;

//////////////////////////////////////////////////////////////////
//
// Metaset view: mode 3
//
//////////////////////////////////////////////////////////////////

public class MetasetViewTest extends ViewHarness {
    @Before public void cluster() throws Exception {
	write("node/nodes.pl", 2, "node1", "Online", "node2", "Offline");
	write("device/meta.pl", 2, "set1", "online", "set2", "offline",
	      1, 2,
	      0, 1);
    }

    @Test public void hoverAndClickShowNodesAndMetasets() throws Exception {
	open("cluster.html?view=3", "mode=3", "width=600", "height=400");

	assertEquals("Node node1 is online", hover(node(0)));
	assertEquals(codeBase() + "cgi-bin/node/node_info.pl?node=node1", last("status: "));

	// A point 5 pixels in from each metaset's corner lands on it, and its tooltip gives the set's
	// name with Enabled or Disabled.
	Mset set1 = (Mset) items("metasets")[0], set2 = (Mset) items("metasets")[1];
	assertEquals("set1 - Enabled", hover(set1.xpos + 5, set1.ypos + 5));
	assertEquals("set2 - Disabled", hover(set2.xpos + 5, set2.ypos + 5));
	String link = codeBase() + "cgi-bin/device/device_view.pl?Devicegroup=set2";
	assertEquals(link, last("status: "));
	// The click falls where set2 was just hovered, so the page loaded is the link last shown in
	// the status bar, with the content target.
	click(set2.xpos + 5, set2.ypos + 5);
	assertEquals(link + " content", last("showDocument: "));
    }

    @Test public void nodesSitInsideTheAppletAboveTheMetasets() throws Exception {
	open("cluster.html?view=3", "mode=3", "width=600", "height=400");
	Rectangle applet = new Rectangle(host.view.getSize());
	int bottom = 0;
	for (int i = 0; i < 2; i++) {
	    Rectangle box = node(i).getSize();
	    box.translate(node(i).xpos, node(i).ypos);
	    assertTrue(box + " lies inside " + applet, applet.contains(box));
	    // bottom ends as the lowest edge of either node; each metaset's top must be at or below
	    // it.
	    bottom = Math.max(bottom, box.y + box.height);
	}
	for (Object set : items("metasets"))
	    assertTrue(((Mset) set).ypos >= bottom);
    }

    @Test public void aNodesCablesStayLeftOfTheNextNode() throws Exception {
	write("device/meta.pl", 4, "set1", "online", "set2", "online",
	      "set3", "offline", "set4", "online",
	      1, 0,
	      2, 0,
	      1, 0,
	      2, 0);
	open("cluster.html?view=3", "mode=3", "width=600", "height=400");
	// Four steps of the cable spacing, one for each metaset written above, measured from node1's
	// left edge, must stay left of node2's position plus the x of its size box.
	int lastCable = node(0).xpos + 4*((MsetDisplay) host.view.cluster).MSETCABLEXSPACE;
	assertTrue(lastCable < node(1).xpos + node(1).getSize().x);
    }
}
