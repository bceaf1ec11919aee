import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *  Adapter represents a node Adapter in a cluster. It can draw, get its
 *  location with dimensions, and provide a formatted message indicating
 *  its status.
 */
public class Adapter
{
	int xpos = 0;
	int ypos = 0;
	int xsize, ysize;
	int node;

	String name;
	String fullname;

	private String status;
	private Cluster cluster;

	URL url;

	final int STRINGSPACE = 3;

	/**
	 * Expects cluster.nodes to be filled already, since the node's name goes into fullname.
	 */
	Adapter (String name, int node, Cluster cluster, int xsize, int ysize) {
	    this.name = name;
	    // fullname is "node:adapter". For example, node "n1" and adapter "e0" give "n1:e0". A null
	    // name becomes "null".
	    fullname = cluster.nodes[node].name + ":" + this.name;
	    this.cluster = cluster;
	    this.node = node;
	    this.xsize = xsize;
	    this.ysize = ysize;
	}

	/**
	 *  Draw this Adapter.
	 */

	void draw (Graphics g)
	{
	    g.setColor (Color.black);
	    // status must be set with setStatus before drawing, or this throws NullPointerException.
	    // The match ignores case, and anything other than "enabled" draws as disabled.
	    if (status.toLowerCase().equals("enabled")) {
		g.drawImage (cluster.adapterImage, xpos, ypos, cluster.applet);
		g.setColor (Color.black);
	    } else {
		g.drawImage (cluster.adapterImage, xpos, ypos, cluster.applet);
		// Draw the disabled icon 4 pixels over, 2 pixels down from the
		// adapter icon's x,y starting position.
		g.drawImage (cluster.minor10Image, xpos + 4, ypos + 2, null);
		g.setColor (Color.blue);
	    }
	    // The label sits STRINGSPACE pixels right of the icon, with its baseline on the icon's
	    // bottom edge.
	    g.drawString(name + " ",
		    xpos + xsize + STRINGSPACE, ypos + ysize);
	}

	/**
	 *  Return this Adapter's dimensions relative to its own position.
	 *  The width takes into consideration the length of the string
	 *  drawn next to the adapter.
	 */

	public Rectangle getSize()
	{
	    // Get string size. ySize is the descent of the string + slop factor
	    // Note the string starting offset is the bottom of string + ysize
	    // Take the max of ascent vs. ysize for y height.

	    int width = cluster.metrics.stringWidth (name);
	    int height = cluster.metrics.getAscent ();

	    // If the text ascent is taller than the icon, the box starts above the icon. For example,
	    // ysize 10 and ascent 12 give y = -2 and height 12 + descent + 2.
	    if (height > ysize)
		return new Rectangle (0, ysize - height,
			    xsize + width + STRINGSPACE + 3,
			    height + cluster.metrics.getDescent() + 2);
	    else
		return new Rectangle (0, 0,
			    xsize + width + STRINGSPACE + 3,
			    ysize + cluster.metrics.getDescent() + 2);
	}

	/**
	 *  Return a string containing the status of this adapter.
	 */
	public String msg()
	{
	    String s;
	    if (status.toLowerCase().equals("enabled")) {
		s = cluster.messages.getString ("adapter enabled");
	    } else {
		s = cluster.messages.getString ("adapter disabled");
	    }
	    // fullname fills {0} in the bundle pattern.
	    return I18n.formatString (s,
			    new Object[]{fullname});
	}

	/**
	 *  Set this Adapter's absolute position within the view.
	 */

	void setPos (int x, int y)
	{
	    xpos = x;
	    ypos = y;
	}

	/**
	 *  Set this Adapter's status.
	 */

	void setStatus (String str)
	{
	    status = str;
	}

	/**
	 *  Set this Adapter's URL.
	 */

	void setURL (String str)
	{
	    // On a malformed URL, url keeps its previous value, which is null if it was never set.
	    try {
		url = new URL (str);
	    } catch (MalformedURLException e) {
		System.err.println("Caught URL exception");
	    }
	}
}
