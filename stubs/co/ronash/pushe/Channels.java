// Stand-in for the push SDK's channel calls (the SDK is not served): keeps this device's
// subscribed channels in its own preferences, where the push server's stand-in can read them.
package co.ronash.pushe;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class Channels {

    public static void subscribe(Context context, String channel) {
        Set<String> channels = subscribed(context);
        channels.add(channel);
        preferences(context).edit().putStringSet("channels", channels).apply();
    }

    public static void unsubscribe(Context context, String channel) {
        Set<String> channels = subscribed(context);
        channels.remove(channel);
        preferences(context).edit().putStringSet("channels", channels).apply();
    }

    public static Set<String> subscribed(Context context) {
        return new HashSet<>(preferences(context).getStringSet("channels", new HashSet<String>()));
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("co.ronash.pushe", Context.MODE_PRIVATE);
    }
}
