package co.ronash.pushesample;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class Utility {
    private static final String PREFERENCES = "pushesample";
    private static final String FILL_VIEW = "fillView";
    /**
     * Set while MainActivity is resumed.
     */
    static boolean foreground;

    /**
     * Indents JSON text for display; text that is not a JSON object is returned as it is.
     */
    public static String prettifyJson(String json) {
        try {
            return new JSONObject(json).toString(4);
        } catch (JSONException e) {
            return json;
        }
    }

    /**
     * Shows the toast on the handler's thread, so it can be called from any thread.
     */
    public static void showToast(final Context context, Handler handler, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean isForeground(Context context) {
        return foreground;
    }

    /**
     * Marks whether the custom content list must be filled again from the database when it is
     * next shown.
     */
    public static void resetFillView(Context context, boolean reset) {
        preferences(context).edit().putBoolean(FILL_VIEW, reset).apply();
    }

    public static boolean isFillViewReset(Context context) {
        return preferences(context).getBoolean(FILL_VIEW, false);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
