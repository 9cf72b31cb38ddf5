package unnamed;

import android.content.Context;

import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the version configuration and the song catalogue (JSON) from the server, from the copy kept
 * on storage or from the copy that ships in the assets.
 */
public class SongDataLoader {
    private static final String TAG = "SongDataLoader";
    private static final int TIMEOUT = 15000;

    Context context;
    String strName;
    DownloadHelper downloadHelper;
    Utilities utilities;

    public SongDataLoader(Context context, String strName) {
        this.context = context;
        this.strName = strName;
        downloadHelper = new DownloadHelper(context);
        utilities = new Utilities(context);
    }

    /**
     * Reads the version configuration (song list version, app versions, ad settings, privacy url) from the server.
     *
     * @return the parsed configuration, or null when the server can't be read
     */
    public AppConfigResponse loadVersionConfig(String url, String fileName) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                MyLog.w(TAG, strName + ": " + fileName + " not loaded, HTTP " + conn.getResponseCode());
                return null;
            }
            return parse(conn.getInputStream());
        } catch (Exception e) {
            MyLog.e(TAG, strName + ": " + fileName + " not loaded from " + url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Fetches the catalogue from the server and keeps it on storage; when the server can't be
     * read, the copy on storage (or else the one in the assets) is used.
     */
    public AppConfigResponse loadFromServer(String url, String fileName) {
        boolean kept = false;
        try {
            kept = downloadHelper.CopyXmlFileFromServer(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!kept) {
            MyLog.w(TAG, strName + ": " + url + " not fetched, using the local copy");
        }
        return loadFromStorage(url, fileName);
    }

    /**
     * Reads the catalogue kept on storage; without one, the copy in the assets.
     */
    public AppConfigResponse loadFromStorage(String url, String fileName) {
        File file = new File(downloadHelper.getStrDefaultFolder() + fileName);
        if (file.exists()) {
            try {
                return parse(new FileInputStream(file));
            } catch (Exception e) {
                MyLog.e(TAG, strName + ": " + file + " not read: " + e);
            }
        }
        return loadFromAssets(url, fileName);
    }

    /**
     * Reads the catalogue that ships in the assets.
     */
    public AppConfigResponse loadFromAssets(String url, String fileName) {
        try {
            return parse(context.getAssets().open(fileName));
        } catch (Exception e) {
            MyLog.e(TAG, strName + ": asset " + fileName + " not read: " + e);
            return null;
        }
    }

    /**
     * @return true when the network that reaches the server of the file is up
     */
    public boolean isServerAvailable(String fileName) {
        return utilities.isOnline(context);
    }

    /**
     * @return true when a copy of the catalogue is kept on storage
     */
    public boolean isStorageAvailable(String fileName) {
        return new File(downloadHelper.getStrDefaultFolder() + fileName).exists();
    }

    /**
     * @return true when a newer catalogue can be kept on storage
     */
    public boolean canUpdate() {
        File folder = new File(downloadHelper.getStrDefaultFolder());
        return folder.isDirectory() || folder.mkdirs();
    }

    private AppConfigResponse parse(InputStream in) throws IOException {
        Reader reader = new InputStreamReader(in, "UTF-8");
        try {
            return new Gson().fromJson(reader, AppConfigResponse.class);
        } finally {
            reader.close();
        }
    }
}
