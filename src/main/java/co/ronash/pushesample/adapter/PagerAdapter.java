/*
 * Supplies tab pages to a view pager: four web-view pages created once in the constructor, and a
 * new custom-content page on each request. The tab count and titles come from the caller, and
 * destroyItem is left empty, so pages are not torn down as the user moves between tabs.
 */
package co.ronash.pushesample.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import co.ronash.pushesample.fragment.CustomContentFragment;
import co.ronash.pushesample.fragment.WebViewFragment;

public class PagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "PagerAdapter";

    /**
     * Each is created once per adapter and returned on every call for its tab, so a tab keeps the
     * same fragment instance.
     */
    WebViewFragment contactFragment, tutorialFragment, aboutFragment, panelFragment;
    int mNumOfTabs;
    CharSequence[] titles;

    public PagerAdapter(FragmentManager fm, int numOfTabs, CharSequence[] titles) {
        super(fm);
        if (contactFragment == null) {
            contactFragment = WebViewFragment.newInstance("file:///android_asset/www/contact.html");
        }
        if (tutorialFragment == null) {
            tutorialFragment = WebViewFragment.newInstance("file:///android_asset/www/tutorial.html");
        }
        if (aboutFragment == null) {
            aboutFragment = WebViewFragment.newInstance("file:///android_asset/www/about.html");
        }
        if (panelFragment == null) {
            // The other three load pages bundled under the app assets; this one loads a remote
            // page over http.
            panelFragment = WebViewFragment.newInstance("http://panel.pushe.co/signin/demo");
        }
        this.mNumOfTabs = numOfTabs;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Tab order differs from the field order: 0 contact, 1 custom content, 2 remote page,
        // 3 tutorial, 4 about. Positions above 4 return null, so numOfTabs should not exceed 5,
        // and titles needs at least numOfTabs entries.
        switch (position) {
            case 0:
                return contactFragment;
            case 1:
                return CustomContentFragment.newInstance();
            case 2:
                return panelFragment;
            case 3:
                return tutorialFragment;
            case 4:
                return aboutFragment;
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There is no bounds check, so a position outside titles throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
