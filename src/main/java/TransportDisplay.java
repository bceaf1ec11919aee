/*
 * Draws the transport layout of a cluster: nodes with their adapters stacked beside them,
 * junctions in a row across the top, and cables joining adapters to junctions or to other
 * adapters. fetchData reads counts and records line by line from a server script into the adapter,
 * junction and cable arrays, and folds reported path problems into pathStatus and a message text.
 * setPositions then lays those arrays out from their sizes and asks for a bigger page when they do
 * not fit. drawDisplay paints them, and mouseAction hit-tests the pointer against the same arrays
 * to pick a link and message.
 */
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
import java.util.StringTokenizer;

//////////////////////////////////////////////////////////////////
//
// Transport view of transport cluster
//
//////////////////////////////////////////////////////////////////


public class TransportDisplay extends Cluster {
    //----------------------------------------------------
    //
    // private data
    //
    //----------------------------------------------------
 
    private int   numAdapters, numJunctions, numCables;
    /**
     * Filled by fetchData; drawing, hit-testing and layout read only the first numAdapters,
     * numJunctions and numCables entries.
     */
    private Adapter adapters[];
    private Cable cables[];
    private Junction junctions[];
    /**
     * Newline-separated text of every path problem message; pathStatus holds the numerically
     * largest status among them, and 0 when there is none.
     */
    private String pathProblems;
    /**
     * Hit area of the problems label; setPositions sets it only when pathStatus is non-zero.
     */
    private Rectangle pathProblemsRect;
    private int     pathStatus;


    final int JUNCTIONSIZE = 30;
    final int ADAPTERXSIZE = 12;
    final int ADAPTERYSIZE = 9;
    /**
     * findCable adds this to a cable index to mark a hit on the second end's link, and mouseAction
     * subtracts it again, so cable indices below 1000 decode correctly.
     */
    final int CABLEOFFSET = 1000;

    final String TRANSPORT_VIEW = "/cgi-bin/transport/transport_view.pl";

    private URL transportViewURL;

    //----------------------------------------------------
    //
    // Constructor
    //
    //----------------------------------------------------
  
    TransportDisplay(Applet a) {
	super(a);

	// Transport cluster objects

        adapterImage = a.getImage(a.getCodeBase(),"images/transport/mini_adapter.gif");
	mt.addImage(adapterImage, 0);

        junctionImage = a.getImage(a.getCodeBase(),"images/transport/junction_32.gif");
	mt.addImage(junctionImage, 0);
	
	loadImages();

	try {
	    // Target of clicks on the path problems label; if the URL cannot be formed, the field
	    // stays null.
	    transportViewURL = new URL(applet.getCodeBase()+TRANSPORT_VIEW);
	} catch (Exception e) {
	}
    }

    /**
     * True when x lies in the closed range between a and b, in either order; for example,
     * between(5, 8, 3) is true and between(9, 8, 3) is false.
     */
    private boolean between(int x, int a, int b) {
	return ((a <= x && x <= b) || (b <= x && x <= a));
    }

    //----------------------------------------------------
    //
    // Draw display
    //
    //----------------------------------------------------
  
    public void drawDisplay(Graphics g) {
	int i;
	// pathStatus stays 0 unless fetchData read at least one path problem.
	if (pathStatus != 0) {
	    drawProblems(g);
	}
	// Cables are painted before junctions, adapters and nodes, so those boxes cover the line ends
	// that meet them.
	for (i=0; i<numCables; i++) {
	    cables[i].draw(g);
	}
	for (i=0; i<numJunctions; i++) {
	    junctions[i].draw(g);
	}
	for (i=0; i<numAdapters; i++) {
	    adapters[i].draw(g);
	}
	for (i=0; i<numNodes; i++) {
	    nodes[i].draw(g);
	}
    }

    private void drawProblems(Graphics g) {
	final int XOFFSET = 15;
	final int YOFFSET = 1;
	// fetchData yields MAJOR for waiting paths and CRITICAL for offline or faulted ones. CRITICAL
	// falls through to the critical icon.
	if (pathStatus == Cluster.MINOR) {
	    g.drawImage(minor14Image, YOFFSET, YOFFSET, applet);
	} else if (pathStatus == Cluster.MAJOR) {
	    g.drawImage(major14Image, YOFFSET, YOFFSET, applet);
	} else {
	    g.drawImage(critical14Image, YOFFSET, YOFFSET, applet);	    
	}
	g.setColor(Color.black);
	// Placing the baseline at YOFFSET plus the font ascent puts the top of the text level with the
	// top of the icon.
	g.drawString(messages.getString("path problems"), XOFFSET,
		     YOFFSET+metrics.getAscent());
    }

    //----------------------------------------------------
    //
    // Read data from server and store
    //
    //----------------------------------------------------
  
    protected void fetchData() {
	URL url;
	int i, n, nCon, nProb;
	String name, name1, name2, type, type1, type2, status;

	// Initialize node data

	getNodes();

	// The junction and cable counts and the problem state are cleared before the connection opens,
	// so a failure before those sections are read leaves them empty instead of showing the
	// previous fetch.
	numJunctions = 0;
        numCables = 0;
	pathProblems = "";
	pathStatus = 0;

	BufferedReader s = null;
	try {
	    // Open connection
	    url = new URL(applet.getCodeBase() + 
			"cgi-bin/transport/adapter.pl");
	    // The response is line oriented: a count, then a fixed number of lines per record, in the
	    // order adapters, junctions, cables, path problems; every read below depends on that
	    // order.
	    s = new BufferedReader(
		new InputStreamReader(url.openStream()));

	    for (i=0; i<numNodes; i++) {
		nodes[i].setStyle(1);
	    }

	    // Read adapters

	    numAdapters = Integer.parseInt(s.readLine()); // Num adapters
	    adapters = new Adapter[numAdapters];
	    n = 0;
	    for (i=0; i<numAdapters; i++) {
		// Each adapter record is three lines: the index of its node in nodes, the adapter name and
		// its status. The node's name goes into the detail link, so a node nodeB and an adapter a0
		// give name=nodeB:a0.
		nCon = Integer.parseInt(s.readLine());
		name = s.readLine();
		status = s.readLine();
		adapters[i] = new Adapter(name, nCon, this, ADAPTERXSIZE, ADAPTERYSIZE);
		adapters[i].setStatus(status);
		adapters[i].setURL(applet.getCodeBase() + "cgi-bin/transport/transport_view.pl" 
				      +"?type=Adapter&name=" 
				      + nodes[nCon].name + ":" + name);
	    }

	    // Read junctions
	    numJunctions = Integer.parseInt(s.readLine());
	    junctions = new Junction[numJunctions];
	    n = 0;
	    for (i=0; i<numJunctions; i++) {
		// Each junction record is two lines, the name and then the status; the detail link is set
		// between the two reads.
		name = s.readLine();
		junctions[i] = new Junction(name, this, JUNCTIONSIZE);
		junctions[i].setURL(applet.getCodeBase() + "cgi-bin/transport/transport_view.pl" 
				      +"?type=Junction&name=" 
				      + name);
		status = s.readLine();
		junctions[i].setStatus(status);
	    }

	    // Read cables
	    numCables = Integer.parseInt(s.readLine());
	    cables = new Cable[numCables];
	    for (i=0; i<numCables; i++) {
		// Each cable record is seven lines: the status, then the type, name and index of the first
		// end, then the same three for the second end. setPositions later uses the indices to
		// select entries of adapters or junctions.
		status = s.readLine();
		type1  = s.readLine();
		name1  = s.readLine();
		nCon   = Integer.parseInt(s.readLine());
		type2  = s.readLine();
		name2  = s.readLine();
		n      = Integer.parseInt(s.readLine());
		cables[i] = new Cable(name1, type1, nCon,
				      name2, type2, n, this);
		String url1, url2;
		// A first end that is not an adapter gets no adapter link; setPositions also skips such
		// cables.
		if (type1.equals("adapter")) {
		    url1 = "cgi-bin/transport/transport_view.pl"
			+"?type=Adapter&name=" + name1;
		} else {
		    url1 = null;
		}
		if (type2.equals("adapter")) {
		    url2 = "cgi-bin/transport/transport_view.pl"
			+"?type=Adapter&name=" + name2;
		} else {
		    // A junction end name may carry a suffix after '@', which is cut off for the link, so
		    // sw1@3 becomes sw1. A name that starts with '@' is kept whole, because only k > 0
		    // cuts.
		    int k = name2.indexOf('@');
		    if (k > 0) name2 = name2.substring(0, k);
		    url2 = "cgi-bin/transport/transport_view.pl"
			+"?type=Junction&name=" + name2;
		}
		cables[i].setStatus(status);
		// The general transport view URL is passed as a third link alongside the two end links.
		cables[i].setURL(applet.getCodeBase() + url1,
				   applet.getCodeBase() + url2,
				   applet.getCodeBase() +TRANSPORT_VIEW);
	    }

	    // Read path problems

	    nProb = Integer.parseInt(s.readLine());
	    for (i=0; i<nProb; i++) {
		StringTokenizer st = new StringTokenizer(s.readLine(), " \n");
		status = st.nextToken();
		int adapter1 = Integer.parseInt(st.nextToken());
		int adapter2 = Integer.parseInt(st.nextToken());
		int whichCable = -1;
		String problemMsg; 
		int    msgStatus = 0;
		// Status words are compared case-insensitively; any word other than waiting or offline is
		// treated as faulted.
		if (status.toLowerCase().equals("waiting")) {
		    problemMsg = messages.getString("path waiting");
		    msgStatus = Cluster.MAJOR;
		} else if (status.toLowerCase().equals("offline")) {
		    problemMsg = messages.getString("path offline");
		    msgStatus = Cluster.CRITICAL;
		} else {
		    problemMsg = messages.getString("path faulted");
		    msgStatus = Cluster.CRITICAL;
		}
		Object msgArgs[] = { adapters[adapter1].fullname,
				     adapters[adapter2].fullname };
		// pathStatus keeps the numerically largest status seen across all problems.
		if (msgStatus > pathStatus) {
		    pathStatus = msgStatus;
		}
		// The template is filled with the full names of both adapters, then given a newline so
		// pathProblems lists one problem per line.
		problemMsg = I18n.formatString(problemMsg, msgArgs);
		problemMsg += "\n";
		pathProblems += problemMsg;
		// Every cable receives the adapter pair, the message and the status through badPath.
		for (n=0; n<numCables; n++) {
		    cables[n].badPath(adapter1, adapter2,
				      problemMsg, msgStatus);
		}
	    }

	} catch (MalformedURLException e) {
	    System.err.println("Caught URL exception");
	} catch (IOException e) {
	    System.err.println("Caught IOException " + e);
	    // the arrays read so far are incomplete
	    numAdapters = numJunctions = numCables = 0;
	} finally {
	    // The reader is closed on every way out of the try, including after errors; a failing
	    // close is ignored.
	    try { if (s != null) s.close(); } catch (IOException e) {}
	}
    }
  
    //----------------------------------------------------
    //
    // Find objects
    //
    //----------------------------------------------------

    private int findAdapter(int x, int y) {
	int i;
	// The point is shifted into the adapter's own coordinates by subtracting xpos and ypos before
	// testing its size rectangle. The first match wins, and -1 means no hit.
	for (i=0; i<numAdapters; i++) {
	    if (adapters[i].getSize().contains(x-adapters[i].xpos, y-adapters[i].ypos)) {
		return i;
	    }
	}
	return -1;
    }

    private int findCable(int x, int y) {
	final int SENSWIDTH = 6;
	int i, offset1, offset2, offset3, offset4;
	// A point within SENSWIDTH pixels of the first end's height, with x between the end x values,
	// returns i. A point within the same distance of the second end's height (adapter second ends
	// only), or of the vertical run at x2 with y between the end heights, returns i plus
	// CABLEOFFSET.
	for (i=0; i<numCables; i++) {
	    offset1 = x - cables[i].x1; if (offset1 < 0) offset1 *= -1;
	    offset2 = x - cables[i].x2; if (offset2 < 0) offset2 *= -1;
	    offset3 = y - cables[i].y1; if (offset3 < 0) offset3 *= -1;
	    offset4 = y - cables[i].y2; if (offset4 < 0) offset4 *= -1;
	    // For x1=100, y1=50, x2=200, y2=80, the point (150,53) is 3 from y1 and returns i. The
	    // point (198,65) misses both heights by 15 but lies 2 from x2, so it returns i+1000.
	    if (between(x, cables[i].x1, cables[i].x2)) {
		if (offset3 < SENSWIDTH) {
		    return i;
		} else if (offset4 < SENSWIDTH && cables[i].type2.equals("adapter")) {
		    return i+CABLEOFFSET;  // Offset 1000 for link from adapter 2
		}
	    }
	    if (between(y, cables[i].y1, cables[i].y2)) {
		if (offset2 < SENSWIDTH) {
		    return i+CABLEOFFSET;
		}
	    }
	}
	return -1;
    }

    private int findJunction(int x, int y) {
	int i;
	// Uses the same relative-coordinate test as findAdapter, applied to junctions.
	for (i=0; i<numJunctions; i++) {
	    if (junctions[i].getSize().contains(x-junctions[i].xpos, y-junctions[i].ypos)) {
		return i;
	    }
	}
	return -1;
    }

    private int findProblems(int x, int y) {
	if (pathProblemsRect != null) {
	    // Returns 1 for a hit on the problems label and -1 otherwise, matching the -1 convention
	    // of the other finders.
	    if (pathProblemsRect.contains(x,y)) return 1;
	}
	return -1;
    }

    //----------------------------------------------------
    //
    // Mouse handling
    //
    //----------------------------------------------------

    public void mouseAction(MouseEvent e, boolean doClick) {
	int i;
	// Hit tests run in a fixed order, so where objects overlap, the problems label wins, then
	// nodes, adapters, junctions and finally cables.
	if ((i = findProblems(e.getX(), e.getY())) != -1) {
	    performMouseAction(e, transportViewURL, pathProblems, doClick);
	} else if ((i = findNode(e.getX(), e.getY())) != -1) {
	    performMouseAction(e, nodes[i].turl, nodes[i].msg(), doClick);
	} else if ((i = findAdapter(e.getX(), e.getY())) != -1) {
	    performMouseAction(e, adapters[i].url, adapters[i].msg(), doClick);
	} else if ((i = findJunction(e.getX(), e.getY())) != -1) {
	    performMouseAction(e, junctions[i].url, junctions[i].msg(), doClick);
	} else if ((i = findCable(e.getX(), e.getY())) != -1) {
	    boolean which = true; // true = url1, false = url2
	    // Decodes findCable's result: values at or above CABLEOFFSET select the second end's link
	    // and message.
	    if (i >= CABLEOFFSET) {
		which = false;
		i -= CABLEOFFSET;
	    }
	    performMouseAction(e, cables[i].getURL(which), cables[i].msg(which), doClick);
	} else {
	    // When nothing is under the pointer, performMouseAction is still called, with no link and
	    // no message.
	    performMouseAction(e, null, null, doClick);
	}
     }

    //----------------------------------------------------
    //
    // Set display positions
    //
    //----------------------------------------------------

    protected void setPositions() {
	int i, ydispl, cury;
	int maxHeight, maxWidth, height, width;
	int adapterTotalWidth;

	maxHeight = 0;
	maxWidth = 0;

	height = applet.getSize().height;
        width = applet.getSize().width;

	int numSpecialCables = 0;

        // Each adapter-to-adapter cable gets its own vertical lane between the adapter column and
        // the junctions, so their number widens that gap.
        for (i=0; i<numCables; i++) {
            if (cables[i].type1.equals("adapter")
              && cables[i].type2.equals("adapter")) {
                numSpecialCables++;
            }
        }

	// Area of the path problems label, if any

	final int XOFFSET = 15;
	final int YOFFSET = 1;
	if (pathStatus != 0) {
	    String pathProblemsName = messages.getString("path problems");
	    int pathProblemsWidth = metrics.stringWidth(pathProblemsName);
	    int pathProblemsHeight = metrics.getAscent();
	    int pathProblemsDescent = metrics.getDescent();
	    // The rectangle starts at (1,1) and spans the icon offset plus the label width plus 5, and
	    // the font's full height plus 2. It serves for hit testing and as a lower bound for the
	    // first node row and the junction column.
	    pathProblemsRect = new Rectangle(YOFFSET, YOFFSET, 
			XOFFSET + pathProblemsWidth + 5,
			pathProblemsHeight+pathProblemsDescent+2);
	}

	// Location of nodes and their adapters

	final int NODESPACE = 20;

	int node;
	int nodeStartY = 2;
	int[] nodeHeight = new int[numNodes];
	int nodeStartX = 0;
	int nodeEndX = 0;
	int ty[] = new int[numNodes];
	Rectangle nodeRect;

	for (i=0; i<numNodes; i++) {
	    // nodeHeight starts at 2 and gains each adapter's height, less its rectangle's y, for the
	    // node the adapter belongs to; later the node's own height replaces the sum when it is
	    // larger.
	    nodeHeight[i] = nodeStartY;
	    nodeRect = nodes[i].getSize();
	    // nodeStartX ends up 10 left of the smallest node rectangle x (and at most -10), so
	    // placing nodes at -nodeStartX keeps their left edges at least 10 pixels in.
	    if (nodeRect.x < nodeStartX) nodeStartX = nodeRect.x;
	}
	for (i=0; i<numAdapters; i++) {
	    node = adapters[i].node;
	    nodeRect = adapters[i].getSize();
	    nodeHeight[node] += nodeRect.height-nodeRect.y;
	}

	nodeStartX -= 10;

	// Location of junctions

	final int JUNCTIONHSPACE = 30;
	final int JUNCTIONVSPACE = 20;
	int qx, ux;
	cury = 10;
	ydispl = 0;
	if (numJunctions > 0) {
	    nodeRect = junctions[0].getSize();
	    // Junctions share one row, whose y is the negative of the first junction's rectangle y so
	    // that its top sits at 0. Nodes start beneath that row, or at 10 when there are no
	    // junctions.
	    ydispl = -nodeRect.y;
	    cury = ydispl+nodeRect.height + JUNCTIONHSPACE;
	}
	// The first node never starts above the bottom of the problems label.
	if (pathProblemsRect != null) {
	    if (cury < pathProblemsRect.y+pathProblemsRect.height) {
		cury = pathProblemsRect.y+pathProblemsRect.height;
	    }
	}
	for (i=0; i<numNodes; i++) {
	    nodeRect = nodes[i].getSize();
	    if (nodeRect.height > nodeHeight[i]) {
		nodeHeight[i] = nodeRect.height;
	    }

	    if (-nodeStartX + nodeRect.x + nodeRect.width > nodeEndX) {
		nodeEndX = -nodeStartX + nodeRect.x + nodeRect.width;
	    }

	    // Nodes stack downwards with NODESPACE between them; ty records where each node's next
	    // adapter goes, starting 2 pixels below the node's top.
	    nodes[i].setPos(-nodeStartX, cury);
	    ty[i] = cury+2;
	    cury += nodeHeight[i]+NODESPACE;

	    if (nodes[i].ypos + nodeRect.height> maxHeight) {
		maxHeight = nodes[i].ypos + nodeRect.height;
	    }
	}
	            
	adapterTotalWidth = 0;
	ux = nodeEndX;
	for (i=0; i<numAdapters; i++) {
	    node = adapters[i].node;
	    // Adapters stand in one column at the right edge of the widest node, and stack under their
	    // own node in array order.
	    adapters[i].setPos(ux, ty[node]);
	    nodeRect = adapters[i].getSize();
	    ty[node] += nodeRect.height;

	    if (ux + nodeRect.width > adapterTotalWidth) {
		adapterTotalWidth = ux+ nodeRect.width;
	    }
	    if (adapters[i].ypos + nodeRect.height> maxHeight) {
		maxHeight = adapters[i].ypos + nodeRect.height;
	    }
	}
	if (adapterTotalWidth > maxWidth) {
	    maxWidth = adapterTotalWidth;
	}
        // Junctions begin 80 pixels right of the adapter column plus 20 for each
        // adapter-to-adapter lane, and never left of the problems label's right edge.
        qx = adapterTotalWidth+80;
	if (numSpecialCables > 0) qx += numSpecialCables*NODESPACE;

	if (pathProblemsRect != null) {
	    if (qx < pathProblemsRect.x+pathProblemsRect.width) {
		qx = pathProblemsRect.x+pathProblemsRect.width;
	    }
	}

        int junctionCableEnds[] = new int[numJunctions];
        for (i=0; i<numJunctions; i++) {
            junctionCableEnds[i] = 0;
        }
        // Counts the cable ends at each junction so the junction can be sized to fit them.
        for (i=0; i<numCables; i++) {
	    if (cables[i].type1.equals("junction")) {
		junctionCableEnds[cables[i].index1]++;
	    }
	    if (cables[i].type2.equals("junction")) {
		junctionCableEnds[cables[i].index2]++;
	    }
        }
	int[] nextCableX = new int[numJunctions];
	final int CABLESPACE = 10;
	for (i=0; i<numJunctions; i++) {
	    int swidth = junctions[i].getSize().width;
	    // With too many ends the junction is widened: 5 ends give (5-1)*10 = 40 > 30, so the
	    // junction shifts 5 right, its cables start at qx, and its slot becomes the larger of
	    // width+5 and 40+20 = 60. Otherwise cables start 2 pixels in.
	    int offset = (junctionCableEnds[i]-1)*CABLESPACE;
	    if (offset > JUNCTIONSIZE) {
		int extension = (offset-JUNCTIONSIZE)/2;
		nextCableX[i] = qx;
		junctions[i].setPos(qx+extension, ydispl);
		swidth += extension;
		offset += JUNCTIONVSPACE;
		if (offset > swidth) {
		    swidth = offset;
		}
	    } else {
		junctions[i].setPos(qx, ydispl);
		nextCableX[i] = qx+2;
	    }
	    // qx advances by the slot width so the next junction starts after this one, and maxWidth
	    // tracks the rightmost edge.
	    qx += swidth;
	    if (junctions[i].xpos + swidth > maxWidth) {
		maxWidth = junctions[i].xpos + swidth;
	    }
	}
	int cx1, cy1, cx2, cy2, ind1, ind2;
	for (i=0; i<numCables; i++) {
	    ind1 = cables[i].index1;
	    ind2 = cables[i].index2;
            // The first end attaches at the adapter's right edge, half its height down; a cable
            // whose first end is not an adapter is reported and left unplaced.
            if (cables[i].type1.equals("adapter")) {
	        nodeRect = adapters[ind1].getSize();
		cx1 = adapters[ind1].xpos + nodeRect.width;
		cy1 = adapters[ind1].ypos + adapters[ind1].ysize/2;
            } else {
                System.out.println("Bad cable: first end not adapter");
		continue;
            }
	    if (cables[i].type2.equals("adapter")) {
	        // Adapter-to-adapter lanes are handed out right to left. With adapterTotalWidth 100
	        // and two such cables, the first lane is at x 100+30+10+40 = 180 and the second at
	        // 160, because numSpecialCables drops after each.
	        cx2 = adapterTotalWidth + JUNCTIONHSPACE 
		  + CABLESPACE + numSpecialCables*NODESPACE; 
		cy2 = adapters[ind2].ypos + adapters[ind2].ysize/2;
		numSpecialCables--;
	    } else {
	        // Junction ends take successive x slots 10 apart and meet the junction's bottom edge.
	        cx2 = nextCableX[ind2];
		nextCableX[ind2] += CABLESPACE;
	        nodeRect = junctions[ind2].getSize();
		cy2 = junctions[ind2].ypos + nodeRect.y
		    + nodeRect.height;
	    }
	    cables[i].setPos(cx1, cy1, cx2, cy2);
	    if (cx2+CABLESPACE > maxWidth) {
		maxWidth = cx2+CABLESPACE;
	    }
	}

	// Need to enlarge window?

	if (maxWidth > width || maxHeight > height) {
	    String docBase = applet.getDocumentBase() + "";
	    int xmaxIndex = docBase.indexOf("&xmax=");
	    if (xmaxIndex > 0) {
		docBase = docBase.substring(0, xmaxIndex);
	    }
	    String needmore = docBase + "&xmax=" + maxWidth 
		+ "&ymax="+ maxHeight;
	    System.out.println("Need to enlarge applet from " 
		+ width + " " + height + " to " +
		maxWidth + " " + maxHeight + ": " +needmore);
	   
	    try {
	        URL nmURL = new URL(needmore);
		applet.getAppletContext().showDocument(nmURL, "_self");
	    } catch (MalformedURLException e) {
		System.out.println("Bad url " + needmore
		   + ": " + e);
	    }
	}
    }
}
