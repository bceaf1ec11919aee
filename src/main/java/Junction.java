import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *  Junction represents a cluster network junction (router/hub/switch/etc.) in
 *  a cluster. It can draw, get its location with dimensions, and provide a
 *  formatted message indicating its status.
 */
public class Junction
{
	int xpos = 0;
	int ypos = 0;
	int size = 0;
	String name;
	private String status;
	private Cluster cluster;
	URL url;

	Junction (String n, Cluster cluster, int size) {
	    this.name = n;
	    this.cluster = cluster;
	    this.size = size;
	}

	/**
	 *  Draw this Junction.
	 */

	void draw (Graphics g)
	{
	    g.setColor (Color.black);
	    // Lifting the name by the maximum descent keeps its descenders off the icon.
	    g.drawString(name, xpos, ypos - cluster.metrics.getMaxDescent());

	    // Enabled junctions are drawn with an OK badge and green status text. Any other status
	    // gets a MINOR badge and blue text.
	    if (status.toLowerCase().equals("enabled")) {
		cluster.drawIcon (
			cluster.junctionImage, xpos, ypos, Cluster.OK, g);
		g.setColor (new Color (0, 150, 0));
	    } else {
		cluster.drawIcon (
			cluster.junctionImage, xpos, ypos, Cluster.MINOR, g);
		g.setColor (Color.blue);
	    }

	    // status is used directly as a bundle key. A value with no entry makes getString throw
	    // MissingResourceException.
	    g.drawString(cluster.messages.getString(status),
			xpos, ypos + size + cluster.metrics.getAscent());
	}

	/**
	 *  Return this Junction's dimensions relative to its own position.
	 */

	public Rectangle getSize ()
	{
	    // The width is the widest of the icon, the status text and the name.
	    int width = size;
	    // Take into account our string width, pick the wider
	    int stringWidth = cluster.metrics.stringWidth (
		cluster.messages.getString (status));

	    if (stringWidth > width)
		width = stringWidth;

	    stringWidth = cluster.metrics.stringWidth (name);
	    // The box covers one text line above the icon and one below. For example, size 30 and font
	    // height 15 give y = -15 and height 30 + 30 + 1 = 61.
	    if (stringWidth > width)
		width = stringWidth;

	    // name above the icon, status below it
	    return new Rectangle (0, -cluster.metrics.getHeight(), width + 7 + 8,
		size + 2 * cluster.metrics.getHeight() + 1);
	}

	/**
	 *  Return a string containing the status of this Junction.
	 */
	public String msg ()
	{
	    String s;
	    if (status.toLowerCase().equals("enabled")) {
		s = cluster.messages.getString ("junction enabled");
	    } else {
		s = cluster.messages.getString ("junction disabled");
	    }
	    return I18n.formatString (s,
			new Object[]{name});
	}

	/**
	 *  Set this Junction's absolute position within the view.
	 */

	void setPos (int x, int y)
	{
	    xpos = x;
	    ypos = y;
	}

	/**
	 *  Set this Junction's status.
	 */

	void setStatus (String str)
	{
	    status = str;
	}

	/**
	 *  Set this Junction's URL.
	 */

	void setURL (String str)
	{
	    try {
		url = new URL (str);
	    } catch (MalformedURLException e) {
		System.err.println("Caught URL exception");
	    }
	}
}
