/*
 * Holds the icon resource id, title and selected flag shown for one navigation drawer entry, and
 * leaves it to each subclass to supply the fragment that entry stands for.
 */
package sounds.robin.com.soundsfw3.drawer;

import sounds.robin.com.soundsfw3.fragments.DashboardFragment;

/**
 * This is the base class for all list items in the navigation drawer
 */
public abstract class DrawerListitem {

    private int mIconResourceId;
    private String mTitle;

    /**
     * Starts false; DrawerListitemView.bind reads it to choose the highlight colour, so it must be
     * set before the row is bound again.
     */
    private boolean selected;

    public DrawerListitem(int iconResourceId, String title, Class<? extends DashboardFragment> clazz) {
        mIconResourceId = iconResourceId;
        mTitle = title;
    }

    public int getIconResourceId() {
        return mIconResourceId;
    }

    public void setIconResourceId(int iconResourceId) {
        mIconResourceId = iconResourceId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Subclasses return the DashboardFragment for this entry.
     */
    public abstract DashboardFragment getDashboardFragment();
}
