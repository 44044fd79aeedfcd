/*
 * Base for components that initialize asynchronously and report the result through a LoadCallback.
 */
package rentebex.ad2;

import rentebex.callback.LoadCallback;

public abstract class AbstractInitializer {
        public abstract void onInit(LoadCallback callback);
}
