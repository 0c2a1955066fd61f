/*
 * Callback contract for image loads that reports start, success with the decoded Bitmap,
 * cancellation, and failure with a FailReason, each with the image URI and the target View.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.taurusx.ads.core.libs.imageloader.core.assist.FailReason;

public interface ImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

}
