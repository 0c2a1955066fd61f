/*
 * For message code 666, looks up a result by the "appid" string in the message data, stores it
 * through SdkManager and then wakes one thread waiting on SdkManager's lock.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CallbackHandler extends Handler {

	public Context context;

	public CallbackHandler(SdkManager manager, Looper looper,
			Context context) {
		super(looper);

		this.context = context;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 666) {
			try {
				Bundle data = message.getData();

				if (data != null) {
					String appId = data.getString("appid");
					SdkManager.setResult(SdkManager.queryByAppId(this.context, appId));
				}

				// The notify runs even when the data is null, so a waiter can be released without
				// a new result being set; the waiter must wait on this same lock object.
				synchronized (SdkManager.getLock()) {
					SdkManager.getLock().notify();
				}

			} catch (Throwable e) {
				ErrorLogger.log(e);
			}
		}
	}
}
