package ads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.b90;
import com.google.android.gms.internal.ads.lc0;

import adutil.UrlUtils;

import java.util.Collections;
import java.util.List;

/**
 * Passes navigation URLs to the ad event, or substitutes them into the configured URLs.
 */
public final class AdNavigator {
    private final Context context;
    private final lc0 adEvent;
    private final b90 adConfig;
    private boolean clicked;

    public AdNavigator(Context context, lc0 adEvent, b90 adConfig) {
        this.context = context;
        this.adEvent = adEvent;
        this.adConfig = adConfig;
    }

    /**
     * Returns true when navigation is disabled or has already been marked as clicked.
     */
    public boolean isAllowed() {
        return !isEnabled() || clicked;
    }

    public void markClicked() {
        clicked = true;
    }

    /**
     * Navigates to the given URL; a null URL is treated as empty.
     */
    public void navigateTo(String url) {
        // When disabled, neither the ad event nor the configured URLs receive anything.
        if (!isEnabled()) {
            return;
        }

        if (url == null) {
            url = "";
        }

        // An ad event takes precedence; the configured URLs are then never opened.
        if (adEvent != null) {
            adEvent.c(url, null, 3);
            return;
        }

        if (adConfig.e && adConfig.f != null) {
            for (String baseUrl : (List<String>) adConfig.f) {
                if (!TextUtils.isEmpty(baseUrl)) {
                    // The target is percent-encoded so it can be placed inside another URL; each
                    // non-empty base URL opens its own navigation.
                    String navUrl = baseUrl.replace("{NAVIGATION_URL}", Uri.encode(url));
                    AdServices.get();
                    UrlUtils.openUrl(context, "", navUrl);
                }
            }
        }
    }

    private boolean isEnabled() {
        // Enabled when the ad event reports it; otherwise the configuration flag decides.
        if (adEvent != null && adEvent.b().j) {
            return true;
        }
        return adConfig.e;
    }
}
