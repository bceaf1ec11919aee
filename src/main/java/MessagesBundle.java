/*
 * English messages as a ListResourceBundle, looked up by key through ResourceBundle.getString; the
 * {0} and {1} patterns are filled by I18n.formatString with names such as adapter or cable
 * endpoints.
 */
import java.util.ListResourceBundle;

public class MessagesBundle extends ListResourceBundle
{
    /**
     * Junction and Mset pass their raw status as a key, so a status with no entry here makes
     * getString throw MissingResourceException.
     */
    static Object[][] contents = {
	{"Offline",             "Offline"},
	{"offline",             "Offline"},
	{"Online",              "Online"},
	{"online",              "Online"},
	{"Enabled",             "Enabled"},
	{"enabled",             "Enabled"},
	{"Disabled",            "Disabled"},
	{"disabled",            "Disabled"},
	{"adapter enabled",     "Adapter {0} is enabled"},
	{"adapter disabled",    "Adapter {0} is disabled"},
	{"cable enabled",       "Cable from {0} to {1} is enabled"},
	{"cable disabled",      "Cable from {0} to {1} is disabled"},
	{"junction enabled",    "Junction {0} is enabled"},
	{"junction disabled",   "Junction {0} is disabled"},
	{"node online",         "Node {0} is online"},
	{"node offline",        "Node {0} is offline"},
	{"path problems",       "Path problems detected."},
	{"path offline",        "PATH OFFLINE: {0} -> {1}"},
	{"path waiting",        "PATH WAITING: {0} -> {1}"},
	{"path faulted",        "PATH FAULTED: {0} -> {1}"}
    };

    /**
     * ListResourceBundle reads these key and value pairs to answer lookups.
     */
    public Object[][] getContents () {
	return contents;
    }
}
