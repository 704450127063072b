/*
 * Serializable record for one sticker or wallpaper item with URIs, thumbnail path, name, author,
 * category and download flag; toString prints other labels, omits category and author, and shows
 * the date as null.
 */
package app.wallpaper.sticker;

import java.io.Serializable;

public final class RenmeRiaBean implements Serializable {
    public String category;
    public String uri = "";
    public String thumbUri;
    public String thumbPath;
    public String name;
    public String author;
    public boolean downloaded;

    @Override
    public final String toString() {
        return "RenmeRiaBean{mDiyWPUri='" + uri + "', mDiyWPThumbUri='" + thumbUri + "', mDiyWPThumbPath='" +
                thumbPath + "', mDiyWPName='" + name + "', mDiyWPDate='" + null + "', isDownloaded=" + downloaded +
                "}";
    }
}
