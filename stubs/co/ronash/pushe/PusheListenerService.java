// Stand-in for the push SDK's listener service (the SDK is not served): the app overrides
// onMessageReceived, which whoever stands in for the push server calls on the created service.
package co.ronash.pushe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONObject;

public class PusheListenerService extends Service {

    public void onMessageReceived(JSONObject message, JSONObject json) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
