/*
 * Checks the two RecyclerView adapters directly: the change notifications fired by their add and
 * remove calls, the custom content card type for each content length, and the binding of text that
 * is not JSON.
 */
package co.ronash.pushesample.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import co.ronash.pushesample.db.DatabaseHelperTest;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    /**
     * Shared by both observers, and rebuilt for each test because JUnit creates a new instance per
     * test.
     */
    final List<String> events = new ArrayList<>();

    /** Records the adapter's notifications as "+start,count" and "-start,count". */
    void observe(RecyclerView.Adapter<?> adapter) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                events.add("+" + positionStart + "," + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                events.add("-" + positionStart + "," + itemCount);
            }
        });
    }

    static Map.Entry<String, String> entry(String key, int length) {
        // Builds a value that is exactly length characters long, all 'x'. For example, 3 gives
        // "xxx".
        return new AbstractMap.SimpleEntry<>(key, new String(new char[length]).replace('\0', 'x'));
    }

    @Test
    public void contentListCalls() {
        List<Map.Entry<String, String>> items = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            items.add(entry("t" + i, 1));
        }
        // The adapter works on this same list: the later asserts read items after the adapter's
        // calls.
        CustomContentRecyclerViewAdapter adapter = new CustomContentRecyclerViewAdapter(RuntimeEnvironment.getApplication(), null, items);
        observe(adapter);
        // Trace: t0..t5 plus t6 gives "+6,1". removeItem(0) leaves t1..t6 and gives "-0,1".
        // removeRange(2,3) drops t3, t4 and t5 and gives "-2,3". removeAll clears t1, t2 and t6
        // and gives "-0,3".
        adapter.addItem(entry("t6", 1));
        adapter.removeItem(0);
        adapter.removeRange(2, 3);
        assertEquals("t1 t2 t6", DatabaseHelperTest.keys(items));
        adapter.removeAll();
        assertEquals(0, items.size());
        assertEquals(Arrays.asList("+6,1", "-0,1", "-2,3", "-0,3"), events);
    }

    @Test
    public void cardTypeByContentLengthAndRawTextShownAsItIs() {
        // The lengths sit on the type boundaries: 50 is mini, 51 and 99 are average, and 100 is
        // big.
        List<Map.Entry<String, String>> items = new ArrayList<>(Arrays.asList(entry("a", 50), entry("b", 51), entry("c", 99), entry("d", 100)));
        CustomContentRecyclerViewAdapter adapter = new CustomContentRecyclerViewAdapter(RuntimeEnvironment.getApplication(), null, items);
        int[] types = {CustomContentRecyclerViewAdapter.TYPE_MINI, CustomContentRecyclerViewAdapter.TYPE_AVERAGE,
                CustomContentRecyclerViewAdapter.TYPE_AVERAGE, CustomContentRecyclerViewAdapter.TYPE_BIG};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], adapter.getItemViewType(i));
        }
        // Changes the shared list in place. Text that is not JSON passes through prettifyJson
        // unchanged.
        items.set(0, new AbstractMap.SimpleEntry<>("2026-12-16 10:00:00", "not json {"));
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // A parent with a layout manager is needed to inflate the card and build its holder.
        CustomContentRecyclerViewAdapter.CustomViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("2026-12-16 10:00:00", holder.timestampTextView.getText().toString());
        assertEquals("not json {", holder.contentTextView.getText().toString());
    }

    @Test
    public void channelListCalls() {
        // The progress dialog is null here, and the test calls only addItem and removeItem.
        CustomChannelRecyclerViewAdapter adapter = new CustomChannelRecyclerViewAdapter(RuntimeEnvironment.getApplication(), null);
        observe(adapter);
        for (String channel : new String[]{"a", "b", "c"}) {
            adapter.addItem(channel);
        }
        adapter.removeItem(1);
        // Reads the adapter's package-private items list to see the removal of "b" at position 1.
        assertEquals(Arrays.asList("a", "c"), adapter.items);
        assertEquals(Arrays.asList("+0,1", "+1,1", "+2,1", "-1,1"), events);
    }
}
