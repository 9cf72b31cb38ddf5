package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The catalogue's fallbacks that a start from the launcher can't bring about: a failed fetch and a broken kept copy. */
@RunWith(RobolectricTestRunner.class)
public class SongDataLoaderTest {
    /**
     * Same port as ContentServer.PORT, but no server is started in this test, so every fetch here
     * fails.
     */
    static final String URL = "http://127.0.0.1:8765/songdata.json";

    @Test
    public void failedFetchKeepsTheKeptCatalogueAndABrokenKeptCopyGivesTheOneInTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SongDataLoader loader = new SongDataLoader(app, "Version");
        File kept = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/files/songdata");
        kept.getParentFile().mkdirs();
        // This copy differs from the shipped catalogue only in the first category's title, so that
        // title shows which copy was loaded. If the asset's spacing around the colon changes, the
        // replace matches nothing and the first assertion fails.
        String newer = new String(Files.readAllBytes(Paths.get("src/main/assets/songdata")), StandardCharsets.UTF_8)
                .replace("\"Title\": \"Ganesh Bhajans\"", "\"Title\": \"Navratri Special\"");
        Files.write(kept.toPath(), newer.getBytes(StandardCharsets.UTF_8));

        // no server: the catalogue fetched last time stays and is used
        assertEquals("Navratri Special", loader.loadFromServer(URL, "songdata").getCategories().get(0).getTitle());
        assertEquals(newer, new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));

        // a kept copy cut short: the catalogue that ships in the app
        Files.write(kept.toPath(), newer.substring(0, newer.length() / 2).getBytes(StandardCharsets.UTF_8));
        AppConfigResponse loaded = loader.loadFromStorage(URL, "songdata");
        assertEquals("Ganesh Bhajans", loaded.getCategories().get(0).getTitle());
        // Must equal the number of audios in src/main/assets/songdata.
        assertEquals(13, loaded.getAudios().size());
    }
}
