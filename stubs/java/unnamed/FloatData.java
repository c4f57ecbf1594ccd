// Stand-in for an internal class of the bundled hezi ad SDK (its source is only partly in the tree; the rest is not served by any registry):
// the settings of a floating ad ball, as the ad server would send them.
package unnamed;

public class FloatData {
    public String type;
    public String resource;
    public String imageUrl;
    public String url;
    public int hideDelay;
    public int edge;
    public boolean fade;
    public boolean snap;
    public boolean autoHide;
}
