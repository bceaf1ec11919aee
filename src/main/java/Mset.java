import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *  Mset represents a metaset in a cluster. It can draw, get its
 *  location with dimensions, and provide a message indicating its status.
 */
public class Mset
{
    int xpos = 0;
    int ypos = 0;
    int size = 0;
    private Cluster cluster;
    private String status;
    URL url;
    String name;

    // Gap between the strings and the icon.
    private final int STRINGSPACE = 3;

    public Mset (String n, Cluster cluster, int size) {
	this.name = n;
	this.cluster = cluster;
	this.size = size;
    }

    public void draw (Graphics g) {
	g.setColor (Color.black);
	// Name and status are drawn to the left of the icon.

	int sWidth = cluster.metrics.stringWidth (cluster.messages.getString (status));
	int nWidth = cluster.metrics.stringWidth (name);
	// The name is right-aligned against the icon's left edge with a STRINGSPACE gap, and its
	// baseline is at the icon's vertical middle. The status text sits one line lower.
	g.drawString(name, xpos - nWidth - STRINGSPACE, ypos + size / 2);

	// Only "online", compared without case, draws without a badge. Anything else gets a MAJOR
	// badge.
	if (status.toLowerCase().equals("online")) {
	    g.setColor (new Color (0, 150, 0));
	    g.drawImage (cluster.msetImage, xpos, ypos, cluster.applet);
	} else {
	    g.setColor (Color.red);
	    cluster.drawIcon (cluster.msetImage, xpos, ypos, Cluster.MAJOR, g);
	}
	// As in draw, status must be a bundle key or getString throws.
	g.drawString (cluster.messages.getString (status),
	    xpos - sWidth - STRINGSPACE, ypos + size / 2 + cluster.metrics.getHeight());
    }

    /**
      *  Return this Mset's dimensions relative to its own position.
      */

	public Rectangle getSize() {
	    int sWidth = cluster.metrics.stringWidth (cluster.messages.getString (status));
	    int nWidth = cluster.metrics.stringWidth (name);
	    // Text lies left of the icon, so x is negative. For example, name width 40, status width
	    // 50 and size 30 give width 53 and Rectangle(-53, 0, 88, 32).
	    int width = sWidth > nWidth ? sWidth : nWidth;
	    width += STRINGSPACE;
	    return new Rectangle (-width, 0, width + size + STRINGSPACE + 2, size + 2);
	}

	/**
	  *  Return a string containing the status of this Mset.
	  */
	public String msg() {
	    String s;
	    if (status.toLowerCase().equals("online")) {
		s = cluster.messages.getString ("Enabled");
	    } else {
		s = cluster.messages.getString ("Disabled");
	    }
	    return name + " - " + s;
	}

	  /**
	  *  Set this Mset's absolute position within the view.
	  */
	public void setPos(int x, int y) {
	    xpos = x;
	    ypos = y;
	}

	  /**
	  *  Set this Mset's status.
	  */
	public void setStatus(String str) {
	    status = str;
	}

	  /**
	  *  Set this Mset's URL.
	  */
	public void setURL(String str) {
	    // On a malformed URL, url keeps its previous value.
	    try {
		url = new URL (str);
	    } catch (MalformedURLException e) {
		System.err.println("Caught URL exception");
	    }
	}
}
