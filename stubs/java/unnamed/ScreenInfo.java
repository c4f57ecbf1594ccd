// Stand-in for an internal class of the bundled hezi ad SDK (its source is only partly in the tree; the rest is not served by any registry):
// what the SDK's init stores (api key, app name, screen size); the stand-in HzSDK.init stores nothing.
package unnamed;

public class ScreenInfo {
    public static String apiKey;
    public static String appName;
    public static int screenWidth;
    public static int screenHeight;
}
