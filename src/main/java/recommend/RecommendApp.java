package recommend;

/**
 * One app the server recommends: its package, the page that offers it (resourceUrl) and the
 * picture or video shown for it (mediaUrl).
 */
public final class RecommendApp {
    public String appName;
    public String icon;
    public String description;
    public String packageName;
    public String resourceUrl;
    public String mediaUrl;

    public RecommendApp(String appName, String icon, String packageName, String description, String mediaUrl) {
        this.appName = appName;
        this.icon = icon;
        this.packageName = packageName;
        this.description = description;
        this.mediaUrl = mediaUrl;
    }
}
