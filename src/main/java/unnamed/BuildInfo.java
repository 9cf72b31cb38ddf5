/*
 * Holds fixed constants for a release build of the app: the debug flag is off, there is no flavor,
 * and the version code and name are set.
 */
package unnamed;

/**
 * The Build Info
 */
public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.galvatia.hundredtopbhaktisongs";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 24;
    public static final String VERSION_NAME = "1.0.0.24";
}
