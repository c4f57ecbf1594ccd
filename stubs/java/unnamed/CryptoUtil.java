// Stand-in for an internal class of the bundled hezi ad SDK (its source is only partly in the tree; the rest is not served by any registry):
// request encryption. The ad server is not rebuilt, so there is no key: the text is passed on unchanged.
package unnamed;

public class CryptoUtil {
    private static final CryptoUtil INSTANCE = new CryptoUtil();

    public static CryptoUtil getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) {
        return text;
    }
}
