/*
 * Gson fills one object per wallpaper of the catalogue JSON, reading the Id and ImageLink keys
 * into these fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A wallpaper of the song catalogue.
 */
public class WallpaperItem {
    @SerializedName("Id")
    int wallpaperId;
    @SerializedName("ImageLink")
    String imageLink;

    public int getId() {
        return wallpaperId;
    }

    public String getImageLink() {
        return imageLink;
    }
}
