/*
 * Starts MoonService as a plain started service, from an activity that is in the foreground, then
 * sets up AdManager.
 */
package moon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.caldazo.ads.AdManager;
import com.caldazo.dark.service.MoonService;

/**
 * Start-up hook of the app, run by the home activity once it is set up: starts the filter service
 * and the ads.
 */
public class AppInitializer {

    public void init(Activity activity) {
        activity.startService(new Intent(activity, MoonService.class));

        // initialize runs before init, which then receives the activity, an ad unit id and
        // portrait orientation.
        AdManager.INSTANCE.initialize(activity);
        AdManager.INSTANCE.init(activity, "ca-app-pub-0000000000000000/0000000000", Configuration.ORIENTATION_PORTRAIT);
    }
}
