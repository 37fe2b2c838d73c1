/*
 * Stand-in for the game-services connection result, which is not rebuilt here: a failed sign-in,
 * with or without an intent that resolves it.
 */
package connection;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectResult {
    private final PendingIntent resolution;

    public ConnectResult(PendingIntent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
