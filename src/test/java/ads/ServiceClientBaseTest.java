package ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceClientBaseTest {
    static class Client extends ServiceClientBase {
        Client(Context context, String clientSettings) {
            super(context, Looper.getMainLooper(), 7, null, null, clientSettings);
        }
    }

    @Test
    public void settingsReachServiceClient() {
        assertEquals("account=player", new Client(RuntimeEnvironment.getApplication(), "account=player").clientSettings);
    }
}
