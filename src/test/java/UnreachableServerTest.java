/*
 * Checks that a view whose code base no server answers ends with no nodes, shows no tooltip and
 * paints without throwing.
 */
import static org.junit.Assert.*;

import java.net.ServerSocket;
import org.junit.Test;

//////////////////////////////////////////////////////////////////
//
// A code base that no server answers gives an empty view
//
//////////////////////////////////////////////////////////////////

public class UnreachableServerTest extends ViewHarness {
    @Test public void noServerGivesAnEmptyView() throws Exception {
	int port;
	// Port 0 takes a free port; closing the socket at once leaves nothing listening on it.
	try (ServerSocket free = new ServerSocket(0)) {
	    port = free.getLocalPort();
	}
	host = new AppletHost(new String[] {"http://localhost:" + port + "/cluster?view=1",
					    "mode=1", "width=600", "height=400"});
	assertEquals(0, host.view.cluster.numNodes);
	assertNull(hover(20, 50));
	host.view.paint(host.view.getGraphics());
    }
}
