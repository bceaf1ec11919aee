import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

//////////////////////////////////////////////////////////////////
//
// Starts the View through the browser's stand-in, on CGI responses
// that a test writes into a folder: the page's code base.
//
//////////////////////////////////////////////////////////////////

public abstract class ViewHarness {
    @Rule public TemporaryFolder base = new TemporaryFolder();

    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    AppletHost host;

    @Before public void capture() {
	System.setOut(new PrintStream(printed, true));
    }

    @After public void close() {
	if (host != null)
	    host.close();
	System.setOut(stdout);
    }

    // Writes one CGI response under cgi-bin, a line for each value
    void write(String path, Object... lines) throws IOException {
	File file = new File(base.getRoot(), "cgi-bin/" + path);
	file.getParentFile().mkdirs();
	StringBuilder text = new StringBuilder();
	for (Object line : lines)
	    text.append(line).append('\n');
	Files.writeString(file.toPath(), text);
    }

    // The page's name, with its query, then the applet parameters
    void open(String page, String... params) throws Exception {
	String[] args = new String[params.length + 1];
	args[0] = base.getRoot().toURI() + page;
	System.arraycopy(params, 0, args, 1, params.length);
	host = new AppletHost(args);
    }

    String codeBase() {
	return host.getCodeBase().toString();
    }

    // Moves the mouse to (x, y); answers the tooltip's message
    String hover(int x, int y) {
	host.view.dispatchEvent(new MouseEvent(host.view, MouseEvent.MOUSE_MOVED,
					       0, 0, x, y, 0, false));
	return host.view.tooltip.msg;
    }

    String hover(Node node) {
	return hover(node.xpos + node.size/2, node.ypos + node.size/2);
    }

    void click(int x, int y) {
	host.view.dispatchEvent(new MouseEvent(host.view, MouseEvent.MOUSE_CLICKED,
					       0, 0, x, y, 1, false));
    }

    // The last printed line that starts with the prefix, less the prefix
    String last(String prefix) {
	String found = null;
	for (String line : printed.toString().split("\n"))
	    if (line.startsWith(prefix))
		found = line.substring(prefix.length());
	return found;
    }

    Node node(int i) {
	return host.view.cluster.nodes[i];
    }

    // A private array of the cluster display
    Object[] items(String name) throws Exception {
	Field field = host.view.cluster.getClass().getDeclaredField(name);
	field.setAccessible(true);
	return (Object[]) field.get(host.view.cluster);
    }
}
