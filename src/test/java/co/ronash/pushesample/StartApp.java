/*
 * Launches MainActivity with the package's launcher intent, as a user would, and prints each tab
 * title followed by the title and loaded URL of the tab shown first.
 */
package co.ronash.pushesample;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import co.ronash.pushesample.adapter.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does, in Robolectric, and prints its tabs and what the shown tab
 * holds: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("co.ronash.pushesample");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Lets the pager attach its fragments so their views exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        PagerAdapter adapter = (PagerAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println("Tab " + i + ": " + adapter.getPageTitle(i));
        }
        // The tab shown at start is the first one, a web page, so its view is a WebView.
        WebView shown = (WebView) adapter.getItem(pager.getCurrentItem()).getView();
        System.out.println("Shown tab " + adapter.getPageTitle(pager.getCurrentItem()) + ": " + shown.getUrl());
    }
}
