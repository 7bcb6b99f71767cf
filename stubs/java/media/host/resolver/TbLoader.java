// Stand-in for the media.host.resolver link-resolver library, written for this project (not the real library).
package media.host.resolver;

import android.content.Context;

public class TbLoader {
    public static void load(Context context, String url, LinkResolver.ResultListener listener) {
        LinkResolver.resolve(url, listener);
    }
}
