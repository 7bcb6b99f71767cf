// Stand-in for the media.host.resolver link-resolver library, written for this project (not the real library).
package media.host.resolver;

public class M4Loader {
    public static void load(String url, LinkResolver.ResultListener listener) {
        LinkResolver.resolve(url, listener);
    }
}
