/*
 * Runs AdNavigator under Robolectric with the application context and reads the shadow
 * application's started activities to see which URLs it opened. Each test builds a navigator from
 * an optional ad event and a b90 holding a boolean and the URL templates, then checks what
 * navigateTo opens or hands to the event and what isAllowed reports.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.internal.ads.b90;
import com.google.android.gms.internal.ads.lc0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdNavigatorTest {
    final Application context = RuntimeEnvironment.getApplication();
    /**
     * Two templates carry the {NAVIGATION_URL} placeholder with an empty one between them; the
     * first test sees only two opened, so the empty entry opens nothing.
     */
    final List<String> urls = Arrays.asList("https://a.test/click?to={NAVIGATION_URL}", "", "https://b.test/{NAVIGATION_URL}");

    // An ad event that takes navigation or not, and records what it receives.
    static class RecordingEvent extends lc0 {
        final List<String> received = new ArrayList<>();

        RecordingEvent(boolean takesNavigation) {
            super(takesNavigation);
        }

        @Override
        public void c(String url, Map params, int source) {
            received.add(url);
        }
    }

    String nextOpenedUrl() {
        // getNextStartedActivity removes the intent it returns and gives null once none are left.
        Intent intent = shadowOf(context).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void enabledConfigurationOpensEachUrlWithTheTargetEncoded() {
        AdNavigator navigator = new AdNavigator(context, null, new b90(true, urls));
        // The target replaces {NAVIGATION_URL} fully encoded: the space becomes %20 and ':', '/',
        // '?', '=' and '&' are escaped too.
        navigator.navigateTo("https://shop.test/a b?x=1&y=2");
        // The most recently opened comes first.
        assertEquals("https://b.test/https%3A%2F%2Fshop.test%2Fa%20b%3Fx%3D1%26y%3D2", nextOpenedUrl());
        assertEquals("https://a.test/click?to=https%3A%2F%2Fshop.test%2Fa%20b%3Fx%3D1%26y%3D2", nextOpenedUrl());
        // Only two activities were started, none for the empty template.
        assertNull(nextOpenedUrl());
    }

    @Test
    public void disabledNavigationOpensNothingAndIsAllowed() {
        RecordingEvent event = new RecordingEvent(false);
        AdNavigator navigator = new AdNavigator(context, event, new b90(false, urls));
        assertTrue(navigator.isAllowed());
        navigator.navigateTo("https://shop.test/");
        // With the event refusing navigation and a false b90 flag, neither the event nor an
        // activity receives the URL.
        assertTrue(event.received.isEmpty());
        assertNull(nextOpenedUrl());
    }

    @Test
    public void adEventTakesNavigationFirstAndANullUrlIsEmpty() {
        RecordingEvent event = new RecordingEvent(true);
        AdNavigator navigator = new AdNavigator(context, event, new b90(true, urls));
        navigator.navigateTo("https://shop.test/");
        navigator.navigateTo(null);
        // The null URL reaches the event as an empty string.
        assertEquals(Arrays.asList("https://shop.test/", ""), event.received);
        assertNull(nextOpenedUrl());
    }

    @Test
    public void enabledNavigationIsAllowedOnceClicked() {
        AdNavigator navigator = new AdNavigator(context, new RecordingEvent(true), new b90(false, urls));
        // Not allowed until markClicked is called.
        assertFalse(navigator.isAllowed());
        navigator.markClicked();
        assertTrue(navigator.isAllowed());
    }
}
