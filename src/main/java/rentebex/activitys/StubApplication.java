package rentebex.activitys;

import android.app.Application;

/**
 * Adds nothing to Application; RentebexApplication extends this class rather than Application
 * directly.
 */
public class StubApplication extends Application
{
}
