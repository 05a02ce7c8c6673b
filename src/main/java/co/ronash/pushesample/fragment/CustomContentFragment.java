/*
 * Shows the stored custom contents, oldest first, in a RecyclerView. While the fragment is
 * resumed, a broadcast receiver appends one card per pushed content. In onResume the list is
 * rebuilt from the database only when the preference flag asks for it, and then the flag is
 * cleared.
 */
package co.ronash.pushesample.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.ronash.pushesample.Utility;
import co.ronash.pushesample.adapter.CustomContentRecyclerViewAdapter;
import co.ronash.pushesample.db.DatabaseHelper;

import java.util.AbstractMap;
import java.util.Map;

/**
 * Lists the stored custom contents as cards. While shown it adds the card of each pushed content
 * from the service's broadcast; a push that came while the app was in the background marked the
 * list for refilling, which happens when the list is shown again.
 */
public class CustomContentFragment extends Fragment {
    /**
     * Created in onCreateView, which runs before onResume, so the receiver and the refill always
     * find it set.
     */
    CustomContentRecyclerViewAdapter adapter;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries the row's timestamp and JSON as extras. The new card goes at
            // the end, matching the oldest-first order of getLastContents.
            adapter.addItem(new AbstractMap.SimpleEntry<>(intent.getStringExtra("timestamp"), intent.getStringExtra("json")));
        }
    };

    public static CustomContentFragment newInstance() {
        return new CustomContentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A limit of 0 loads every stored row. The second argument is passed as null.
        adapter = new CustomContentRecyclerViewAdapter(getActivity(), null, DatabaseHelper.getInstance(getActivity()).getLastContents(0));
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A push that arrives while this screen is not shown sets the flag. Clearing and reloading
        // every row avoids duplicating cards that were already listed.
        if (Utility.isFillViewReset(getActivity())) {
            adapter.removeAll();
            for (Map.Entry<String, String> entry : DatabaseHelper.getInstance(getActivity()).getLastContents(0)) {
                adapter.addItem(entry);
            }
            // Cleared so that later resumes skip the reload until another push sets the flag.
            Utility.resetFillView(getActivity(), false);
        }
        // The action string must match the broadcast sent for each push. Registering here and
        // unregistering in onPause limits delivery to the resumed state.
        getActivity().registerReceiver(receiver, new IntentFilter("co.ronash.pushesample"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must pair with the registration in onResume. Unregistering a receiver that is not
        // registered throws.
        getActivity().unregisterReceiver(receiver);
    }
}
