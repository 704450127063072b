package model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/** One wallpaper of the online wallpaper store (or one saved on the device). */
public class WallpaperItem implements Serializable {

    public String id;
    public String name;
    public String url;
    public String thumbnailUrl;
    public String imageUrl;
    public String fileName;
    public String path;
    public String savePath;
    public String category;
    public String description;
    public String data;
    public boolean enabled = true;
    public boolean downloaded;
    public boolean isNew;
    public int count;
    public ArrayList<String> tags = new ArrayList<>();

    public String getItemId() {
        return id;
    }

    /** Reads one entry of the store's wallpaper config. */
    public static WallpaperItem fromJson(JSONObject o) {
        WallpaperItem item = new WallpaperItem();
        item.id = o.optString("id", null);
        item.name = o.optString("name", null);
        item.url = o.optString("url", o.optString("image_url", null));
        item.imageUrl = o.optString("image_url", item.url);
        item.thumbnailUrl = o.optString("thumbnail_url", o.optString("thumb_url", item.url));
        item.fileName = o.optString("file_name", null);
        item.category = o.optString("category", "");
        item.description = o.optString("description", null);
        item.count = o.optInt("count");
        item.isNew = o.optBoolean("is_new", o.optInt("new") == 1);
        if (item.id == null) item.id = item.url;
        // The set screen saves the downloaded picture under this name, as the local list names it.
        item.savePath = item.name;
        JSONArray tags = o.optJSONArray("tags");
        if (tags != null) {
            for (int i = 0; i < tags.length(); i++) item.tags.add(tags.optString(i));
        }
        return item;
    }
}
