import java.applet.Applet;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

/***************************************************************
 * The toolTip class
 ***************************************************************/
public class ToolTip implements Runnable {

    /**
     * The pending delay thread. run() stops once this no longer refers to it, so setting it to
     * null cancels a pending tooltip.
     */
    private volatile Thread thread = null;
    private volatile long starttime;
    private int xpos, ypos; // mouse position on screen
    private Applet applet;
    /**
     * Milliseconds the pointer must rest before the tooltip shows.
     */
    private final int DELAY = 400;
    private int appletwidth, appletheight;

    // whether the tooltip is currently shown
    private boolean visible = false;	

			       // the message to be displayed
			       // a null msg means no tooltip
    String msg = null;

    /***************************************************************
     * Constructor
     ***************************************************************/
    ToolTip(Applet applet, int width, int height) {
	this.applet = applet;
	this.appletwidth = width;
	this.appletheight = height;
    }

    /***************************************************************
     * Mouse moved.  Called by graph display classes
     ***************************************************************/
    public synchronized void mouseMoved(MouseEvent me, String msg) {

	// first check if it's an empty message
	if (me == null || msg == null) {
	    // only repaint the applet if the tooltip is already 
	    // visible (otherwise it doesn't need to be repainted)
	    if (visible) {
		visible = false;
		applet.repaint();
	    }

	    // remove any threads
	    thread = null;

	    // don't display the this.msg
	    this.msg = null;

	    // we're done
	    return;
	}

    	// for readability
	int x = me.getX(), y = me.getY();

	// start a new tooltip if none is shown or pending, or if the
	// message has changed.  Otherwise don't do anything
	if ((!visible && thread == null) || !msg.equals(this.msg)) {

	    // if tooltip is visible, then it must be erased
	    if (visible) {
		// A tooltip is restarted only when none is shown or pending, or the message changed.
		// Moving within the same message keeps the tooltip where it first appeared.
		visible = false;	

		// need to erase the previous tooltip
		applet.repaint();
	    }

	    // set tooltip to display the message
	    this.msg = msg;

	    // put the tooltip near the mouse position
	    xpos = x;
	    ypos = y;

	    // the display delay is measured from this moment
	    starttime = System.currentTimeMillis();

	    // if thread isn't already running then spawn a new one
	    if (thread == null) {
		// At most one delay thread exists. If one is pending, the new starttime just lengthens its
		// wait.
		thread = new Thread(this);
		thread.start();
	    }
	}
    }  // end mouseMoved

    /***************************************************************
     * Display a tooltip for the graph
     ***************************************************************/
    public void paint(Graphics g) {

	int MARGIN=3;		       // an integer margin size

	// If no message, no need to display anything
	// No need to display anything if there should be none visible
	if (msg == null || !visible)
	    return;

	// place the msg lines into a vector
	Vector lines = new Vector();
	// Both newline and "~" split lines. Empty tokens are dropped, so repeated separators give no
	// blank line.
	StringTokenizer tokens = new StringTokenizer(msg, "\n~");
	while (tokens.hasMoreTokens()) {
	    lines.addElement(tokens.nextToken());
	}

	int longest = 0, h = 0;
	FontMetrics metrics = g.getFontMetrics();
	int height = metrics.getHeight();
			       // the height of the entire tooltip
	int toolheight = height * lines.size();    

	// find the text line with maximum length
	for (int i=0; i < lines.size(); i++) {
	    int l = metrics.stringWidth((String)lines.elementAt(i));
	    if (l > longest)
		longest = l;
	}

	// determine the position of the tooltip
			       // 5 pixels right and 12 below the mouse
	int xpos = this.xpos+5;
	// The tooltip is drawn 5 pixels right of and 12 pixels below the pointer.
	int ypos = this.ypos+12;

	// add margins all around.  First in the height&width calculations
	longest += 2*MARGIN;
	toolheight += 2*MARGIN;

	// now check if the tooltip needs to be adjusted to fit in the applet
	if (xpos + longest >= this.appletwidth)
	    xpos = this.appletwidth - longest - 1;

	// It is pulled back inside the applet first. The clamps to 0 below then win, so a tooltip
	// larger than the applet pins to the top-left.
	if (ypos + toolheight >= this.appletheight) {
	    ypos = this.appletheight - toolheight - 1;
	}

	if (xpos < 0)
	    xpos = 0;

	if (ypos < 0)
	    ypos = 0;

	g.setColor(new Color(255, 255, 204));
			       // draw with a distinguishing color
	g.fillRect(xpos, ypos, longest, toolheight);

	g.setColor(Color.black);
  	g.drawRect(xpos, ypos, longest, toolheight);

	// The first baseline is one ascent below the top. The margin is added when drawing.
	h = ypos + metrics.getAscent();

			       // draw each line
	for (int i=0; i < lines.size(); i++) {
	    g.drawString((String)lines.elementAt(i), xpos + MARGIN, h+MARGIN);
	    h += height;
	}
    }  // end paint

    /***************************************************************
     * Wait for the delay, then show the tooltip
     ***************************************************************/
    public void run() {
	// Compared with the field each pass, so mouseMoved can stop this thread by replacing or
	// clearing it.
	Thread me = Thread.currentThread();

	while (thread == me) {
				       // get current time
	    long currentTime = System.currentTimeMillis();

	    // If too much time has elapsed then display
	    if (currentTime-starttime > DELAY) {
		// need to lock the two statements so one isn't halfway done
		// when the call to paint happens
		synchronized (this) {
		    // set to null so the next move can start a new thread
		    thread = null;

		    // set the flag to say that this should be visible
		    visible = true;

		    // display tooltip right now
		    Graphics g = applet.getGraphics();
		    paint(g);
		    g.dispose();
		}
		// now we're done
		return;
	    }
	    // The sleep covers only the remaining delay. An interrupt or a reset starttime just leads
	    // to a recheck on the next pass.
	    try {
		// wait for the rest of the delay
		Thread.sleep(DELAY - (currentTime - starttime));
	    } catch (InterruptedException e) {};
	}
    }  // end run
}  // end class ToolTip
