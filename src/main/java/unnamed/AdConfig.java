package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One ad setting of the version configuration (banner, interstitial, native, campaign...).
 */
public class AdConfig {
    @SerializedName("Enabled")
    String enabled;
    @SerializedName("AdUnitId")
    String adUnitId;
    @SerializedName("Interval")
    int interval;

    public String getEnabled() {
        return enabled;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getInterval() {
        return interval;
    }
}
