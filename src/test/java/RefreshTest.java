/*
 * Checks that a node whose state changes in nodes.pl after the view opens shows the new state
 * without the view being reopened.
 */
import static org.junit.Assert.*;

import org.junit.Test;

//////////////////////////////////////////////////////////////////
//
// Every 10 s the view re-reads the data
//
//////////////////////////////////////////////////////////////////

public class RefreshTest extends ViewHarness {
    @Test public void aChangedNodeShowsAfterTheRefresh() throws Exception {
	write("node/nodes.pl", 1, "node1", "Online");
	write("rg/rg.pl", 0);
	open("cluster.html?view=2", "mode=2", "width=600", "height=400");
	assertEquals("Node node1 is online", hover(node(0)));

	write("node/nodes.pl", 1, "node1", "Offline");
	// Polls the tooltip every 100 ms for up to 12 s, longer than the 10 s refresh; the last assert
	// fails if the change never showed.
	long end = System.currentTimeMillis() + 12000;
	while (!"Node node1 is offline".equals(hover(node(0)))
	       && System.currentTimeMillis() < end)
	    Thread.sleep(100);
	assertEquals("Node node1 is offline", hover(node(0)));
    }
}
