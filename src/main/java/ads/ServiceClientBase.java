package ads;

import android.content.Context;
import android.os.Looper;

import serviceclient.ServiceClient;

public abstract class ServiceClientBase extends ServiceClient {

  protected ServiceClientBase(
      Context context,
      Looper looper,
      int serviceType,
      ServiceClient.Callbacks connectionCallbacks,
      ServiceClient.FailureListener connectionFailedListener,
      String clientSettings) {
    super(context, looper, serviceType, connectionCallbacks, connectionFailedListener, clientSettings);
  }


}
