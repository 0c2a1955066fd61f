/*
 * Tests the event store, the track cache, the file-based image disk cache and RemoteConfig's JSON
 * parsing, each with its empty or failing inputs. The track cache writes in the background, so its
 * test polls. RemoteConfig's server follows the TaurusXAds test server, which the test sets and
 * then resets to null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.taurusx.ads.core.api.TaurusXAds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eventStoreAddsAndRemoves() {
        EventStore store = new EventStore();
        // The store has to be initialised with a context before add or remove.
        store.init(TaurusXAds.getDefault().getContext());
        store.add(new TrackEvent("e1", "{\"a\":1}"));
        // remove reports whether something was deleted: an unknown id and a second removal both
        // give false.
        assertFalse(store.remove("unknown"));
        assertTrue(store.remove("e1"));
        assertFalse(store.remove("e1"));
    }

    @Test
    public void trackCacheWritesListsAndRemoves() throws Exception {
        TrackCache cache = TrackCache.getInstance();
        // An empty track is expected to be skipped, which is why only two entries appear below.
        cache.cacheTrack("", false);
        cache.cacheTrack("https://t.example/a", false);
        cache.cacheTrack("https://t.example/d", true);
        List<TrackCache.TrackEntry> entries = cache.listTracks();
        // cacheTrack finishes in the background, so this polls up to 500 times 10 ms, five seconds
        // in all, for both entries.
        for (int i = 0; i < 500 && entries.size() < 2; i++) {
            Thread.sleep(10);
            entries = cache.listTracks();
        }
        assertEquals(2, entries.size());
        for (TrackCache.TrackEntry entry : entries) {
            assertEquals(entry.domain ? "https://t.example/d" : "https://t.example/a", entry.content);
            // The domain flag decides the file name prefix: domain entries start with
            // domain_track_, the others do not.
            assertEquals(entry.domain, entry.fileName.startsWith("domain_track_"));
        }
        cache.removeCache(entries.get(0));
        // removeCache deletes one entry at once, so the list drops from 2 to 1 without polling.
        assertEquals(1, cache.listTracks().size());
    }

    @Test
    public void fileDiskCacheSavesStreamsAndBitmaps() throws Exception {
        // The empty braces make an anonymous subclass. Files go under img in the temp folder,
        // named by HashCodeFileNameGenerator from each key.
        FileDiskCache cache = new FileDiskCache(new File(folder.getRoot(), "img"), null, new HashCodeFileNameGenerator()) {
        };
        assertTrue(cache.save("http://i/1", new ByteArrayInputStream(new byte[]{1, 2, 3}), null));
        // The three bytes saved give a file of length 3.
        assertEquals(3, cache.getFile("http://i/1").length());
        assertTrue(cache.save("http://i/2", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
        assertTrue(cache.getFile("http://i/2").exists());

        // a copy that the listener stops keeps no file
        assertFalse(cache.save("http://i/3", new ByteArrayInputStream(new byte[100_000]), (current, total) -> false));
        // Only the files of keys 1 and 2 remain. getFile("x") is used only to reach the cache
        // directory.
        assertEquals(2, cache.getFile("x").getParentFile().list().length);
    }

    @Test
    public void remoteConfigReadsJson() {
        // Intervals given in seconds come back in milliseconds: 60 gives 60_000 and 5 gives 5_000.
        RemoteConfig config = RemoteConfig.fromString("{\"refresh_interval\":60,\"event_interval\":5,"
                + "\"event_threshold\":3,\"event_url\":[\"\",\"https://e.example\"],\"hrais\":[{}]}");
        assertEquals(60_000, config.getRefreshInterval());
        assertEquals(5_000, config.getEventInterval());
        assertEquals(3, config.getEventThreshold());
        // The empty first entry of event_url is passed over, and the first non-empty URL is
        // returned.
        assertEquals("https://e.example", config.getEventUrl());
        assertEquals(1, config.getHrais().size());
        // The server is the default until a TaurusXAds test server is set; resetting it to null
        // afterwards keeps the default for other tests.
        assertEquals(RemoteConfig.defaultServer(), config.getServer());
        TaurusXAds.getDefault().setTestServer("http://test.example");
        assertEquals("http://test.example", config.getServer());
        TaurusXAds.getDefault().setTestServer(null);
    }

    @Test
    public void remoteConfigFailures() {
        // Text that is not JSON gives null, not an exception.
        assertNull(RemoteConfig.fromString("not json"));
        RemoteConfig config = RemoteConfig.fromString("{\"event_url\":[\"\"]}");
        // With only an empty URL in the list, getEventUrl gives "".
        assertEquals("", config.getEventUrl());
        // Missing fields fall back to defaults: a refresh interval of 900_000 ms and an event
        // threshold of 1.
        assertEquals(900_000, config.getRefreshInterval());
        assertEquals(1, config.getEventThreshold());
    }
}
