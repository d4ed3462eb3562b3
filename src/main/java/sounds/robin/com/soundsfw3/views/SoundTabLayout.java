/*
 * Extends TabLayout with a fan-out of tab events. init builds one internal listener whose three
 * callbacks each forward the event to every listener held in tabListeners. The fire methods walk
 * that list while holding its lock, so delivery follows list order, and a listener must not change
 * the list during its own callback. Each constructor calls init, so the forwarding listener exists
 * however the view is created.
 */
package sounds.robin.com.soundsfw3.views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class SoundTabLayout extends TabLayout {

    private TabLayout.OnTabSelectedListener coreTabListener;
    /**
     * Initial capacity is three; the list grows if more listeners are added.
     */
    private List<TabLayout.OnTabSelectedListener> tabListeners = new ArrayList<OnTabSelectedListener>(3);

    public SoundTabLayout(Context context) {
        super(context);
        init();
    }

    public SoundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SoundTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Forwards tab events to every listener in tabListeners
        this.coreTabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                fireTabSelected(tab);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                fireTabUnselected(tab);
            }

            @Override
            public void onTabReselected(Tab tab) {
                fireTabReselected(tab);
            }
        };
    }

    private void fireTabSelected(Tab tab) {
        // Holding the list's lock stops other threads that also lock it from changing the list
        // mid-iteration.
        synchronized (tabListeners) {
            for (TabLayout.OnTabSelectedListener listener : tabListeners) {
                listener.onTabSelected(tab);
            }
        }

    }

    private void fireTabUnselected(Tab tab) {
        synchronized (tabListeners) {
            for (TabLayout.OnTabSelectedListener listener : tabListeners) {
                listener.onTabUnselected(tab);
            }
        }

    }

    private void fireTabReselected(Tab tab) {
        synchronized (tabListeners) {
            for (TabLayout.OnTabSelectedListener listener : tabListeners) {
                listener.onTabReselected(tab);
            }
        }

    }

}
