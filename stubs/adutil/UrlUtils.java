/*
 * Stand-in for the ads SDK's URL helper, which is not rebuilt here: it opens a URL in whatever
 * handles ACTION_VIEW.
 */
package adutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UrlUtils {
    public static void openUrl(Context context, String referrer, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
