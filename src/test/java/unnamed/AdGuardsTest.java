/*
 * Tests the guards used around ads: an hourly cap based on ImpressionStore, RootChecker's command,
 * file and root checks, and SdkManager's queries with and without an ID content provider
 * registered.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taurusx.ads.core.api.TaurusXAds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.Arrays;

import standin.DeviceIdProvider;

@RunWith(RobolectricTestRunner.class)
public class AdGuardsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void hourlyCapBlocksAnAdShownThisHour() {
        AdImpression shown = new AdImpression("unit-1");
        HourlyCap cap = new HourlyCap();
        // A unit never recorded is allowed and is blocked once recorded, while another unit stays
        // allowed, so the cap is kept per adUnitId.
        assertTrue(cap.isAllowed(shown));
        ImpressionStore.getInstance().recordImpression(shown);
        assertFalse(cap.isAllowed(shown));
        assertTrue(cap.isAllowed(new AdImpression("unit-2")));
    }

    @Test
    public void rootCheckerRunsCommandsAndFiles() {
        // printf expands the escaped \n, giving two output lines, and execCommand returns one list
        // entry per line.
        assertEquals(Arrays.asList("a", "b"), RootChecker.execCommand(new String[]{"printf", "a\\nb\\n"}));
        String path = new File(folder.getRoot(), "f").getPath();
        // A write followed by a read of the same path must round-trip the text.
        assertTrue(RootChecker.writeFile(path, "su"));
        assertEquals("su", RootChecker.readFile(path));
        // with no build tags, every hidden check runs to its end
        ShadowBuild.setTags(null);
        assertFalse(RootChecker.isRooted());
    }

    @Test
    public void rootCheckerFailures() {
        // A command that cannot start gives null rather than an empty list.
        assertNull(RootChecker.execCommand(new String[]{"no-such-command-here"}));
        // A missing parent directory makes writeFile return false and readFile return null instead
        // of throwing.
        assertFalse(RootChecker.writeFile(folder.getRoot().getPath() + "/missing/f", "x"));
        assertNull(RootChecker.readFile(folder.getRoot().getPath() + "/missing/f"));
    }

    @Test
    public void sdkManagerQueriesTheIdService() throws Exception {
        // The TaurusXAds context used here is the running Application.
        SdkManager manager = new SdkManager(TaurusXAds.getDefault().getContext());
        // With no provider registered for the authority, the query must give null.
        assertNull(manager.query("app-1")); // no ID service on the device

        // Registers a provider under SdkManager.AUTHORITY, so the following queries get answers.
        Robolectric.setupContentProvider(DeviceIdProvider.class, SdkManager.AUTHORITY);
        String id = manager.query("app-1");
        assertNotNull(id);
        // The same app id must give the same id again, and a different app id a different one.
        assertEquals(id, manager.query("app-1"));
        assertFalse(id.equals(manager.query("app-2")));
    }
}
