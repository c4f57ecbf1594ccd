// Stand-in for an internal class of the bundled hezi ad SDK (its source is only partly in the tree; the rest is not served by any registry):
// the ad server's address. The stand-in HzSDK sends no requests, so nothing uses it at run time.
package unnamed;

public class ApiUrls {
    public static String baseUrl = "";
    public static final String TRIGGERPATH = "/trigger";
    public static final String BANNERPATH = "/banner";
    public static final String LOGPATH = "/log";
}
