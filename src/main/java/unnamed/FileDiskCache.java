/*
 * Abstract image disk cache that maps each key string to a file name through the FileNameGenerator
 * and writes data to a ".tmp" sibling, renaming it into place only after a complete write. Both
 * save variants find their target through buildFile, which switches to the reserve directory when
 * the main one cannot be created. Stream saves copy with the configured buffer size, and bitmap
 * saves compress with compressFormat and quality, which default to PNG at 100.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileDiskCache implements ImageDiskCache {

    public static final int DEFAULT_BUFFER_SIZE = 32 * 1024; // 32 Kb
    public static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.PNG;
    public static final int DEFAULT_COMPRESS_QUALITY = 100;
    public final File cacheDir;
    public final File reserveCacheDir;
    public final FileNameGenerator fileNameGenerator;
    /**
     * The same size is used for the BufferedOutputStream and for the chunks that
     * IoUtils.copyStream copies.
     */
    public int bufferSize = DEFAULT_BUFFER_SIZE;

    public Bitmap.CompressFormat compressFormat = DEFAULT_FORMAT;
    public int quality = DEFAULT_COMPRESS_QUALITY;

    public FileDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }

        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public File getFile(String imageString) {
        return buildFile(imageString);
    }

    @Override
    public boolean save(String imageString, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        File imageFile = buildFile(imageString);
        // Writing to a temporary file first means the final name only ever holds a complete image;
        // a failed or cancelled copy leaves nothing under that name.
        File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        boolean loaded = false;
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
            try {
                loaded = IoUtils.copyStream(imageStream, os, listener, bufferSize);
            } finally {
                IoUtils.closeSilently(os);
            }
        } finally {
            // A copy that returned true still counts as failed if the rename fails, and the
            // temporary file is then deleted.
            if (loaded && !tmpFile.renameTo(imageFile)) {
                loaded = false;
            }
            if (!loaded) {
                tmpFile.delete();
            }
        }
        return loaded;
    }

    @Override
    public void clear() {

    }

    public File buildFile(String imageString) {
        String fileName = fileNameGenerator.generate(imageString);
        File dir = cacheDir;
        // The fallback applies only when cacheDir is missing and mkdirs fails; if the reserve
        // directory is null or also unusable, the path still points into cacheDir.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            if (reserveCacheDir != null
                    && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
                dir = reserveCacheDir;
            }
        }
        return new File(dir, fileName);
    }

    @Override
    public boolean save(String imageString, Bitmap bitmap) throws IOException {
        File imageFile = buildFile(imageString);
        File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        boolean savedSuccessfully = false;
        // The stream is opened before the try, so if opening throws, the exception propagates and
        // neither the cleanup nor the recycle runs.
        OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
        try {
            savedSuccessfully = bitmap.compress(compressFormat, quality, os);
        } finally {
            IoUtils.closeSilently(os);
            if (savedSuccessfully && !tmpFile.renameTo(imageFile)) {
                savedSuccessfully = false;
            }
            if (!savedSuccessfully) {
                tmpFile.delete();
            }
        }
        // The bitmap is recycled after every save that does not throw, whether it succeeded or
        // not, so callers must not use it afterwards.
        bitmap.recycle();
        return savedSuccessfully;
    }
}
