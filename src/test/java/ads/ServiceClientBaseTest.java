/*
 * Checks that ServiceClientBase hands its constructor arguments on, so getContext,
 * getGCoreServiceId and the real-client-name accessor give them back. Client fills the abstract
 * methods with fixed values and empty callbacks only so that it can be constructed.
 */
package ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceClientBaseTest {
    static class Client extends ServiceClientBase {
        Client(Context context, String realClientName) {
            // Main looper, service id 7, connection callbacks and a failure listener that do
            // nothing.
            super(context, Looper.getMainLooper(), 7, new BaseGmsClient.BaseConnectionCallbacks() {
                @Override
                public void onConnected(Bundle connectionHint) {
                }

                @Override
                public void onConnectionSuspended(int cause) {
                }
            }, result -> { }, realClientName);
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            // Never used: the test makes no connection.
            return null;
        }

        @Override
        protected String getServiceDescriptor() {
            return "ads.service";
        }

        @Override
        protected String getStartServiceAction() {
            return "ads.START";
        }

        String realClientName() {
            // zze() is the 18.4.0 SDK's accessor for the real client name.
            return zze();
        }
    }

    @Test
    public void argumentsReachTheSdkClient() {
        Context context = RuntimeEnvironment.getApplication();
        // The name "player" must come back unchanged from realClientName.
        Client client = new Client(context, "player");
        assertEquals(context, client.getContext());
        assertEquals(7, client.getGCoreServiceId());
        assertEquals("player", client.realClientName());
    }
}
