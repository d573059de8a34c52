/*
 * Checks whether a host name belongs to a domain.
 */
package app.lib.text;

public class TextUtil {

    // True when host is domain or one of its subdomains.
    public static boolean match(String host, String domain) {
        if (host == null) {
            return false;
        }
        // Only host is lowercased, so domain must be lowercase. For example, "News.Example.com"
        // matches "example.com", while "badexample.com" does not, because of the leading dot.
        String h = host.toLowerCase();
        return h.equals(domain) || h.endsWith("." + domain);
    }
}
