package unnamed;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class tw0 {

    public static MainCoroutineDispatcher c() {
        return Dispatchers.getMain();
    }
}
