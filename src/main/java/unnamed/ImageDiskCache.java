/*
 * Contract for a disk cache of images keyed by a string. It finds the file for a key, saves from a
 * stream (an IoUtils.CopyListener can follow the copy) or from a bitmap, and clears everything.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface ImageDiskCache {

    File getFile(String imageString);

    boolean save(String imageString, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;

    boolean save(String imageString, Bitmap bitmap) throws IOException;

    void clear();
}
