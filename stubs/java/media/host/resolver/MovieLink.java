// Stand-in for the media.host.resolver link-resolver library, written for this project (not the real library).
package media.host.resolver;

public class MovieLink {
    private final String url;
    private final String quality;
    private final String cookie;

    public MovieLink(String url, String quality, String cookie) {
        this.url = url;
        this.quality = quality;
        this.cookie = cookie;
    }

    public String getUrl() { return url; }
    public String getQuality() { return quality; }
    public String getCookie() { return cookie; }
}
