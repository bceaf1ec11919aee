import java.applet.Applet;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 *  Internationalization utility functions.
 */
public class I18n
{
    /**
     * locale is shared by every caller and is set only by getBundle. Call getBundle before
     * formatString.
     */
    private static Locale locale = null;

    /**
     *  Formats a string with locale-specific arguments, using the
     *  MessageFormat class.
     */
    public static String formatString (String s, Object[] args) {
	// In MessageFormat patterns, an apostrophe quotes text, so a literal apostrophe must be
	// written as two.
	MessageFormat m = new MessageFormat (s);

	m.setLocale (locale);
	return m.format (args);
    }

    /**
     *  Obtain the ResourceBundle to be used for format strings.
     */
    public static ResourceBundle getBundle (Applet applet) {
	String lang = "";
	String country = "";

	// A missing parameter leaves an empty string, which Locale accepts.
	if (applet.getParameter ("lang") != null)
	    lang = applet.getParameter ("lang");

	if (applet.getParameter ("country") != null)
	    country = applet.getParameter ("country");

	locale = new Locale (lang, country);

	ResourceBundle messages =
	    ResourceBundle.getBundle ("MessagesBundle", locale);

	return messages;
    }
}
