import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;

/***************************************************************
 * The Node class
 ***************************************************************/
public class Node {

    /***************************************************************
     * Private Data Members
     ***************************************************************/

    // the style specifies how the node will be drawn (0 or 1)
    int style = 0;

    // these are the x,y coordinates of the top left corner of the node icon
    int xpos = 0;
    /**
     * xpos/ypos mark the icon's top-left corner. getSize() returns a box relative to this point.
     */
    int ypos = 0;

    // size of node (more like diameter)
    int size = 0;

    // store the status
    private String status;

    /**
     * Supplies metrics, messages, images and applet. draw, getSize and msg all depend on it.
     */
    private Cluster cluster;

    // store the node's URL
    URL url;

    // store the transport URL
    URL turl;

    // the node's Resource Group URL
    URL rurl;

    // store the node name
    String name;

    // disk connection array
    public int diskCon[];

    // mset connection array (used on node display)
    public int msetCon[];

    // resource group status on this node
    String rgLoc[];

    // spacing constants
    private final int STRINGSPACE = 3;

    /***************************************************************
     * Constructor
     ***************************************************************/
    Node(String n, Cluster c, int sz) {
	name = n;
	cluster = c;
	size = sz;
    }

    /***************************************************************
     * Draw the Node's displayed information
     ***************************************************************/
    void draw(Graphics g) {

	// Style 0 puts the name above and the status below a centred icon. Style 1 puts text to the
	// left of the icon. Any other style draws nothing.
	if (style==0) {
	    // draw using the appropriate image
	    int height = cluster.metrics.getHeight();
	    String status;
	    int swidth = cluster.metrics.stringWidth(name);

	    g.drawImage(cluster.nodeImage, xpos, ypos, cluster.applet);

	    // name goes above node icon
	    g.setColor(Color.black);
	    // Centres text over the icon. With size 32 and a 40-pixel name, x = xpos + 16 - 20 = xpos
	    // - 4.
	    g.drawString(name, xpos + size/2 - swidth/2,
		      ypos - cluster.metrics.getDescent());

	    // Status must be set before drawing. Case is ignored, and any value other than "online" is
	    // drawn as offline.
	    if (this.status.toLowerCase().equals("online")) {
		    g.setColor(new Color(0, 150, 0));
		    status = cluster.messages.getString("online");
	    }
	    else {
		g.setColor(Color.red);
		status = cluster.messages.getString("offline");
	    }
	    swidth = cluster.metrics.stringWidth(status);

	    g.drawString(status, xpos + size/2 - swidth/2,
		     ypos + size + height);
	}
	else if (style==1) {
	    // status
	    String status;
	    g.setColor(Color.black);

	    int swidth2 = cluster.metrics.stringWidth(name);

	    g.drawString(name, xpos-swidth2-STRINGSPACE, ypos + size/2);

	    if (this.status.toLowerCase().equals("online")) {
		g.setColor(new Color(0, 150, 0));
		cluster.drawIcon(cluster.nodeImage, xpos, ypos, Cluster.OK, g);
		status = cluster.messages.getString("online");
	    }
	    else {
		g.setColor(Color.red);
		cluster.drawIcon(cluster.nodeImage, xpos, ypos, Cluster.CRITICAL, g);
		status = cluster.messages.getString("offline");
	    }
	    // width of the drawn status, used to right-align the status line
	    int swidth = cluster.metrics.stringWidth(status);

	    g.drawString(status, xpos-swidth-STRINGSPACE, ypos + size/2 +
		     cluster.metrics.getHeight());
	}
    }  // end draw

    /***************************************************************
     * Return the node size (bounding box)
     ***************************************************************/
    public Rectangle getSize() {
				       // status string width
	int swidth = cluster.metrics.stringWidth(cluster.messages.getString
	    (status.toLowerCase().equals("online") ? "online" : "offline"));
				       // node name string width
	int swidth2 = cluster.metrics.stringWidth(name);

				       // max width
	int swidth3 = (swidth > swidth2) ? swidth : swidth2;

	// Style 0 example: height 15, size 32, widest text 80. Since 40 > 32, the box is x -24, y -15,
	// width 80, height 32+30+2 = 64.
	if (style==0) {
	    int height = cluster.metrics.getHeight();

				       // origin and width of node box
	    int bbx, bby, bbw;

	    // add space above and below the node for name
	    // and status
	    bby = -height;	

	    // widen to the text if it is much wider than the icon
	    if (swidth3/2 > size) {
		// The box is widened only when the text is more than twice the icon size. Narrower text
		// may overhang the box.
		bbx = -swidth3/2 + size/2;
		bbw = swidth3;
	    }
	    else {
		bbx = 0;
		bbw = size;
	    }

				       // include 2 lines below icon
	    return (new Rectangle(bbx, bby, bbw, 
				  size + 2*height + 2));
	}
	else if (style==1) {

				       // width for icon + statln
	    int width = swidth3 + STRINGSPACE;
				       // add the string width to the size
	    return (new Rectangle(-width, 0, width + size+2,
	    			  size+15));
	}
	else
	    return(null);
    }  // end getSize

			       // generate a message based on node state
    public String msg() {
	// The message is picked by status under the same "online" rule as draw, and the node name is
	// substituted into it.
	String message;
	if (status.toLowerCase().equals("online")) {
	    message = cluster.messages.getString("node online");
	}
	else {
	    message = cluster.messages.getString("node offline");
	}
	return (I18n.formatString(message, new Object[] {name}));
    }

    // set node position
    void setPos(int x, int y) {
        this.xpos=x;
        this.ypos=y;
    }

    // set resource group url
    void setRGURL(String u) {
        try {
            // A malformed URL only logs. rurl keeps its previous value, null at first.
            rurl = new URL(u);
        } catch (MalformedURLException e) {
            // the url is malformed - tell the user
            System.err.println("Caught URL exception");
        }
    }

    // set node status
    void setStatus(String s) {
        // Stored as given. draw, getSize and msg all dereference it.
        status=s;
    }

    // set the style for this node
    void setStyle(int s) {
        style=s;
    }

    // set transport url
    void setTransportURL(String u) {
        try {
            turl = new URL(u);
        } catch (MalformedURLException e) {
            // the url is malformed - tell the user
            System.err.println("Caught URL exception");
        }
    }

    // set node url
    void setURL(String u) {
        try {
            url = new URL(u);
        } catch (MalformedURLException e) {
            // the url is malformed - tell the user
            System.err.println("Caught URL exception");
        }
    }
}  // end class Node
