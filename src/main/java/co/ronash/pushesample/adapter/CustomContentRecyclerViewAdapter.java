/*
 * Shows stored content as cards, each pairing a timestamp key with a content value, and lets each
 * card delete its entry. The card layout depends on content length: getItemViewType returns one of
 * three type codes, and onCreateViewHolder inflates the matching layout. A delete posts the list
 * removal through the handler while the database delete runs on a new thread. The list given to
 * the constructor is kept by reference, so its caller sees every add and remove made here.
 */
package co.ronash.pushesample.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import co.ronash.pushesample.R;
import co.ronash.pushesample.Utility;
import co.ronash.pushesample.db.DatabaseHelper;

import java.util.List;
import java.util.Map;

public class CustomContentRecyclerViewAdapter extends RecyclerView.Adapter<CustomContentRecyclerViewAdapter.CustomViewHolder> {

    private static final String TAG = CustomContentRecyclerViewAdapter.class.getSimpleName();

    /**
     * Each entry's key is the timestamp shown on the card and used for deletion; its value is the
     * content text.
     */
    List<Map.Entry<String, String>> items;
    Context context;
    ProgressDialog progressDialog;
    /**
     * Built when the adapter is, so posted work runs on that thread's looper; the delete task uses
     * it to reach the list from its background thread.
     */
    Handler handler = new Handler();
    static final int TYPE_MINI = 0;
    static final int TYPE_AVERAGE = 1;
    static final int TYPE_BIG = 2;


    public CustomContentRecyclerViewAdapter(Context context, ProgressDialog progressDialog, List<Map.Entry<String, String>> items) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // A length of at most 50 gives mini, 51 to 99 gives average, and 100 or more gives big: a
        // 50-character value is mini, 75 is average, 100 is big. Only these three codes can come
        // out, so the fallback after the switch is never reached.
        switch (items.get(position).getValue().length() <= 50 ? TYPE_MINI :
                (items.get(position).getValue().length() > 50 && items.get(position).getValue().length() < 100) ? TYPE_AVERAGE : TYPE_BIG) {
            case TYPE_MINI:
                return TYPE_MINI;
            case TYPE_AVERAGE:
                return TYPE_AVERAGE;
            case TYPE_BIG:
                return TYPE_BIG;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case TYPE_MINI:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_card_mini, parent, false);
                return new CustomViewHolder(v);
            case TYPE_AVERAGE:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_card_average, parent, false);
                return new CustomViewHolder(v);
            case TYPE_BIG:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_card_big, parent, false);
                return new CustomViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        final String timeStamp = items.get(position).getKey();
        String content = items.get(position).getValue();
        holder.timestampTextView.setText(timeStamp);
        // The text shown is the output of Utility.prettifyJson, while getItemViewType measured the
        // raw value, so the layout is chosen from the unformatted length.
        holder.contentTextView.setText(Utility.prettifyJson(content));

        holder.deleteJson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The list change and its notifications are posted to the handler's thread
                        // instead of being made here. The post comes before the database call, so
                        // the row goes without waiting for the delete.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                removeItem(position);
                                notifyDataSetChanged();
                            }
                        });
                        // The delete is keyed by the timestamp bound to this row, not read from the
                        // view, which may show another item by now; every stored row with that
                        // exact timestamp is removed.
                        DatabaseHelper.getInstance(context).deleteCustomContent(timeStamp);
                        Log.d(TAG, String.format("Item %d removed.", position));
                        Utility.showToast(context, handler, "json removed");
                    }
                }).start();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Log.d(TAG, "onAttached called");
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Log.d(TAG, "onDetached called");
    }

    public void addItem(Map.Entry<String, String> entry) {
        items.add(entry);
        notifyItemInserted(items.size() - 1);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void removeRange(int positionStart, int itemCount) {
        // Each removal shifts later entries down, so removing at positionStart itemCount times
        // takes a contiguous run: from a,b,c,d, removeRange(1, 2) drops b then c, leaving a,d.
        for (int i = 0; i < itemCount; i++)
            items.remove(positionStart);
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    public void removeAll() {
        // The size is read before clear because the notification needs the count that was removed;
        // an empty list reports a range of zero.
        int itemCount = items.size();
        items.clear();
        notifyItemRangeRemoved(0, itemCount);
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView timestampTextView, contentTextView;
        public Button deleteJson;

        CustomViewHolder(View itemView) {
            super(itemView);
            timestampTextView = itemView.findViewById(R.id.timestamp);
            contentTextView = itemView.findViewById(R.id.content);
            deleteJson = itemView.findViewById(R.id.deleteJson);
        }
    }

}
