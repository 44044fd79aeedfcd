package rentebex;

import rentebex.activitys.RentebexApplication;
import rentebex.ads.ApiClient;
import rentebex.ads.OrderApi;
import standin.BackendServer;

/**
 * The application under test: RentebexApplication, with a fresh backend stand-in that the SDK
 * is pointed at before it starts.
 */
public class HostApp extends RentebexApplication {
    static BackendServer backend;

    @Override
    public void onCreate() {
        if (backend != null) {
            backend.stop();
        }
        backend = BackendServer.start();
        ApiClient.baseUrl = backend.url();
        OrderApi.apiBaseUrl = backend.url();
        super.onCreate();
    }
}
