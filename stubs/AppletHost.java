//////////////////////////////////////////////////////////////////
//
// STAND-IN for the web browser's Java plug-in, which hosts the
// View applet on the cluster manager's pages. No applet viewer
// runs on this JDK, so this does the browser's part and no more:
// it gives the applet its parameters, code base and document
// base, and prints what a browser would show or load.
//
//   java -cp target/classes stubs/AppletHost.java PAGE-URL mode=1 width=600 height=400 [lang=..] [country=..]
//
//////////////////////////////////////////////////////////////////

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletHost implements AppletStub, AppletContext {
    final Frame frame = new Frame("Cluster view");
    final View view = new View();
    private final URL page, codeBase;
    private final Map<String, String> params = new HashMap<>();
    private boolean active = false;

    //----------------------------------------------------
    //
    // Page URL, then the applet parameters as name=value
    //
    //----------------------------------------------------

    AppletHost(String[] args) throws MalformedURLException {
	page = new URL(args[0]);
	codeBase = new URL(page, ".");
	for (int i = 1; i < args.length; i++) {
	    int eq = args[i].indexOf('=');
	    params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
	}

	// The page sizes the applet. init needs it displayable, and it stays hidden so that no
	// paint comes before init has made the cluster.
	view.setStub(this);
	view.setPreferredSize(new Dimension(Integer.parseInt(getParameter("width")),
					    Integer.parseInt(getParameter("height"))));
	frame.add(view);
	frame.pack();
	view.setVisible(false);
	view.init();
	view.setVisible(true);
	frame.setVisible(true);
	active = true;
	view.start();

	frame.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		close();
		System.exit(0);
	    }
	});
    }

    public static void main(String[] args) throws MalformedURLException {
	new AppletHost(args);
    }

    void close() {
	active = false;
	view.stop();
	view.destroy();
	frame.dispose();
    }

    //----------------------------------------------------
    //
    // AppletStub
    //
    //----------------------------------------------------

    public boolean isActive() { return active; }
    public URL getDocumentBase() { return page; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return params.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    //----------------------------------------------------
    //
    // AppletContext: there is no browser window, so the
    // status bar and the documents to load are printed.
    //
    //----------------------------------------------------

    public Image getImage(URL url) {
	return Toolkit.getDefaultToolkit().getImage(url);
    }

    public void showStatus(String status) {
	System.out.println("status: " + status);
    }

    public void showDocument(URL url, String target) {
	System.out.println("showDocument: " + url + " " + target);
    }

    public void showDocument(URL url) { }
    public AudioClip getAudioClip(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return null; }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
}
