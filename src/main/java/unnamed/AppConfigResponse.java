/*
 * Holds the app's remote configuration after Gson turns a JSON object into it: audio tracks,
 * categories, more-apps entries, version records, wallpapers, ad settings, a privacy URL and
 * Android version data. Each field's @SerializedName gives the JSON key it is filled from. If a
 * key is absent from the JSON, Gson leaves that field null, so callers should null-check what the
 * getters return. No accessor does work beyond reading or writing one field.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.galvatia.hundredtopbhaktisongs.AudioModelClass;
import com.galvatia.hundredtopbhaktisongs.MoreAppsModelClass;
import com.galvatia.hundredtopbhaktisongs.template.AndroidVersionCls;
import com.brabelor.musiclib.entity.CategoryModelClass;

import java.util.ArrayList;

/**
 * Fields are package-private, so Gson fills them by reflection and other classes in this package
 * can also read or write them without the accessors.
 */
public class AppConfigResponse {
    /**
     * Key matching is case-sensitive: "Audio" fills this list, but "audio" in the JSON would be
     * ignored.
     */
    @SerializedName("Audio")
     ArrayList<AudioModelClass> audios;
    @SerializedName("Category")
     ArrayList<CategoryModelClass> categories;
    @SerializedName("Moreapps")
     ArrayList<MoreAppsModelClass> moreApps;
    @SerializedName("Version")
     ArrayList<VersionInfo> versions;
    /**
     * Six separate AdConfig fields each come from their own key, so a change to one ad setting in
     * the JSON affects only its matching field.
     */
    @SerializedName("AdMobBanner")
    AdConfig adMobBanner;
    @SerializedName("AdMobInterstitialsTime")
    AdConfig adMobInterstitialsTime;
    @SerializedName("AdMobAppIdAndroid")
    AdConfig adMobAppIdAndroid;
    @SerializedName("CampaignAd")
    AdConfig campaignAd;
    @SerializedName("PrivacyUrl")
    String privacyUrl;
    @SerializedName("AdMobNativeLarge")
    AdConfig adMobNativeLarge;
    @SerializedName("AdMobNativeList")
    AdConfig adMobNativeList;
    @SerializedName("Wallpaper")
    ArrayList<WallpaperItem> wallpapers;
    /**
     * Both wallpaper lists use WallpaperItem, so categories and wallpapers must share one JSON
     * element shape to deserialize.
     */
    @SerializedName("WallpaperCategory")
    ArrayList<WallpaperItem> wallpaperCategories;
    /**
     * This key is all lowercase, unlike the capitalised keys above, so the JSON must use exactly
     * "android".
     */
    @SerializedName("android")
    AndroidVersionCls androidVersion;

    public AdConfig getAdMobAppIdAndroid() {
        return adMobAppIdAndroid;
    }

    public void setAdMobAppIdAndroid(AdConfig adMobAppIdAndroid) {
        this.adMobAppIdAndroid = adMobAppIdAndroid;
    }

    public void setAndroidVersion(AndroidVersionCls androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setWallpaperCategories(ArrayList<WallpaperItem> wallpaperCategories) {
        this.wallpaperCategories = wallpaperCategories;
    }

    public AdConfig getAdMobNativeList() {
        return adMobNativeList;
    }

    public void setAdMobNativeList(AdConfig adMobNativeList) {
        this.adMobNativeList = adMobNativeList;
    }

    public void setWallpapers(ArrayList<WallpaperItem> wallpapers) {
        this.wallpapers = wallpapers;
    }

    public AdConfig getCampaignAd() {
        return campaignAd;
    }

    public void setCampaignAd(AdConfig campaignAd) {
        this.campaignAd = campaignAd;
    }

    public void setCategories(ArrayList<CategoryModelClass> categories) {
        this.categories = categories;
    }

    public ArrayList<WallpaperItem> getWallpaperCategories() {
        return wallpaperCategories;
    }

    public void setAdMobNativeLarge(AdConfig adMobNativeLarge) {
        this.adMobNativeLarge = adMobNativeLarge;
    }

    public void setMoreApps(ArrayList<MoreAppsModelClass> moreApps) {
        this.moreApps = moreApps;
    }

    /**
     * Getters hand back the stored list itself, so a caller that changes it changes this object's
     * data too.
     */
    public ArrayList<WallpaperItem> getWallpapers() {
        return wallpapers;
    }

    public void setAdMobBanner(AdConfig adMobBanner) {
        this.adMobBanner = adMobBanner;
    }

    public void setVersions(ArrayList<VersionInfo> versions) {
        this.versions = versions;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setAdMobInterstitialsTime(AdConfig adMobInterstitialsTime) {
        this.adMobInterstitialsTime = adMobInterstitialsTime;
    }

    public void setAudios(ArrayList<AudioModelClass> audios) {
        this.audios = audios;
    }

    public AdConfig getAdMobNativeLarge() {
        return adMobNativeLarge;
    }

    /**
     * Writes the same field as setAudios, so whichever of the two is called last decides the list.
     */
    public void setAudioList(ArrayList<AudioModelClass> audios) {
        this.audios = audios;
    }

    public AndroidVersionCls getAndroidVersion() {
        return androidVersion;
    }

    public ArrayList<CategoryModelClass> getCategories() {
        return categories;
    }

    public ArrayList<MoreAppsModelClass> getMoreApps() {
        return moreApps;
    }

    public ArrayList<VersionInfo> getVersions() {
        return versions;
    }

    public ArrayList<AudioModelClass> getAudios() {
        return audios;
    }

    /**
     * Returns the same list instance as getAudios.
     */
    public ArrayList<AudioModelClass> getAudioList() {
        return audios;
    }

    public AdConfig getAdMobBanner() {
        return adMobBanner;
    }

    public AdConfig getAdMobInterstitialsTime() {
        return adMobInterstitialsTime;
    }
}
