import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;

/**
 * Cluster is the base class of the cluster displays. It loads the
 *  shared status icons and node data, and draws the cluster and its
 *  components to indicate their status.
 *  <p>
 *  The methods in this class's API are overridden in the subclasses.
 *  That way, 'theCluster.whatever()' will work correctly, regardless
 *  of which kind of display the applet is actually showing.
 */

public class Cluster {
    /**
     * These mode codes select the subclass in clusterFactory.
     */
    static final private int JUNCTIONMODE = 1;
    static final private int RGMODE = 2;
    static final private int MSETMODE = 3;

    public Applet applet = null;
    public View view;
    public FontMetrics metrics; /// Fontmetric information

    // options
    protected MediaTracker mt = null;
    public ResourceBundle messages;

    protected Cursor hand = new Cursor (Cursor.HAND_CURSOR);

    int numNodes;		/// number of Node objects in vector
    Node nodes[];		/// vector of Nodes in this cluster
    final int NODESIZE = 30;	/// width of node icon

    // Various kinds of icons

    Image adapterImage, nodeImage, junctionImage, msetImage, rgImage;
    Image ok10Image, minor10Image, major10Image, critical10Image;
    Image minor14Image, major14Image, critical14Image;
    Image adapterErrImage;	/// error icon drawn near bad things

    /**
     * Severities are ordered so that a numeric comparison picks the worse one. Cable.draw relies
     * on this.
     */
    static final int OK       = 0;
    static final int MINOR    = 1;
    static final int MAJOR    = 2;
    static final int CRITICAL = 3;

    /**
     * The 14-pixel status badge is drawn 16 pixels right of and below the icon's top-left corner.
     */
    private static final int XOFFSET = 16;
    private static final int YOFFSET = 16;

    /**
     *  Cluster is the constructor.
     *
     *  @param a the applet.
     */

    Cluster (Applet a) {
	// Order matters here. The bundle and font metrics must exist before fetchData and
	// setPositions, which build messages and measure text. Both are overridable and run before the
	// subclass constructor body, so subclass field initializers run after them and overwrite any
	// values those fields received there.
	applet = a;

	messages = I18n.getBundle (applet);

	applet.setBackground (Color.white);

	mt = new MediaTracker(applet);

	// Images are only registered here, under tracker ID 0. loadImages is what waits for them.
	String s = "images/node_32.gif";
	nodeImage = applet.getImage (applet.getCodeBase(), s);
	mt.addImage (nodeImage, 0);

	s = "images/minor_14.gif";
	minor14Image = applet.getImage (applet.getCodeBase(), s);
	mt.addImage (minor14Image, 0);

	s = "images/major_14.gif";
	major14Image = applet.getImage (applet.getCodeBase(), s);
	mt.addImage (major14Image, 0);

	s = "images/critical_14.gif";
	critical14Image = applet.getImage (applet.getCodeBase(), s);
	mt.addImage (critical14Image, 0);

	s = "images/ok_10.gif";
	ok10Image = applet.getImage (applet.getCodeBase(), s);
	mt.addImage (ok10Image, 0);

	s = "images/minor_10.gif";
	minor10Image = applet.getImage (applet.getCodeBase(), s);
	mt.addImage (minor10Image, 0);

	s = "images/major_10.gif";
	major10Image = applet.getImage (applet.getCodeBase(), s);
	mt.addImage (major10Image, 0);

	s = "images/critical_10.gif";
	critical10Image = applet.getImage (applet.getCodeBase(), s);
	mt.addImage (critical10Image, 0);

	// Fetch font metrics using a graphics context

	Graphics g = applet.getGraphics();
	// getGraphics returns null if the applet is not yet displayable, so this needs a displayed
	// applet.
	metrics = g.getFontMetrics();	// get font metrics
	g.dispose();

	// Construct the Nodes, Adapters and Cables and get the cluster info.

	fetchData ();

	// Determine where everything will be drawn
	setPositions();
    }


    /**
     *  Create the display for the given applet mode.
     */
    public static Cluster clusterFactory (int type, View view) {
	Cluster r = null;

	if (type == JUNCTIONMODE)
	    r = new TransportDisplay (view);
	else if (type == RGMODE)
	    r = new RGDisplay (view);
	else if (type == MSETMODE)
	    r = new MsetDisplay (view);

	// view is assigned only after construction, so it is still null while fetchData and
	// setPositions run inside the constructor.
	if (r != null) {
	    r.view = view;
	    return r;
	}

	// An unknown mode yields null, and callers must check for it.
	System.err.println("Bad Cluster applet mode " + type);
	return null;
    }

    /**
     *  Draw the entire cluster display. The individual drawing code
     *  is present in Nodes, Adapters, etc. Override in subclasses.
     */
    protected void drawDisplay (Graphics g) {}

    /**
     * Draw an icon with status indicators.
     *   @param image the main icon image.
     *   @param xpos position in display.
     *   @param ypos position in display.
     *   @param status status to be shown.
     *   @param g graphics context.
     */
    public void drawIcon (Image image, int xpos, int ypos, int status,
		Graphics g) {
	// Draw the node's image at the node's location
	g.drawImage (image, xpos, ypos, null);

	// Draw the status image
	if (status == MINOR)
	    g.drawImage (minor14Image, xpos + XOFFSET, ypos + YOFFSET, null);
	else if (status == MAJOR)
	    g.drawImage (major14Image, xpos + XOFFSET, ypos + YOFFSET, null);
	else if (status == CRITICAL)
	    g.drawImage (critical14Image, xpos + XOFFSET, ypos + YOFFSET, null);
    }

    /**
     *  Read data defining the cluster. Create the various objects.
     *  Override in subclasses.
     */

    protected void fetchData () {}

    /**
     *  Give X and Y coordinates, return the index of the node that
     *  has these coordinates. If none found, return -1.
     */
    protected int findNode (int x, int y)
    {
	for (int i = 0; i < numNodes; i++) {
	    Rectangle rect = nodes[i].getSize();
	    // getSize is relative to the node's own position, so the point is shifted into node
	    // coordinates. With overlapping nodes, the lowest index wins.
	    if (rect.contains (x - nodes[i].xpos, y - nodes[i].ypos))
		return i;
	}
	return -1;
    }

    /**
     *  Obtain the list of node names and their status supplied by cgi query.
     */

    protected void getNodes () {
	int i;
	BufferedReader in = null;
	try {
	    URL url = new URL (applet.getCodeBase() + "cgi-bin/node/nodes.pl");
	    in = new BufferedReader (new InputStreamReader (url.openStream()));
	    // The first response line is the node count. A non-numeric line throws
	    // NumberFormatException, which is not caught here.
	    numNodes = Integer.parseInt (in.readLine());
	    nodes = new Node[numNodes];
	    String line;
	    // After the count, the response is name and status lines in pairs. numNodes must equal the
	    // number of pairs. Extra pairs overflow the array, and missing ones leave null entries
	    // that findNode will dereference.
	    for (i = 0; (line = in.readLine()) != null; i++) {
		nodes[i] = new Node (line, this, NODESIZE);
		// The node name is appended to the query without URL encoding.
		nodes[i].setURL (applet.getCodeBase() +
			"cgi-bin/node/node_info.pl?node=" + line);
		nodes[i].setTransportURL (applet.getCodeBase() +
		    "cgi-bin/transport/transport_view.pl?type=Node&name=" + line);
		nodes[i].setRGURL (applet.getCodeBase() +
		    "cgi-bin/node/status.pl?type=Node&name=" + line);
		// If the status line is missing, setStatus receives null.
		String s = in.readLine();
		nodes[i].setStatus (s);
	    }
	} catch (MalformedURLException e) {
	    System.err.println("Caught URL exception");
	} catch (IOException e) {
		System.err.println("Caught IOException " + e);
	} finally {
	    try { if (in != null) in.close(); } catch (IOException e) {}
	}
    }

    /**
     *  Wait for all images registered with the MediaTracker. This
     *  will not return until all images are fully loaded.
     */

    protected void loadImages () {
	try {
	    // An interrupt is only logged, so this can return before all images are loaded.
	    mt.waitForAll();
	} catch (InterruptedException e) {System.out.println ("Image fetch interrupted");}
    }

    /**
     *  Take the supplied mouse event, and process it to see what happened.
     *  Mouse event can be either 'move' events (when the mouse goes over
     *  something) or 'click' events (when the 'button' is pressed).
     *  Subclasses should override this method.
     */

    public void mouseAction (MouseEvent me, boolean doClick) {}

    /**
     *  Actually draw the Cluster. No error checking is done here -- this
     *  operation should be as quick as possible.
     */
    public void paint (final Graphics g)
    {
	drawDisplay (g);
    }

    /**
     *  Performs the detailed click or mouse hover actions.
     * @param mouseEvent Awt event
     * @param u  A URL that is the target of the click
     * @param msg A tooltip message
     * @param doClick True if a mouse-click has occurred
     */
    protected void performMouseAction (MouseEvent mouseEvent, URL u, String msg, boolean doClick)
    {
	// A null message means nothing is under the mouse, so the tooltip, cursor and status bar are
	// reset.
	if (msg == null) {
	    view.tooltip.mouseMoved (mouseEvent, null);
	    applet.setCursor (Cursor.getDefaultCursor());
	    applet.getAppletContext().showStatus ("");
	    return;
	}
	// A click with a null URL falls through to the hover branch.
	if (doClick && u != null) { // Click
	    applet.getAppletContext().showDocument (u, "content");
	} else { // Hover over
	    view.tooltip.mouseMoved (mouseEvent, msg);
	    // A null URL shows as the text "null".
	    applet.getAppletContext().showStatus (u + "");
	    applet.setCursor (hand);
	}
    }

    /**
     *  Determine where in the window we will draw the Nodes,
     *  Adapters, Junctions, etc. When this method completes, all parts
     *  of the Cluster will have positions assigned to them. These
     *  positions represent the top, left corners of each component.
     *  Override this method in subclasses.
     */

    protected void setPositions () {}
}
