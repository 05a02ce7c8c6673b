package co.ronash.pushesample.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import co.ronash.pushesample.fragment.CustomContentFragment;
import co.ronash.pushesample.fragment.WebViewFragment;

/**
 * Supplies the tab pages: four WebViewFragments built once in the constructor, plus a
 * CustomContentFragment created anew on each getItem call.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "PagerAdapter";

    WebViewFragment webViewFragment1, webViewFragment2, webViewFragment3, webViewFragment4;
    int mNumOfTabs;
    CharSequence[] titles;

    public PagerAdapter(FragmentManager fm, int NumOfTabs, CharSequence[] Titles) {
        super(fm);
        // The fields are always null at this point, so each adapter builds its own four fragments.
        if (webViewFragment1 == null) {
            webViewFragment1 = WebViewFragment.newInstance("file:///android_asset/www/contact.html");
        }
        if (webViewFragment2 == null) {
            webViewFragment2 = WebViewFragment.newInstance("file:///android_asset/www/tutorial.html");
        }
        if (webViewFragment3 == null) {
            webViewFragment3 = WebViewFragment.newInstance("file:///android_asset/www/about.html");
        }
        if (webViewFragment4 == null) {
            webViewFragment4 = WebViewFragment.newInstance("http://panel.pushe.co/signin/demo");
        }
        this.mNumOfTabs = NumOfTabs;
        this.titles = Titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Tab order differs from the field numbering: 0 contact, 1 custom content, 2 remote page,
        // 3 tutorial, 4 about. Positions above 4 return null, so NumOfTabs should not exceed 5,
        // and titles needs at least NumOfTabs entries.
        switch (position) {
            case 0:
                return webViewFragment1;
            case 1:
                return CustomContentFragment.newInstance();
            case 2:
                return webViewFragment4;
            case 3:
                return webViewFragment2;
            case 4:
                return webViewFragment3;
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    /**
     * Left empty, so the base class never removes pages that are scrolled away.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
