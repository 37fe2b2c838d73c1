/*
 * Stand-in for the ads SDK's navigation configuration, which is not rebuilt here: whether
 * navigation is enabled (e) and the URLs that receive it (f).
 */
package com.google.android.gms.internal.ads;

import java.util.List;

public class b90 {
    public final boolean e;
    public final List f;

    public b90(boolean e, List f) {
        this.e = e;
        this.f = f;
    }
}
