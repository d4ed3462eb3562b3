package sounds.robin.com.soundsfw3;

import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sounds.robin.com.soundsfw3.AppTestSupport.idle;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithThreeTabsAndADrawerWhoseItemShowsItsPage() {
        MainActivity activity = AppTestSupport.startApp().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        int[] titles = {R.string.drawer_item_sounds, R.string.drawer_item_more_sounds, R.string.drawer_item_about};
        assertEquals(3, tabs.getTabCount());
        ListView drawerList = activity.findViewById(R.id.lst_drawer);
        assertEquals(3, drawerList.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(activity.getString(titles[i]), tabs.getTabAt(i).getText().toString());
            assertEquals(activity.getString(titles[i]), title(drawerList, i).getText().toString());
        }
        assertEquals(activity.getResources().getColor(R.color.primary), title(drawerList, 0).getCurrentTextColor());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        idle(100);
        drawerList.performItemClick(drawerList.getChildAt(2), 2, 2);
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll(); // what drawing each frame does on a device: the drawer slides
            idle(16);
        }

        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.btn_rate).isShown());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(activity.getResources().getColor(R.color.primary), title(drawerList, 2).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.color_inactive), title(drawerList, 0).getCurrentTextColor());
    }

    private static TextView title(ListView drawerList, int position) {
        return drawerList.getChildAt(position).findViewById(R.id.txt_title);
    }
}
