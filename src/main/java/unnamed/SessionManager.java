/*
 * Keeps the logged-in uid in a static volatile field and, after each save, tells every registered
 * callback. Each callback is tied to a LifecycleOwner and removed when that owner reaches
 * ON_DESTROY.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public final class SessionManager {

    public interface SessionCallback {
        void onSessionSaved();
    }

    /**
     * A plain ArrayList with no lock, so registering, removing and saving need to happen on one
     * thread.
     */
    private static final List<SessionCallback> callbacks = new ArrayList<>();
    public static volatile String uid;

    public static void saveSession(String uid) {
        SessionManager.uid = uid;
        // Iterating a copy means a callback can register or remove callbacks during the call
        // without a ConcurrentModificationException.
        for (SessionCallback callback : new ArrayList<>(callbacks)) {
            callback.onSessionSaved();
        }
    }

    // The callback lives as long as its owner: it is dropped when the owner is destroyed.
    public static void registerCallback(LifecycleOwner owner, SessionCallback callback) {
        callbacks.add(callback);
        // Each registration adds its own observer. The same callback registered twice is called
        // twice per save, and each ON_DESTROY removes one of its entries.
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                callbacks.remove(callback);
            }
        });
    }
}
