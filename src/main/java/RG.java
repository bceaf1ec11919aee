import java.awt.Color;
import java.awt.Graphics;
import java.net.MalformedURLException;
import java.net.URL;

/***************************************************************
 * The Resource Group class.  Used on the status page.
 ***************************************************************/
public class RG {

    /***************************************************************
     * Private Data Members
     ***************************************************************/

    int xpos, ypos, size;

    /**
     * Stays null if setURL got a malformed URL.
     */
    URL url;

    String name;

    private Cluster cluster;

    /***************************************************************
     * Constructor
     ***************************************************************/
    RG(String n, Cluster c) {
	name = n;
	cluster = c;
    }

    /***************************************************************
     * Draw the Resource Group's status
     ***************************************************************/
    void draw(Graphics g, int index, int[] nodeLineOff) {

	// draw the statuses on the appropriate node
	for (int i = 0; i < cluster.numNodes; i++) {
	    // Every node's rgLoc[index] must be non-null. Only the exact strings "Online" and "Offline"
	    // draw, and only a drawn row advances nodeLineOff[i].
	    if (cluster.nodes[i].rgLoc[index].equals("Online")) {
		// Rows sit 50 pixels right of the node and 32 pixels apart. The third row on a node is at
		// ypos + 64.
		setPos(cluster.nodes[i].xpos + 50, cluster.nodes[i].ypos +
		       nodeLineOff[i]*32, 22);
		g.drawImage(cluster.rgImage, xpos, ypos, cluster.applet);

		// name goes to the right of the icon
		g.setColor(Color.black);
		// The name baseline is at the icon's bottom and the status baseline at its middle.
		g.drawString(name, xpos + size +
			  20, ypos + size);

		g.setColor(new Color(0, 150, 0));
		g.drawString(cluster.messages.getString("online"), 
			      xpos + size + 20, ypos + size/2);
		// nodeLineOff is shared across all groups, so groups drawn later stack below earlier ones on
		// the same node.
		nodeLineOff[i]++;
	    }
	    if (cluster.nodes[i].rgLoc[index].equals("Offline")) {
		setPos(cluster.nodes[i].xpos + 50, cluster.nodes[i].ypos +
		       nodeLineOff[i]*32, 22);

		cluster.drawIcon(cluster.rgImage, xpos, ypos, Cluster.CRITICAL, g);

		// name goes to the right of the icon
		g.setColor(Color.black);
		g.drawString(name, xpos + size +
			  20, ypos + size);
		g.setColor(Color.red);
		g.drawString(cluster.messages.getString("offline"), 
			      xpos + size + 20, ypos + size/2);
		nodeLineOff[i]++;
	    }


	}
    }  // end draw

    // the message is the resource group name
    public String msg() {
	// Used as the tooltip text.
	return (name);
    }

    // set position
    private void setPos(int x, int y, int s) {
        this.xpos=x;
        this.ypos=y;
        this.size=s;
    }
    
    // set url
    void setURL(String u) {
        try {
            url = new URL(u);
        } catch (MalformedURLException e) {
            // the url is malformed - tell the user
            System.err.println("Caught URL exception");
        }
    }
}  // end class RG
