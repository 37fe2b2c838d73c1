/*
 * Stand-in for the ads SDK's ad event, which is not rebuilt here. b().j says whether the event
 * takes navigation; c receives it, and the SDK's own handling of it is not rebuilt.
 */
package com.google.android.gms.internal.ads;

import java.util.Map;

public class lc0 {
    public static final class Flags {
        public final boolean j;

        Flags(boolean j) {
            this.j = j;
        }
    }

    private final Flags flags;

    public lc0(boolean takesNavigation) {
        flags = new Flags(takesNavigation);
    }

    public Flags b() {
        return flags;
    }

    public void c(String url, Map params, int source) {
    }
}
