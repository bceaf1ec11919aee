/*
 * Applet that shows a cluster view chosen by the mode parameter, paints it through an offscreen
 * buffer with a tooltip on top, and forwards mouse clicks and movement to it. A background thread
 * started by start rebuilds the cluster every 10 seconds and repaints, until stop ends the loop.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

//////////////////////////////////////////////////////////////////
//
// Join Transport View Applet
//
//////////////////////////////////////////////////////////////////

public class View extends Applet 
  implements MouseListener, MouseMotionListener, Runnable {
    //----------------------------------------------------
    //
    // private data
    //
    //----------------------------------------------------
    private int drawMode = 0;

    /**
     * The refresh thread replaces this wholesale, so painting and mouse handling use whichever
     * instance was built last.
     */
    Cluster cluster = null;
    ToolTip tooltip;

    /**
     * Offscreen image sized to the applet; invalidate clears it so paint recreates it at the
     * current size.
     */
    Image buffer;	     // Image buffer

  
    // Timer

    private Thread  refresh_thread = null;
    final int REFRESHTIME = 10000; // 10 secs

    //----------------------------------------------------
    //
    // Initialize applet for viewing
    //
    //----------------------------------------------------
    public void init() { 
	
	// Set up various objects
	drawMode = Integer.parseInt(getParameter("mode"));
	setBackground(Color.white);
	
	int width = Integer.parseInt(getParameter("width"));
	int height = Integer.parseInt(getParameter("height"));
	this.setSize(width, height);

	tooltip = new ToolTip(this, width, height);

	cluster = Cluster.clusterFactory(drawMode, this);

	// Connect mouse listener to display
	
	addMouseListener(this);
	addMouseMotionListener(this);

    }

    //----------------------------------------------------
    //
    // Drop the image buffer on invalidation
    //
    //----------------------------------------------------

    public void invalidate() {
	super.invalidate();
	buffer = null;
    }

    //----------------------------------------------------
    //
    // Mouse events
    //
    //----------------------------------------------------

    public void mouseClicked (MouseEvent e) {
	// Clicks pass doClick true; moves and exits pass false, so only a click is flagged as one.
	cluster.mouseAction(e, true);
    }

    public void mouseDragged (MouseEvent e) {
    }

    public void mouseEntered (MouseEvent e) {
	setCursor(Cursor.getDefaultCursor());
    }
  
    public void mouseExited (MouseEvent e) {
	cluster.mouseAction(e, false);
    }

    public void mouseMoved (MouseEvent e) {
	cluster.mouseAction(e, false);
    }

    public void mousePressed (MouseEvent e) {	
    }
  
    public void mouseReleased (MouseEvent e) {
    }

    //----------------------------------------------------
    //
    // Paint
    //
    //----------------------------------------------------

    public void paint(Graphics g) {
	if (buffer == null) {
	    buffer = createImage(getSize().width, getSize().height);
	}

	Graphics cg = buffer.getGraphics();
	
	cg.setClip(0, 0, getSize().width, getSize().height); 
	
	// The cluster draws into the buffer, which is then copied to the screen in one step. The
	// tooltip goes straight onto the screen graphics, so it stays above the cluster image.
	cluster.paint(cg);  
	
	g.drawImage(buffer, 0, 0, null);
	
	cg.dispose(); 
	
	tooltip.paint(g);
    }

    //----------------------------------------------------
    //
    // Run method handles refreshing the data
    //
    //----------------------------------------------------

    public void run() {
	// The loop ends once stop clears refresh_thread, checked after each 10 second sleep; an
	// interrupt only cuts the sleep short.
	while ((refresh_thread != null)) {
	    try {
		// Wait for 10 seconds
		Thread.sleep(REFRESHTIME);
	    } catch (InterruptedException e){ }
	    // Each cycle a new cluster from the factory replaces the old one, and invalidate drops the
	    // buffer before the repaint.
	    cluster = Cluster.clusterFactory(drawMode, this);
	    invalidate();
	    repaint();
	}    
    }

    //----------------------------------------------------
    //
    // The rest
    //
    //----------------------------------------------------

    public void start() {
	refresh_thread = new Thread(this);
	refresh_thread.start();
    }

    public void stop() {
	refresh_thread = null;
    }
  
    /**
     * Skips AWT's default background clear before painting, because the copied buffer covers the
     * whole area.
     */
    public void update(Graphics g) {
        paint(g);
    }
}
