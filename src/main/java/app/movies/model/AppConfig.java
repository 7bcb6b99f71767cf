package app.movies.model;

/**
 * One remote alert item of the server's config: alert title and message, the rate URL ("*" for
 * none), and the GDPR, terms and index HTML.
 */
public class AppConfig {

    private final String title, rateUrl, message, gdpr, term, index;

    public AppConfig(String title, String rateUrl, String message, String gdpr, String term, String index) {
        this.title = title;
        this.rateUrl = rateUrl;
        this.message = message;
        this.gdpr = gdpr;
        this.term = term;
        this.index = index;
    }

    public String getTitle() { return title; }
    public String getRateUrl() { return rateUrl; }
    public String getMessage() { return message; }
    public String getGdpr() { return gdpr; }
    public String getTerm() { return term; }
    public String getIndex() { return index; }
}
