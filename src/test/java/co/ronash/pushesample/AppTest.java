/*
 * Runs the app's main paths end to end in Robolectric. setUp clears the foreground flag and
 * replaces the database singleton, so each test starts empty. start() builds and resumes
 * MainActivity. push() calls the listener service's onMessageReceived directly. waitFor polls for
 * work that a background thread posts back to the main looper.
 */
package co.ronash.pushesample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import co.ronash.pushe.Channels;
import co.ronash.pushesample.adapter.PagerAdapter;
import co.ronash.pushesample.db.DatabaseHelper;
import co.ronash.pushesample.db.DatabaseHelperTest;
import co.ronash.pushesample.fragment.CustomContentFragment;
import co.ronash.pushesample.service.CustomContentListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    Application app;
    DatabaseHelper db;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The foreground flag outlives a test in Robolectric's class loader, as the singleton does.
        Utility.foreground = false;
        app = RuntimeEnvironment.getApplication();
        // A new helper instance gives a new, empty database for each test.
        db = DatabaseHelperTest.freshInstance();
    }

    void start() {
        // setup() drives the activity through create, start and resume, so the foreground flag is
        // set and the content fragment's receiver is registered.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        // Runs everything queued on the main looper, such as handler posts and fragment
        // transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a background thread's posts to the main looper. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 500 times at 10 ms intervals, about five seconds, idling the main looper
        // between checks so that posted runnables execute.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails the test if the condition never became true within the polling limit.
        assertTrue(done.call());
    }

    static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    void push(String json) throws Exception {
        CustomContentListener listener = Robolectric.buildService(CustomContentListener.class).create().get();
        // The first object is the message and the second is the content that gets stored and
        // broadcast.
        listener.onMessageReceived(new JSONObject("{\"title\":\"push\"}"), new JSONObject(json));
        idle();
    }

    RecyclerView contentList() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomContentFragment) {
                // The fragment's view is the RecyclerView that CustomContentFragment returns from
                // onCreateView.
                return (RecyclerView) fragment.getView();
            }
        }
        throw new AssertionError("no custom content tab");
    }

    @Test
    public void startShowsFiveTabs() {
        start();
        ViewPager pager = activity.findViewById(R.id.pager);
        List<String> titles = Arrays.asList("Contact", "Custom Content", "Panel", "Tutorial", "About");
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles.get(i), pager.getAdapter().getPageTitle(i));
        }
    }

    @Test
    public void webTabsShowTheirPages() throws Exception {
        start();
        ViewPager pager = activity.findViewById(R.id.pager);
        PagerAdapter adapter = (PagerAdapter) pager.getAdapter();
        // Tab 1 is the custom content list, so only the four web tabs are checked.
        int[] tabs = {0, 2, 3, 4};
        String[] urls = {"file:///android_asset/www/contact.html", "http://panel.pushe.co/signin/demo",
                "file:///android_asset/www/tutorial.html", "file:///android_asset/www/about.html"};
        for (int i = 0; i < tabs.length; i++) {
            pager.setCurrentItem(tabs[i]);
            idle();
            assertEquals(urls[i], ((WebView) adapter.getItem(tabs[i]).getView()).getUrl());
            if (urls[i].startsWith("file:")) {
                // Opening the asset throws if the file named by the URL is missing from the
                // assets.
                activity.getAssets().open(urls[i].substring("file:///android_asset/".length())).close();
            }
        }
    }

    @Test
    public void pushIsStoredAndBroadcast() throws Exception {
        push("{\"a\":1}");
        // With no activity started, this push is the first broadcast sent.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("co.ronash.pushesample", sent.getAction());
        List<Map.Entry<String, String>> rows = db.getLastContents(0);
        assertEquals(1, rows.size());
        assertEquals(rows.get(0).getKey(), sent.getStringExtra("timestamp"));
        assertEquals(rows.get(0).getValue(), sent.getStringExtra("json"));
        assertTrue(rows.get(0).getValue().contains("\"a\":1"));
        // No activity is in the foreground, so the push marks the list for refilling.
        assertTrue(Utility.isFillViewReset(app));
    }

    @Test
    public void contentTabAddsPushedCardsAndRefillsAfterBackground() throws Exception {
        db.insertToCustomContent("{\"stored\":true}");
        start();
        RecyclerView list = contentList();
        assertEquals(1, list.getAdapter().getItemCount());
        push("{\"shown\":true}");
        // While the tab is resumed, the receiver appends the card and the refill flag stays clear.
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(Utility.isFillViewReset(app));

        controller.pause();
        push("{\"background\":true}");
        // While the activity is paused the receiver is unregistered, so the count stays at two.
        assertEquals(2, list.getAdapter().getItemCount());
        controller.resume();
        idle();
        // Resuming refills from the database: one stored row plus two pushed rows gives three.
        assertEquals(3, list.getAdapter().getItemCount());
        assertFalse(Utility.isFillViewReset(app));
        TextView content = list.getChildAt(0).findViewById(R.id.content);
        // The first card shows the oldest row, displayed as prettified JSON.
        assertEquals(Utility.prettifyJson(db.getLastContents(0).get(0).getValue()), content.getText().toString());
    }

    @Test
    public void deleteRemovesCardAndRows() throws Exception {
        db.insertToCustomContent("2026-12-16 10:00:00", "{\"a\":1}");
        db.insertToCustomContent("2026-12-16 10:00:01", "{\"b\":2}");
        start();
        RecyclerView list = contentList();
        String deleted = ((TextView) list.getChildAt(0).findViewById(R.id.timestamp)).getText().toString();
        // The helper's lock holds the delete thread until the list has dropped and rebound the row.
        synchronized (DatabaseHelper.class) {
            list.getChildAt(0).findViewById(R.id.deleteJson).performClick();
            // Runs while the lock is held, so the list change is checked before the delete thread
            // can finish and post its toast.
            waitFor(() -> list.getAdapter().getItemCount() == 1);
        }
        waitForToast("json removed");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, db.getLastContents(0).size());
        // The row that remains is the other one, so the first card's row was the one deleted.
        assertFalse(deleted.equals(db.getLastContents(0).get(0).getKey()));
    }

    AlertDialog clickMenu(int id) {
        shadowOf(activity).clickMenuItem(id);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void subscribeStoresChannelAndRefusesEmptyName() throws Exception {
        start();
        AlertDialog dialog = clickMenu(MainActivity.MENU_SUBSCRIBE);
        ((EditText) shadowOf(dialog).getView()).setText("news");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList("news"), db.getActiveSubscribedChannel());
        assertEquals(Collections.singleton("news"), Channels.subscribed(app));

        dialog = clickMenu(MainActivity.MENU_SUBSCRIBE);
        // The new dialog has an empty field, so this press reaches the empty-name branch.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("channel name is empty", ShadowToast.getTextOfLatestToast());
        // The refused name adds no row, so only "news" remains.
        assertEquals(1, db.getActiveSubscribedChannel().size());
    }

    /** Unsubscribing two rows in a row removes the channels those rows show. */
    @Test
    public void unsubscribeRemovesTheTappedChannels() throws Exception {
        start();
        for (String channel : new String[]{"a", "b", "c"}) {
            activity.subscribe(channel);
        }
        RecyclerView list = (RecyclerView) shadowOf(clickMenu(MainActivity.MENU_CHANNELS)).getView();
        idle();
        // Rows are found by their text on each pass, because removing "c" leaves "b" at a position
        // that must be looked up again.
        for (String channel : new String[]{"c", "b"}) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (channel.equals(((TextView) row.findViewById(R.id.channelTextView)).getText().toString())) {
                    row.findViewById(R.id.unsubscribeButton).performClick();
                }
            }
            waitForToast("unsubscribed from " + channel);
            // The latest dialog is the progress dialog, which is dismissed once the removal has
            // been posted.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Lets the list lay out its remaining rows before the next row is searched.
            idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Collections.singletonList("a"), db.getActiveSubscribedChannel());
        assertEquals(Collections.singleton("a"), Channels.subscribed(app));
    }
}
