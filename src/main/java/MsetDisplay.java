import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

/***************************************************************
 * Display Metasets.  The object will contain metaset names,
 * node names, and will know how the metasets and nodes relate
 ***************************************************************/
public class MsetDisplay extends Cluster {
    /**
     * Count read from the first line of the meta.pl response. It sizes both metasets and every
     * node's msetCon array, so all three must be reset together.
     */
    private int numMset;

    private Mset metasets[];

    /**
     * Passed to each Mset as its size. findMset uses that size as the square hit area of a
     * metaset.
     */
    final int MSETSIZE = 30;
    final int CABLESIZE = 16;
    final int MSETCABLEXSPACE = 10;
    final int MSETCABLEYSPACE = 10;

    /***************************************************************
     * Constructor
     ***************************************************************/
    MsetDisplay(Applet a) {
	// call the super constructor
        super(a);

        // The image is registered with mt under id 0 before loadImages() runs, so it is loaded
        // along with the base cluster images.
        msetImage = a.getImage(a.getCodeBase(),
	    "images/quorum_32.gif");
        mt.addImage(msetImage, 0);
        loadImages();
    }

    /***************************************************************
     * Draw the cluster
     ***************************************************************/
    public void drawDisplay(Graphics g) {
	// first draw all the metasets
	for (int i=0; i < numMset; i++) {
	    // Drawing order sets stacking. Metasets go first, then cables, then nodes, so node icons
	    // cover cable ends.
	    metasets[i].draw(g);
	}

	// draw in the metaset connection information
	drawMsetCon(g);

        // then draw the nodes on top of the metasets
        for (int i = 0; i < numNodes; i++) {
            nodes[i].draw(g);
        }
    }  // end drawDisplay

    /***************************************************************
     * Draw in the metaset connections
     ***************************************************************/
    private void drawMsetCon(Graphics g) {
	// Every connection gets its own row on the metaset side and its own column on the node side.
	// For a metaset's second cable going to a node's first cable, y1 = mset.ypos + 2*10 and x2 =
	// node.xpos + 1*10.
	int x1, x2, y1, y2;

	// to stack up the connection lines appropriately
	int nodeLineOff[] = new int[numNodes];
	for (int i=0; i < numNodes; i++)
	    nodeLineOff[i] = 0;

	// check each metaset
	for (int m=0; m < numMset; m++) {
	    // The row counter restarts for each metaset. The node column counters in nodeLineOff carry
	    // across all metasets so one node's cables never share a column.
	    int msetLineOff=0;

	    // get the size (bounding box) of this metaset
	    Rectangle mbb = metasets[m].getSize();

	    // check each node for a connection to this metaset
	    for (int n=0; n < numNodes; n++) {
		// see whether there is a connection to this metaset
		if (nodes[n].msetCon[m] != 0) {
		    // Requires nodes[n].msetCon to hold at least numMset entries. fetchData allocates
		    // them.
		    Rectangle nbb = nodes[n].getSize();

		    // draw the connection in black
		    g.setColor(Color.black);

		    // right edge of the metaset bounding box, at this cable's row
		    x1 =  metasets[m].xpos + mbb.width + mbb.x;
		    // The (offset+1) factor keeps the first cable 10 pixels below the metaset's top rather
		    // than on its edge.
		    y1 = metasets[m].ypos + (msetLineOff+1)*MSETCABLEYSPACE; 

		    // this cable's column at the bottom of the node bounding box
		    x2 = nodes[n].xpos + (nodeLineOff[n]+1)*MSETCABLEXSPACE;
		   y2 = nodes[n].ypos + nbb.height + nbb.y;

		    // draw the top horizontal line
		    g.drawLine(x1, y1, x2, y1);

		    // draw the vertical line to the node
		    g.drawLine(x2, y1, x2, y2);

		    // a connection of type 1 is drawn bold
		    if (nodes[n].msetCon[m] == 1) {
			// make the line bolder
			g.drawLine(x1, y1-1, x2, y1-1);
			// A type 1 connection is three pixels wide: one extra line on each side of both
			// segments. Any other nonzero value draws a single-pixel cable.
			g.drawLine(x1, y1+1, x2, y1+1);

			g.drawLine(x2-1, y1, x2-1, y2);
			g.drawLine(x2+1, y1, x2+1, y2);
		    }

		    // Both counters advance only when a cable was drawn, so zero entries leave no gaps.
		    nodeLineOff[n]++;
		    msetLineOff++;
		}
	    }
	}
    }  // end drawMsetCon

    /***************************************************************
     * Fetch Cluster/Metaset data from the server
     ***************************************************************/
    protected void fetchData() {
	// fetch the node data.  This will put in all the node info
	// and status and set up the connections, etc.
	getNodes();

	// fetch the metaset data
	BufferedReader in = null;
	try {
	    // Response layout: a count line, then a name line and a status line per metaset. After
	    // that come connection values grouped by metaset, one line per node in node order.
	    URL devstatUrl = new URL(applet.getCodeBase() +
		"cgi-bin/device/meta.pl");

	    in = new BufferedReader(new
		InputStreamReader(devstatUrl.openStream()));

            // first read how many msets
	    String line = in.readLine();
	    // A non-numeric or missing first line throws NumberFormatException. Neither handler below
	    // catches it.
	    numMset = Integer.parseInt(line);
	    metasets = new Mset[numMset];

	    // read all the metasets
	    int m = 0, n = 0, con;
	    for (m=0; m < numMset; m++) {
		// create the metaset and specify it's name
		line = in.readLine();
		// The name line is used unchanged both as the label and in the device_view.pl query.
		metasets[m] = new Mset(line, this, MSETSIZE);

		// set the metaset url
		metasets[m].setURL(applet.getCodeBase()
			+ "cgi-bin/device/" +
			"device_view.pl?Devicegroup" +
			"=" + line);

		// fetch the config status (online, offline)
		line = in.readLine();
		metasets[m].setStatus(line);
	    }

	    // initialize the metaset connections of each node
	    m=0; n=0;
	    // Fresh zero-filled arrays, so connection values missing at the end of the stream mean "no
	    // connection".
	    for (n=0; n < numNodes; n++) {
		nodes[n].msetCon = new int[numMset];
	    }

	    // now read in all the connections
	     n=0;
	    String tmpLine;
	    // After numNodes values the index wraps to the next metaset. More than numMset*numNodes
	    // values runs past the arrays.
	    while ((tmpLine = in.readLine()) != null) {
		// check to see whether we're wrapping lines
		if (n == numNodes) {
		    m++;
		    n = 0;
		}

		// 0 means no connection, 1 a bold cable, and any other value a plain cable.
		con = Integer.parseInt(tmpLine);
		nodes[n].msetCon[m] = con;
		n++;
	    }
	}

	// need to catch these because of our call to URL
	catch (MalformedURLException e) {
	    System.err.println("Caught URL exception");
	} 
	catch (IOException e) {
	    System.err.println("Caught IOException 3" + e);
	    numMset = 0;	// the metasets read so far are incomplete
        }
	finally {
	    try { if (in != null) in.close(); } catch (IOException e) {}
	}
    }

    /***************************************************************
     * Find a given metaset based on x,y value
     ***************************************************************/
    private int findMset(int x, int y) {

	// The comparisons are strict, so a point exactly on a metaset's border does not hit. The first
	// match wins, and -1 means none.
	for (int i = 0; i < numMset; i++) {
	    // see if the x is in the metaset's x range
	    if (x > metasets[i].xpos &&
		x < (metasets[i].xpos + metasets[i].size)) {
		// see if the y is in the metaset's y range
		if (y > metasets[i].ypos &&
		    y < (metasets[i].ypos + metasets[i].size))
		    return(i);
	    }
	}
	return(-1);
    }

    /***************************************************************
     * Handle mouse actions
     ***************************************************************/
    public void mouseAction(MouseEvent e, boolean doClick) {
	// Nodes are tested first because they are drawn on top of metasets.
	int ind = findNode(e.getX(), e.getY());
	if (ind != -1) {
	    performMouseAction(e, nodes[ind].url, 
			     nodes[ind].msg(), doClick);
	}
	else {
	    ind = findMset(e.getX(), e.getY());
	    if (ind != -1) {
		performMouseAction(e, metasets[ind].url, 
			     metasets[ind].msg(), doClick);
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
	// Metasets are stacked in one column on the left. Nodes are placed in a row to their right,
	// each as wide as its box needs.
	int x,y;
	// place the nodes horizontally across the top of the page

	final int starty = 50;

	// minimum gap between metasets
	int gap = MSETCABLEYSPACE * 2;

	// Largest leftward overhang (-bb.x) of any metaset box. Shifting every metaset right by it
	// keeps labels inside the canvas.
	int minMsetX=0;
	int maxMsetX=0;
	int minNodeX=0;
	// Height of the tallest node box, so the first metaset starts below all nodes.
	int maxNodeY=0;

	// to stack up the connection lines appropriately
	int nodeLineOff[] = new int[numNodes];

	// initialize
	for (int n=0; n < numNodes; n++) {
	    nodeLineOff[n] = 0;

	    // find how far the node boxes reach left and down
	    Rectangle bb = nodes[n].getSize();

	    // A negative bb.x means the box reaches left of xpos.
	    if (-bb.x > minNodeX) 
		minNodeX = -bb.x;

	    if (bb.height > maxNodeY)
		maxNodeY = bb.height;
	}

	// place the metasets below the nodes
	y = starty + maxNodeY;

	// Each metaset slot is at least (connections+2)*10 tall, which leaves one row above and one
	// below the cables. With 3 connections and a 40-pixel box it takes 50, plus the 20-pixel gap.
	for (int m=0; m < numMset; m++) {
            int numMsetCon = 0;

	    // count the number of metaset connections
	    for (int n=0; n < numNodes; n++) {
		// see whether there is a connection to this metaset
		if (nodes[n].msetCon[m] != 0) {
		    numMsetCon++;
		    nodeLineOff[n]++;
		}
	    }

	    // get the size of the metaset
	    Rectangle bb = metasets[m].getSize();

	    // determine how far the metasets reach to the left
	    if (-bb.x > minMsetX) 
		minMsetX = -bb.x;

	    // The x of 0 is provisional. It is only known once every metaset's overhang has been seen.
	    metasets[m].setPos(0, y);

	    // plus 1 row below for retry
	    // plus 1 row above for label
	    if ((numMsetCon+2)*MSETCABLEYSPACE > bb.y + bb.height)
		y += (numMsetCon+2)*MSETCABLEYSPACE;
	    else
		y += (bb.y + bb.height);

	    // leave a margin
	    y += gap;
	}

	// leave cabling marging
	minMsetX += MSETCABLEXSPACE;

	// offset the metasets to the right
	for (int m=0; m < numMset; m++) {
	    // Second pass: minMsetX is final only after the loop above.
	    metasets[m].setPos(minMsetX, metasets[m].ypos);

	    Rectangle bb = metasets[m].getSize();

	    if (metasets[m].xpos + bb.x + bb.width > maxMsetX)
	      maxMsetX = metasets[m].xpos + bb.x + bb.width;
	}

	// leave a margin
	x = maxMsetX + 5;

         // to stack up the connection lines appropriately
	for (int n=0; n < numNodes; n++) {
	    Rectangle bb = nodes[n].getSize();

	    // Subtracting bb.x puts the left edge of the node's box, not its icon, at x.
	    nodes[n].setPos(x-bb.x, starty);

	    // see if there is room for all the connection lines
	    // in the absence of a wider metaset
	    if ((nodeLineOff[n] + 2)*MSETCABLEXSPACE - bb.x > bb.width)
		x += (nodeLineOff[n] + 2)*MSETCABLEXSPACE - bb.x;
	    else
		x += bb.width;

	    // leave a margin
	    x += MSETCABLEXSPACE;
	}

    }  // end setPositions
}
