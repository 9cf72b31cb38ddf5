/*
 * Keeps permission name strings as constants in a nested class, for code that refers to them by
 * name.
 */
package unnamed;

/**
 * Permission names used by the app.
 */
public final class ManifestPermissions {
    public static final class PermissionNames {
        public static final String C2D_MESSAGE = "com.galvatia.hundredtopbhaktisongs.permission.C2D_MESSAGE";
        public static final String WAKE_LOCK = "android.permission.WAKE_LOCK";
    }
}
