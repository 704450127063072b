package recommend;

/**
 * One app the server recommends: its package, the page that offers it (resourceUrl) and the
 * picture or video shown for it (mediaUrl).
 */
public final class RecommendApp {
    public String packageName;
    public String resourceUrl;
    public String mediaUrl;
}
