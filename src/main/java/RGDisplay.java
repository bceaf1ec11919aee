import java.applet.Applet;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/***************************************************************
 * Display Resource Groups.  The object will contain resource
 * group names, node names, and will know how the resource groups
 * and nodes relate
 ***************************************************************/
public class RGDisplay extends Cluster {
    /**
     * Count read from the first line of the rg.pl response. It sizes groups and every node's
     * rgLoc.
     */
    private int numRG;

    private RG groups[];

    /***************************************************************
     * Constructor
     ***************************************************************/
    RGDisplay(Applet a) {

	// call the super constructor
        super(a);

        rgImage = a.getImage(a.getCodeBase(),
	    "images/rg_24.gif");
        mt.addImage(rgImage, 0);
        loadImages();
    }

    /***************************************************************
     * Draw the cluster
     ***************************************************************/
    public void drawDisplay(Graphics g) {
	
	// to stack up the resource groups on each node
	int nodeLineOff[] = new int[numNodes];
	for (int i=0; i < numNodes; i++)
	    nodeLineOff[i] = 0;

	// first draw the resource groups, stacked below one another
	// next to their nodes
	for (int i=0; i < numRG; i++) {
	    // Passes the group index. nodeLineOff is updated by each draw so groups stack per
	    // node.
	    groups[i].draw(g, i, nodeLineOff);
	}

        // then draw the nodes on top of the resource groups
        for (int i = 0; i < numNodes; i++) {
            // Nodes are drawn last so they stay on top.
            nodes[i].draw(g);
        }
    }  // end drawDisplay 

    /***************************************************************
     * Fetch Resource Group data from the server
     ***************************************************************/
    protected void fetchData() {
	// fetch the node data.  This will put in all the node info
	// and status and set up the connections, etc.
	getNodes();

	// fetch the resource group data
	BufferedReader in = null;
	try {
	    URL rgUrl = new URL(applet.getCodeBase() +
		"cgi-bin/rg/rg.pl");

            URLConnection connection = rgUrl.openConnection();
            // Disabling caches makes each fetch read the current status rather than an earlier
            // response.
            connection.setUseCaches(false);

	    in = new BufferedReader(new
		InputStreamReader(connection.getInputStream()));

            // first read how many resource groups
	    String line = in.readLine();
	    // Response layout: a count line, then one name per group. After that come location strings
	    // grouped by group, one line per node in node order.
	    numRG = Integer.parseInt(line);
	    groups = new RG[numRG];

	    // now read in the resource groups
	    int j = 0, i = 0;
	    for (j=0; j < numRG; j++) {
		line = in.readLine();
		groups[j] = new RG(line, this);

		// set the resource group url
		groups[j].setURL(applet.getCodeBase()
			+ "cgi-bin/rg/scstat.pl?" + line);
	    }

	    // initialize rg on each node
	    j=0; i=0;
	    for (i=0; i < numNodes; i++) {
		// New arrays hold null until filled. RG.draw calls equals on each entry.
		nodes[i].rgLoc = new String[numRG];
	    }

	    // now read in the locations of the resource groups
	     i=0;
	    String tmpLine;
	    while ((tmpLine = in.readLine()) != null) {
		// check to see whether we're wrapping lines
		if (i == numNodes) {
		    j++;
		    i = 0;
		}

		// Stored as received. RG.draw and findRG match "Online"/"Offline"; "0" is absent.
		nodes[i].rgLoc[j] = tmpLine;

		i++;
	    }
	}

	// need to catch these because of our call to URL
	catch (MalformedURLException e) {
	    System.err.println("Caught URL exception");
	} 
	catch (IOException e) {
	    System.err.println("Caught IOException " + e);
	    numRG = 0;	// the groups read so far are incomplete
        }
	finally {
	    try { if (in != null) in.close(); } catch (IOException e) {}
	}
    }

    /***************************************************************
     * Find a given resource group based on x,y value
     ***************************************************************/
    private int findRG(int x, int y) {
        for (int i = 0; i < numRG; i++) {
	    // Row i of a node's stack lies 50 pixels right and i*32 below the node, as RG.draw lays it
	    // out. The point is shifted back and tested with findNode.
	    int j = findNode(x - 50, y - i*32);
	    if (j != -1) {  // a node was found at this point
		int count = 0;
		int l = 0;
		while (l < numRG) {	// find the i-th group the node has
		    if ((nodes[j].rgLoc[l].equals("Online") || nodes[j].rgLoc[l].equals("Offline"))
			&& count++ == i) {
			return l;
		    }
		    l++;
		}
		return(-1);
	    }
	}
	return(-1);
    }

    /***************************************************************
     * Handle mouse actions
     ***************************************************************/
    public void mouseAction(MouseEvent e, boolean doClick) {
	// Node clicks here go to the node's resource group URL.
	int ind = findNode(e.getX(), e.getY());
	if (ind != -1) {
	    performMouseAction(e, nodes[ind].rurl, 
			     nodes[ind].msg(), doClick);
	}
	else {
	    ind = findRG(e.getX(), e.getY());
	    if (ind != -1) {
		performMouseAction(e, groups[ind].url,
			     groups[ind].msg(), doClick);
	    }
	    else {
		// nothing found
		performMouseAction(e, null,
			     null, doClick);
	    }
	}
    }  // end mouseAction

    /***************************************************************
     * Override this base method 
     ***************************************************************/
    protected void setPositions() {
	// place the nodes on a half circle

	double x,y, angle, xrange, yrange;
	int size_width, size_height;
	int offset_x, offset_y;

	size_height = applet.getSize().height;
	size_width = applet.getSize().width;

	// With two nodes or fewer, the arc ends are left empty: two nodes go at 120 and 60 degrees,
	// one at 90. With more nodes both ends are used: four go at 180, 120, 60 and 0 degrees.
	double delta;

	// spread the nodes evenly over the half circle
	if (numNodes <= 2 )
	    delta = Math.PI/(numNodes+1);
	else
	    delta = Math.PI/(numNodes-1);

	// inscribe a box inside the applet
	xrange = .65 * size_width;
	// The arc's half-axes are 32.5% of the applet's width and height.
	yrange = .65 * size_height;

	for (int i=0; i < numNodes; i++) {

	    if (numNodes <=2 )
		angle = Math.PI - i * delta - delta;
	    else
		angle = Math.PI - i * delta;

	    x = size_width/2 + .5*xrange*Math.cos(angle);
	    // The sine is subtracted because screen y grows downward, so the arc bulges upward.
	    y = size_height/2 - .5*yrange*Math.sin(angle);

	    // These offsets shift the arc point to the icon's top-left. The end nodes get their own
	    // adjustments.
	    offset_x = 65;
	    offset_y = 15;

	    if (i==0) {
		offset_x = offset_x + 15;
		offset_y = offset_y - 15;
	    }
	    if (i==numNodes - 1) {
		offset_x = offset_x - 15;
		offset_y = offset_y - 15;
	    }
	    if (numNodes == 4 && (i == 0 || i == 3)) {
		// A negative offset moves the two end nodes of a four-node layout 40 pixels further down.
		offset_y = offset_y - 40;
	    }

	    nodes[i].setPos((int) x - offset_x, (int) y - offset_y);
	}
    }  // end setPositions
}
