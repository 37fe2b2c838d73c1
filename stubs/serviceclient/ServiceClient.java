/*
 * Stand-in for the ads SDK's service client, which is not rebuilt here: it keeps what it is given.
 */
package serviceclient;

import android.content.Context;
import android.os.Looper;

public abstract class ServiceClient {
    public interface Callbacks {
    }

    public interface FailureListener {
    }

    public final Context context;
    public final Looper looper;
    public final int serviceType;
    public final Callbacks callbacks;
    public final FailureListener failureListener;
    public final String clientSettings;

    protected ServiceClient(Context context, Looper looper, int serviceType, Callbacks callbacks,
            FailureListener failureListener, String clientSettings) {
        this.context = context;
        this.looper = looper;
        this.serviceType = serviceType;
        this.callbacks = callbacks;
        this.failureListener = failureListener;
        this.clientSettings = clientSettings;
    }
}
