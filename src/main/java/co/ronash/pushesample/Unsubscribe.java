package co.ronash.pushesample;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import co.ronash.pushe.Channels;
import co.ronash.pushesample.adapter.CustomChannelRecyclerViewAdapter;
import co.ronash.pushesample.db.DatabaseHelper;

/**
 * Unsubscribes a channel off the UI thread: the push service and the database drop it, then the
 * adapter drops its row. Dialog and list changes are posted to the handler's thread.
 */
public class Unsubscribe implements Runnable {
    Context context;
    ProgressDialog progressDialog;
    Handler handler;
    CustomChannelRecyclerViewAdapter adapter;
    String channelName;
    int position;

    public Unsubscribe(Context context, ProgressDialog progressDialog, Handler handler, CustomChannelRecyclerViewAdapter adapter, String channelName, int position) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.handler = handler;
        this.adapter = adapter;
        this.channelName = channelName;
        this.position = position;
    }

    @Override
    public void run() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
        Channels.unsubscribe(context, channelName);
        DatabaseHelper.getInstance(context).deleteSubscription(channelName);
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.removeItem(position);
                progressDialog.dismiss();
            }
        });
        Utility.showToast(context, handler, "unsubscribed from " + channelName);
    }
}
