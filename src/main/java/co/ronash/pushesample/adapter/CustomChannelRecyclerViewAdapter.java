/*
 * Lists channel names as rows, each with a button that hands that channel and its current row
 * position to an Unsubscribe task run on a new thread. Rows change only through addItem and
 * removeItem, which keep the list and the RecyclerView notifications in step.
 */
package co.ronash.pushesample.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import co.ronash.pushesample.R;
import co.ronash.pushesample.Unsubscribe;

import java.util.ArrayList;
import java.util.List;

public class CustomChannelRecyclerViewAdapter extends RecyclerView.Adapter<CustomChannelRecyclerViewAdapter.CustomViewHolder> {

    private static final String TAG = "CustomChannelRecyclerViewAdapter";
    /**
     * Starts empty, is filled only by addItem, and is indexed by adapter position.
     */
    List<String> items = new ArrayList<>();
    /**
     * Created with the adapter, so it is bound to the looper of the thread that builds it; every
     * Unsubscribe task receives it.
     */
    Handler handler = new Handler();
    Context context;
    ProgressDialog progressDialog;


    public CustomChannelRecyclerViewAdapter(Context context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        holder.channel.setText(items.get(position));
        holder.unsubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unsubscribe gets the channel name and the position of the row as it is now:
                // rows below a removed one are not bound again, so their bound position is stale.
                int position = holder.getAdapterPosition();
                String channelName = items.get(position);
                // The task runs off the calling thread and gets this adapter, the handler, the
                // context and the progress dialog along with the name and position.
                new Thread(new Unsubscribe(context, progressDialog, handler, CustomChannelRecyclerViewAdapter.this, channelName, position)).start();
            }
        });
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_unsubscribe, parent, false);
        return new CustomViewHolder(v);
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView channel;
        Button unsubscribe;

        CustomViewHolder(View itemView) {
            super(itemView);
            channel = itemView.findViewById(R.id.channelTextView);
            unsubscribe = itemView.findViewById(R.id.unsubscribeButton);
        }
    }

    public void addItem(String channelName) {
        items.add(channelName);
        // The new entry is last, so its index is size minus one: adding to a list of two reports
        // row 2 as inserted.
        notifyItemInserted(items.size() - 1);
    }

    public void removeItem(int position) {
        // This calls the index overload of List.remove, so the position, not a matching string,
        // picks the entry.
        items.remove(position);
        notifyItemRemoved(position);
    }


}
