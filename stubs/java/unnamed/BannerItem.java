// Stand-in for an internal class of the bundled hezi ad SDK (its source is only partly in the tree; the rest is not served by any registry):
// one ad banner, as the ad server would send it.
package unnamed;

public class BannerItem {
    public String imageUrl;
}
