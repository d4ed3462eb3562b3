/*
 * Tests the store page and the library pieces it is built from. The app tests switch to the store
 * page and call waitForTheList. It alternates real sleeps, so the list read on Rx's io thread can
 * finish, with idle, so the results reach the main thread. Only then do they inspect the
 * RecyclerView, its adapter and its GridLayoutManager. The other tests check GsonParser, the
 * binding in StoreItemView and BindableReyclerViewAdapter on their own.
 */
package sounds.robin.com.soundsfw3;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorberex.android.core.bindable.BindableItemClickListener;
import com.lorberex.android.core.bindable.BindableRecyclerViewHolder;
import com.lorberex.android.core.bindable.BindableReyclerViewAdapter;
import com.lorberex.android.core.collections.ArrayQueryable;
import com.lorberex.android.core.util.GsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import sounds.robin.com.soundsfw3.fragments.StoreFragment;
import sounds.robin.com.soundsfw3.store.StoreItem;
import sounds.robin.com.soundsfw3.store.StoreJsonResponse;
import sounds.robin.com.soundsfw3.views.StoreItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sounds.robin.com.soundsfw3.AppTestSupport.idle;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * This resource URI points at a drawable in the app's own package, so binding an item loads
     * its image without any network.
     */
    private static final String IMAGE = "android.resource://sounds.robin.com.soundsfw3/drawable/store_app_placeholder";

    @Test
    public void appsShowSortedWithAnAdRowAndATapOpensTheirStorePage() throws InterruptedException {
        MainActivity activity = AppTestSupport.startApp().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView grid = waitForTheList(activity);
        BindableReyclerViewAdapter<StoreItem> adapter = (BindableReyclerViewAdapter<StoreItem>) grid.getAdapter();
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // The loop checks ten rows with exactly one ad, at position 7, and that ad row has span
        // size 2 while every other row has 1.
        assertEquals(10, adapter.getItemCount());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            assertEquals("position " + i, i == 7, adapter.getItem(i).isAd());
            assertEquals(i == 7 ? 2 : 1, layout.getSpanSizeLookup().getSpanSize(i));
            // Ratings must not increase down the list. Positions 7 and 8 are skipped so that no
            // app is compared with the ad: for example, 8 against 7 would compare an app with the
            // ad.
            if (i > 0 && i != 7 && i != 8) assertTrue(adapter.getItem(i - 1).getRating() >= adapter.getItem(i).getRating());
        }
        assertEquals("Animal Sounds", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());

        // Clicking app row 1 must start an ACTION_VIEW intent aimed at the com.android.vending
        // package with that app's store URL.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.carhorns", store.getDataString());

        // findViewHolderForAdapterPosition gives null for rows not laid out, so row 7 is scrolled
        // in and idle lets layout run first.
        grid.scrollToPosition(7);
        idle(100);
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aStoreViewRecreatedWhileItsListLoadsShowsEachAppOnce() throws InterruptedException {
        MainActivity activity = AppTestSupport.startApp().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Detaching and attaching the store fragment twice recreates its view while the first load
        // may still be running. A count of exactly 10 shows that later results were not added
        // again.
        for (Fragment store : fragments.getFragments()) {
            if (!(store instanceof StoreFragment)) continue;
            for (int i = 0; i < 2; i++) {
                fragments.beginTransaction().detach(store).commitNow();
                fragments.beginTransaction().attach(store).commitNow();
            }
        }
        RecyclerView grid = waitForTheList(activity);
        // The extra sleep and idle give any late background result time to arrive, so a duplicate
        // would be counted.
        Thread.sleep(100);
        idle(10);
        assertEquals(10, grid.getAdapter().getItemCount());
    }

    private static RecyclerView waitForTheList(MainActivity activity) throws InterruptedException {
        View loading = activity.findViewById(R.id.prg_loading);
        // Polls at most 200 times, about 2 s of sleeping. The assertion after the loop fails if
        // loading is still visible then.
        for (int wait = 0; wait < 200 && loading.getVisibility() == View.VISIBLE; wait++) {
            Thread.sleep(10); // the list is read on Rx's io thread
            idle(10);
        }
        assertEquals(View.GONE, loading.getVisibility());
        return activity.findViewById(R.id.grd_items);
    }

    @Test
    public void gsonParserGivesNullForNullOrBrokenJson() {
        // Both a null string and a truncated document give null rather than throwing. The
        // store_url field keeps the JSON key's name.
        assertNull(GsonParser.get().parseFromJsonString(null, StoreJsonResponse.class));
        assertNull(GsonParser.get().parseFromJsonString("{\"data\": {\"apps\": [", StoreJsonResponse.class));
        StoreJsonResponse response = GsonParser.get().parseFromJsonString(
                "{\"data\":{\"apps\":[{\"name\":\"A\",\"image\":\"i\",\"store_url\":\"u\"}]}}", StoreJsonResponse.class);
        assertEquals("u", response.data.apps.get(0).store_url);
    }

    @Test
    public void storeItemViewShowsOneStarPerRatingPointAndOnlyTheAdCardOnAnAdRow() {
        MainActivity activity = AppTestSupport.startApp().get();
        StoreItemView view = (StoreItemView) LayoutInflater.from(activity).inflate(R.layout.store_itemview,
                new FrameLayout(activity), false);
        // A rating of 3 shows star_1 to star_3 and hides the other two.
        view.bind(new StoreItem("App", IMAGE, "url", 3), 0);
        int[] stars = {R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5};
        for (int i = 0; i < stars.length; i++) {
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, view.findViewById(stars[i]).getVisibility());
        }
        assertEquals(View.GONE, view.findViewById(R.id.card_ad).getVisibility());

        // Rebinding the same view as an ad must hide the app card and show the ad card, so bind
        // has to set both visibilities each time.
        view.bind(new StoreItem(true), 1);
        assertEquals(View.GONE, view.findViewById(R.id.card_storeitem).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.card_ad).getVisibility());
    }

    @Test
    public void recyclerAdapterCountsNoCollectionAsEmptyAndReportsTheClickedPosition() {
        MainActivity activity = AppTestSupport.startApp().get();
        BindableReyclerViewAdapter<StoreItem> adapter = new BindableReyclerViewAdapter<>(activity, R.layout.store_itemview);
        // With no collection set, the count is 0 instead of failing.
        assertEquals(0, adapter.getItemCount());

        adapter.setCollection(new ArrayQueryable<>(new ArrayList<>(Arrays.asList(
                new StoreItem("A", IMAGE, "a", 4), new StoreItem("B", IMAGE, "b", 2)))));
        final int[] clicked = {-1};
        adapter.setBindableItemClickListener(new BindableItemClickListener() {
            @Override
            public void onItemClicked(View rowView, int position) {
                clicked[0] = position;
            }
        });
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new GridLayoutManager(activity, 2));
        // The holder is created and bound directly, without a layout pass. Binding it at position
        // 1 shows "B", and a click reports position 1.
        BindableRecyclerViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.performClick();
        assertEquals(1, clicked[0]);
        assertEquals("B", ((TextView) holder.itemView.findViewById(R.id.txt_name)).getText().toString());
        assertFalse(adapter.getItem(1).isAd());
    }
}
