package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The song list's version, as the version configuration gives it.
 */
public class VersionInfo {
    @SerializedName("Version")
    public float version;
}
