/*
 * Process-wide cache of tracking URLs, stored as one file per URL in an "adsdk_track_cache" folder
 * under the app's files directory. cacheTrack writes a URL on a pooled background thread,
 * listTracks reads every track file back into entries, and removeCache deletes the file behind an
 * entry. All three synchronise on the instance, so listing and deleting wait for any write already
 * in progress here. A separate counter tracks "event_"-prefixed files and is decremented only when
 * an entry not loaded from a file is removed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.taurusx.ads.core.api.TaurusXAds;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TrackCache {
    public Context context;
    public File cacheDir;
    public ExecutorService executor;
    public AtomicInteger cacheEventCount;
    public static volatile TrackCache instance;

    public static class TrackEntry {
        public String fileName;
        public String content;
        public boolean fromFile;
        /**
         * True when the file name carries the domain prefix, which comes from the domain flag
         * passed to cacheTrack.
         */
        public boolean domain;
    }

    public TrackCache() {
        // TaurusXAds.getDefault() must already hold a context when getInstance is first called.
        context = TaurusXAds.getDefault().getContext().getApplicationContext();
        String cachePath = cachePath();
        cacheDir = new File(cachePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        executor = Executors.newCachedThreadPool();
        // The counter starts at the number of "event_" files present at construction; cacheTrack's
        // files use other prefixes and do not change it.
        cacheEventCount = new AtomicInteger(countEventFiles());
    }

    public static TrackCache getInstance() {
        if (instance == null) {
            synchronized (TrackCache.class) {
                if (instance == null) {
                    instance = new TrackCache();
                }
            }
        }
        return instance;
    }

    public synchronized void removeCache(TrackEntry entry) {
        try {
            log("removeCache: ".concat(entry.fileName));
            File file = new File(cacheDir, entry.fileName);
            if (file.exists()) {
                boolean result = file.delete();
                log("removeCache Result: " + result);
                // Entries built by listTracks have fromFile set, so only entries created some
                // other way decrement the counter.
                if (!entry.fromFile) {
                    log("Cache Event Count: " + cacheEventCount.decrementAndGet());
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public void cacheTrack(final String url, final boolean domain) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Locking the instance makes this write exclude listTracks and removeCache until
                // it finishes.
                synchronized (TrackCache.this) {
                    try {
                        log("cacheTrack: " + url);
                        String fileName = createTrackFileName(url, domain);
                        FileUtils.writeToFile(url, cacheDir, fileName, false);
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final String createTrackFileName(String url, boolean isDomain) {
        String prefix = isDomain ? "domain_track_" : "track_";
        // Example: a URL hash of 12345 at 5000 ms gives "track_12345_5000", and a negative hash
        // gives "track_-12345_5000". The timestamp puts repeated caching of one URL into separate
        // files unless two calls fall in the same millisecond.
        String fileName = prefix.concat(String.valueOf(url.hashCode())).concat("_").concat(String.valueOf(System.currentTimeMillis()));
        log("getTrackFileName: " + fileName);
        return fileName;
    }

    public synchronized List<TrackEntry> listTracks() {
        // If listFiles returns null, such as when the directory is missing, the loop below throws
        // a NullPointerException.
        File[] files = cacheDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith("track_") || filename.startsWith("domain_track_");
            }
        });
        List<TrackEntry> entries = new ArrayList<TrackEntry>();
        for (File file : files) {
            String content = FileUtils.readFromFile(file);
            // Empty or unreadable files are skipped but remain on disk.
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            TrackEntry entry = new TrackEntry();
            entry.fileName = file.getName();
            entry.content = content;
            entry.fromFile = true;
            entry.domain = isDomainTrack(entry.fileName);
            entries.add(entry);
        }
        return entries;
    }

    public final boolean isDomainTrack(String fileName) {
        return fileName.startsWith("domain_track_");
    }

    /**
     * The body is empty, so every log call in this class has no effect.
     */
    public final void log(String message) {
    }

    public final String cachePath() {
        return context.getFilesDir().getAbsolutePath().concat(File.separator).concat("adsdk_track_cache");
    }

    public final int countEventFiles() {
        File[] files = cacheDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith("event_");
            }
        });
        return files != null ? files.length : 0;
    }
}
