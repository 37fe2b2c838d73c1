/*
 * Stand-in for the ads SDK's service entry point, which is not rebuilt here.
 */
package ads;

public final class AdServices {
    private static final AdServices instance = new AdServices();

    public static AdServices get() {
        return instance;
    }
}
