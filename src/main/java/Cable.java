import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *  Cable represents a communication link between two Adapters. That
 *  is, a link between two adapters on the same subnet or a connection
 *  between an adapter and a junction.
 */
public class Cable
{
    String name1, name2;
    String type1, type2;
    int index1, index2;
    int x1, x2, y1, y2;
    final int size = 10;
    private String status;
    private String statusmsg;
    String pathstatus;
    int pathstatusnum;
    private Cluster cluster;

    URL url1, url2;
    URL pathURL;

    Cable (String n1, String t1, int i1, String n2, String t2, int i2,
		Cluster cluster)
    {
	x1 = 0;
	y1 = 0;
	x2 = 0;
	y2 = 0;
	status = "";
	pathstatus = "";
	pathstatusnum = 0;

	name1 = n1;
	type1 = t1;
	index1 = i1;

	name2 = n2;
	type2 = t2;
	index2 = i2;

	this.cluster = cluster;
    }

    /**
     * && binds tighter than ||. The path matches if either end is an adapter whose index equals
     * index1 or index2. Each match appends ss again, so repeated calls accumulate text, while
     * pathstatusnum keeps only the highest severity.
     */
    public void badPath (int index1, int index2, String ss, int num)
    {
	if (((this.index1 == index1) || (this.index1 == index2)) &&
	    (type1.equals ("adapter")) ||
	    ((this.index2 == index1) || (this.index2 == index2)) &&
	    (type2.equals ("adapter"))) {
	    pathstatus = pathstatus + ss;
	    if (num > pathstatusnum)
		pathstatusnum = num;
	}
    }

    /**
     *  Draw this Cable.
     */

    void draw (Graphics g)
    {
	Image stat10Image;
	int statusnum = 0;

	// Any status other than "enabled" counts as MINOR. This includes the initial "", before
	// setStatus is called.
	if (!status.toLowerCase().equals("enabled"))
	    statusnum = Cluster.MINOR;

	// A worse path severity overrides the cable's own. This relies on the OK < MINOR < MAJOR <
	// CRITICAL ordering.
	if (statusnum < pathstatusnum)
	    statusnum = pathstatusnum;

	if (statusnum == Cluster.CRITICAL) {
	    g.setColor (Color.red);
	    stat10Image = cluster.critical10Image;
	} else if (statusnum == Cluster.MAJOR) {
	    g.setColor (Color.black);
	    stat10Image = cluster.major10Image;
	} else if (statusnum == Cluster.MINOR) {
	    g.setColor (Color.blue);
	    stat10Image = cluster.minor10Image;
	} else {
	    g.setColor (Color.black);
	    stat10Image = cluster.ok10Image;
	}

	// The cable is drawn as a vertical segment at x2, plus a horizontal stub from x1 for each end
	// that is an adapter.
	g.drawLine (x2, y1, x2, y2);

	// Draw error icon if pointing to adapter

	if (type1.equals ("adapter")) {
	    g.drawLine (x1, y1, x2, y1);
	    // The -5 offsets centre the icon on the corner when the icon is 10 pixels square.
	    g.drawImage (stat10Image, x2 - 5, y1 - 5, cluster.applet);
	}

	// Draw error icon if pointing to adapter

	if (type2.equals ("adapter")) {
	    g.drawLine (x1, y2, x2, y2);
	    g.drawImage (stat10Image, x2 - 5, y2 - 5, cluster.applet);
	}
    }

    /**
     *  Return the URL for this Cable. If the pathstatus is set, then
     *  return the pathURL, else return one of the endpoints, based on
     *  the boolean.
     */

    public URL getURL (boolean start)
    {
	// pathURL is used only when the cable is enabled and has path problems. A disabled cable links
	// to an endpoint instead.
	if (status.toLowerCase().equals("enabled") && !pathstatus.equals(""))
	    return pathURL;

	if (start)
	    return url1;
	else
	    return url2;
    }

    /**
     *  Return a string containing the status of this cable.
     */

    public String msg (boolean usebad)
    {
	// statusmsg stays null until setStatus has run.
	if (pathstatus.equals(""))
	    return statusmsg;
	else
	    return pathstatus + "\n" + statusmsg;
    }

    /**
     *  Set this Cable's location in the view.
     */

    void setPos (int x1, int y1, int x2, int y2)
    {
	this.x1 = x1;
	this.y1 = y1;
	this.x2 = x2;
	this.y2 = y2;
    }

    /**
     *  Set the status. Also builds a message based on the status and
     *  the endpoints to display in the message field.
     */

    void setStatus (String str)
    {
	status = str;
	if (status.toLowerCase().equals("enabled"))
	    statusmsg = cluster.messages.getString ("cable enabled");
	else
	    statusmsg = cluster.messages.getString ("cable disabled");

	// name1 fills {0} and name2 fills {1} in the cable patterns.
	Object arguments[] = new Object[]{name1, name2};
	statusmsg = I18n.formatString (statusmsg, arguments);
    }

    /**
     *  Set this Cable's URLs.
     */

    void setURL (String str1, String str2, String pathStr)
    {
	// If one string is malformed, the URLs after it are not assigned and keep their old values.
	try  {
	    url1 = new URL (str1);
	    url2 = new URL (str2);
	    pathURL = new URL (pathStr);
	} catch (MalformedURLException e) {
	    System.err.println("Caught URL exception");
	}
    }
}
