/*
 * Abstract base for Google Play services clients; its one constructor passes the context, looper,
 * service id, both connection listeners and the client name straight to BaseGmsClient.
 */
package ads;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

public abstract class ServiceClientBase extends BaseGmsClient {

  protected ServiceClientBase(
      Context context,
      Looper looper,
      int serviceId,
      BaseGmsClient.BaseConnectionCallbacks connectionCallbacks,
      BaseGmsClient.BaseOnConnectionFailedListener connectionFailedListener,
      String realClientName) {
    super(context, looper, serviceId, connectionCallbacks, connectionFailedListener, realClientName);
  }


}
