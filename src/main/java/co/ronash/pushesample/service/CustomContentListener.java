/*
 * Stores and rebroadcasts each incoming push message. It wraps both JSON payloads into one object
 * and saves it with a local timestamp. It refreshes the fill view only when the app is in the
 * background, then broadcasts the timestamp and JSON.
 */
package co.ronash.pushesample.service;

import android.content.Intent;
import android.util.Log;

import co.ronash.pushe.PusheListenerService;
import co.ronash.pushesample.Utility;
import co.ronash.pushesample.db.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomContentListener extends PusheListenerService {
    private static final String TAG = "CustomContentListener";

    @Override
    public void onMessageReceived(JSONObject message, JSONObject json) {
		super.onMessageReceived(message, json);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Message", json);
			jsonObject.put("JSON", message);
		} catch (JSONException e) {
			// A failed put is only logged, so the stored string can lack one or both keys.
			e.printStackTrace();
		}
		String messageJson = jsonObject.toString();
		// One timestamp is used for both the database row and the broadcast, so both carry
		// identical times.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		DatabaseHelper.getInstance(this).insertToCustomContent(timestamp, messageJson);
		if (!Utility.isForeground(this)) {
			Utility.resetFillView(this, true);
		}
		send("json", timestamp, messageJson);
		Log.d(TAG, "message received in service --> " + messageJson);
    }

	private void send(String key, String timeStamp, String extra) {
		Intent intent = new Intent();
		// Only receivers registered for this action string get the message.
		intent.setAction("co.ronash.pushesample");
		intent.putExtra(key, extra);
		intent.putExtra("timestamp", timeStamp);
		sendBroadcast(intent);
	}
}
