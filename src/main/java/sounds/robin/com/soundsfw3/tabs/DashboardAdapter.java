/*
 * Supplies the three pages of the dashboard pager and their tab titles. The constructor creates
 * the three fragments once, and getItem hands back those same instances by position. getPageTitle
 * turns a localized string into a styled title through the span builder. getCount limits the pager
 * to positions 0 to 2.
 */
package sounds.robin.com.soundsfw3.tabs;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorberex.android.core.ui.SpannableStringBuilder;

import sounds.robin.com.soundsfw3.R;
import sounds.robin.com.soundsfw3.fragments.AboutFragment;
import sounds.robin.com.soundsfw3.fragments.SoundsFragment;
import sounds.robin.com.soundsfw3.fragments.StoreFragment;

public class DashboardAdapter extends FragmentStatePagerAdapter {

    private SoundsFragment mSoundsFragment;
    private StoreFragment mStoreFragment;
    private AboutFragment mAboutFragment;
    /**
     * Used only to resolve the title strings and the white colour resource when titles are built.
     */
    private Context mContext;

    public DashboardAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext=context;
        mSoundsFragment = new SoundsFragment();
        mStoreFragment = new StoreFragment();
        mAboutFragment = new AboutFragment();
    }

    @Override
    public Fragment getItem(int position) {

        // Position 0 is the sounds page, 1 the store list and 2 the about page; any other position
        // falls through to null.
        switch (position) {
            case 0:
                return mSoundsFragment;
            case 1:
                return mStoreFragment;
            case 2:
                return mAboutFragment;
        }

        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Starts empty, so a position outside 0 to 2 still yields an empty styled title instead of
        // failing.
        String title = "";
        switch(position) {
            case 0:
                title = mContext.getString(R.string.drawer_item_sounds);
                break;
            case 1:
                title = mContext.getString(R.string.drawer_item_more_sounds);
                break;
            case 2:
                title = mContext.getString(R.string.drawer_item_about);
                break;
        }

        // Example: position 1 gives the more-sounds string, set in the medium font and coloured
        // white, and is returned as the built styled text.
        SpannableStringBuilder builder = new SpannableStringBuilder(mContext,title);
        builder.setTypeface(R.string.font_medium);
        builder.setColor(mContext.getResources().getColor(android.R.color.white));
        return  builder.build();
    }

    @Override
    public int getCount() {
        return 3;
    }




}
