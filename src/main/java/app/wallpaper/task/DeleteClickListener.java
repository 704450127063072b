package app.wallpaper.task;

/**
 * One live wallpaper of the store's live tab, as the config lists it (type and name, the zip or
 * video to download and the preview image), with where its files land once downloaded.
 */
public final class DeleteClickListener {
    public final String type;
    public final String name;
    public String url;
    public String preview;
    public String videoUrl;
    public int views;
    /** Under the store's storage path: the unzipped folder, or the background image of a ripple. */
    public String folderName;
    /** Under the store's storage path: the mask image of a water ripple wallpaper. */
    public String fileName;
    /** The thumbnail kept for the Mine tab, and where it is downloaded from. */
    public String localPath;
    public String downloadUrl;
    public String nameSuffix = "";

    public DeleteClickListener(String type, String name) {
        this.type = type;
        this.name = name;
    }
}
