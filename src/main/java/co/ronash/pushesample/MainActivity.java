/*
 * Builds the main screen: a ViewPager whose pages and titles come from the tab_titles resource
 * array, and an options menu with two items. The subscribe item asks for a channel name in a
 * dialog and hands it to subscribe(), which registers it with the push library's Channels and
 * records it in the local database. The channels item reads the recorded channels back from the
 * database into a list dialog, whose adapter also holds a progress dialog for unsubscribing.
 * onResume and onPause keep Utility.foreground true only while this activity is resumed.
 */
package co.ronash.pushesample;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import co.ronash.pushe.Channels;
import co.ronash.pushesample.adapter.CustomChannelRecyclerViewAdapter;
import co.ronash.pushesample.adapter.PagerAdapter;
import co.ronash.pushesample.db.DatabaseHelper;

/**
 * Shows the tabs; the options menu subscribes to a channel and lists the subscribed channels to
 * unsubscribe.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Item ids for the options menu. They are package-private so tests can click the same items by
     * id.
     */
    static final int MENU_SUBSCRIBE = 1;
    static final int MENU_CHANNELS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The length of this array sets the page count. For five titles the pager gets five pages.
        CharSequence[] titles = getResources().getTextArray(R.array.tab_titles);
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), titles.length, titles));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Utility.isForeground reports this flag, so it is true only between onResume and onPause.
        Utility.foreground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.foreground = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SUBSCRIBE, Menu.NONE, R.string.subscribe);
        menu.add(Menu.NONE, MENU_CHANNELS, Menu.NONE, R.string.channels);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SUBSCRIBE) {
            // Final so the click listener can read its text when the button is pressed, not when
            // the dialog is built.
            final EditText channelEditText = new EditText(this);
            channelEditText.setHint(R.string.channel_name);
            new AlertDialog.Builder(this).setTitle(R.string.subscribe).setView(channelEditText)
                    .setPositiveButton(R.string.subscribe, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An untouched field gives an empty string, which subscribe() refuses
                            // with a toast.
                            subscribe(channelEditText.getText().toString());
                        }
                    }).show();
        } else if (item.getItemId() == MENU_CHANNELS) {
            // Built but not shown here. The adapter receives it to show while a channel is being
            // removed.
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.unsubscribing));
            CustomChannelRecyclerViewAdapter adapter = new CustomChannelRecyclerViewAdapter(this, progressDialog);
            // Rows come from the database, not from Channels. A name inserted twice is stored
            // twice, so it appears as two rows.
            for (String channel : DatabaseHelper.getInstance(this).getActiveSubscribedChannel()) {
                adapter.addItem(channel);
            }
            RecyclerView recyclerView = new RecyclerView(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            new AlertDialog.Builder(this).setTitle(R.string.channels).setView(recyclerView).show();
        }
        // Both handled items still return the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }

    void subscribe(String channelName) {
        // Only the empty string is refused. A name of spaces passes and is subscribed as it is.
        if (channelName.isEmpty()) {
            Toast.makeText(this, "channel name is empty", Toast.LENGTH_SHORT).show();
            return;
        }
        // Channels keeps a set, so subscribing to a name again changes nothing there, while the
        // database gains another row.
        Channels.subscribe(this, channelName);
        DatabaseHelper.getInstance(this).insertToSubscribe(channelName);
        Toast.makeText(this, "subscribed to " + channelName, Toast.LENGTH_SHORT).show();
    }
}
