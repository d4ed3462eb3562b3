/*
 * Shows a two-column grid of store items, sorted by rating with an ad tile inserted at every
 * seventh position, and opens an item's store page when it is tapped. onCreate fetches the shared
 * view model, then onCreateView injects the views, builds the adapter and grid and starts loading
 * in loadData, and attaches the click handler in loadListeners, which needs the adapter that
 * loadData creates. Items are delivered on the main thread and appended to mItems, the list the
 * adapter shows. onDestroyView unsubscribes before the views are reset.
 */
package sounds.robin.com.soundsfw3.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lorberex.android.core.bindable.BindableItemClickListener;
import com.lorberex.android.core.bindable.BindableReyclerViewAdapter;
import com.lorberex.android.core.collections.ArrayQueryable;
import com.lorberex.android.core.collections.IQueryable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import sounds.robin.com.soundsfw3.R;
import sounds.robin.com.soundsfw3.store.StoreItem;
import sounds.robin.com.soundsfw3.store.StoreViewModel;
import sounds.robin.com.soundsfw3.utils.ItemOffsetDecoration;
import sounds.robin.com.soundsfw3.utils.SoundAnalytics;

public class StoreFragment extends DashboardFragment {

    // Injected by StoreFragment$$ViewInjector
    RecyclerView mGrdItems;

    /**
     * Shown while loading and hidden in onCompleted.
     */
    ProgressBar mPrgLoading;

    private BindableReyclerViewAdapter<StoreItem> mAdapter;
    /**
     * Backing list bound to the adapter: onNext appends to it, onCompleted sorts it and inserts
     * ads, and retry clears it.
     */
    private ArrayQueryable<StoreItem> mItems;
    /**
     * Ads land at indices 7, 14, 21 and so on, counted after earlier inserts, so six real items
     * sit between two ads.
     */
    private static final int window_length = 7;
    protected StoreViewModel mStoreViewModel;
    /**
     * Replaced by each refreshData call, including a retry.
     */
    private Subscription mSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model singleton keeps the first context it is given, so the application context
        // is passed rather than the activity.
        mStoreViewModel = StoreViewModel.getInstance(requireContext().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_fragment, container, false);
        // Must run before loadData, which uses mGrdItems and mPrgLoading straight away.
        ButterKnife.inject(this, view);
        loadData();
        loadListeners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SoundAnalytics.getInstance(getContext()).sendView("store");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The load ends with the view, so no callback reaches the reset views or the next view's
        // items.
        mSubscription.unsubscribe();
        ButterKnife.reset(this);
    }

    /**
     * Sets up the adapter, grid and an empty item list before refreshData starts the load, so that
     * items arriving in onNext have a bound list to go into.
     */
    private void loadData() {
        mAdapter = new BindableReyclerViewAdapter<>(getContext(), R.layout.store_itemview);
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad tiles fill the whole row across both columns, and every other item takes one
                // column.
                if (mAdapter.getItem(position).isAd()) {
                    return 2;
                }
                return 1;
            }
        });
        mGrdItems.setLayoutManager(glm);
        mGrdItems.addItemDecoration(
                new ItemOffsetDecoration((int) getContext().getResources().getDimension(R.dimen.grid_divider), 2));
        mGrdItems.setAdapter(mAdapter);
        mPrgLoading.setVisibility(View.VISIBLE);
        // Starts empty, and later adds become visible through notifyDataSetChanged.
        mItems = new ArrayQueryable<>(new ArrayList<StoreItem>(0));
        mAdapter.setCollection(mItems);
        refreshData();
    }

    private void refreshData() {
        // The chain is subscribed on the io scheduler and its callbacks run on the main thread, so
        // they can touch the views.
        mSubscription = mStoreViewModel.getStoreItems().subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Subscriber<IQueryable<StoreItem>>() {
            @Override
            public void onCompleted() {
                // Collections.sort is stable, so items with equal ratings keep their arrival
                // order; null items go first.
                Collections.sort(mItems.getmArrayListItems(), new Comparator<StoreItem>() {
                    @Override
                    public int compare(StoreItem lhs, StoreItem rhs) {
                        if (lhs == null && rhs == null) {
                            return 0;
                        } else if (lhs == null) {
                            return -1;
                        } else if (rhs == null) {
                            return 1;
                        }
                        // Positive when rhs rates higher, which puts higher ratings first: lhs 3
                        // and rhs 5 give 2, so lhs sorts after rhs.
                        return rhs.getRating() - lhs.getRating();
                    }
                });

                // The size is read again on every pass, so inserted ads count toward later
                // positions; with 20 items, ads go in at 7, 14 and 21, giving 23 entries.
                for (int i = 0; i < mItems.getmArrayListItems().size(); i++) {
                    if (i > 0 && i % window_length == 0) {
                        mItems.getmArrayListItems().add(i, new StoreItem(true));
                    }
                }
                // Guards against the field having been nulled by the reset in onDestroyView.
                if (mPrgLoading != null) {
                    mPrgLoading.setVisibility(View.GONE);
                }
                SoundAnalytics.getInstance(getContext()).sendEvent("store", "items",
                        String.valueOf(mAdapter.getItemCount()));
            }

            @Override
            public void onError(Throwable e) {
                // Retry re-subscribes from scratch, so items from an earlier partial load are
                // dropped first.
                Snackbar.make(mGrdItems, R.string.error_unknown, Snackbar.LENGTH_SHORT).setAction(R.string.retry,
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItems.getmArrayListItems().clear();
                        mAdapter.notifyDataSetChanged();
                        refreshData();
                    }
                }).show();
            }

            @Override
            public void onNext(IQueryable<StoreItem> queryable) {
                // Appends every item of the emitted collection to the bound list.
                mItems.add(queryable);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadListeners() {
        mAdapter.setBindableItemClickListener(new BindableItemClickListener() {
            @Override
            public void onItemClicked(View rowView, int position) {
                StoreItem storeItem = mAdapter.getItem(position);
                // A tap with no item at that position does nothing.
                if (storeItem != null) {
                    openStoreForApp(storeItem);
                }
            }
        });
    }

    private void openStoreForApp(StoreItem storeItem) {
        // Ad tiles come from the Boolean constructor, which leaves the store URL null, so this
        // branch only logs the click.
        if (storeItem.getStoreUrl() == null) {
            //this is an ad
            SoundAnalytics.getInstance(getContext()).sendEvent("store", "ad", "clicked");
            return;
        }
        SoundAnalytics.getInstance(getContext()).sendEvent("store", "open", storeItem.getStoreUrl());
        // With no context the fragment is detached, so startActivity is skipped.
        if (getContext() != null) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(storeItem.getStoreUrl()));
            // Limits the intent to the com.android.vending app; if it is absent, the
            // ActivityNotFoundException is caught and the tap does nothing.
            intent.setPackage("com.android.vending");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    private void onDataLoaded() {
        mPrgLoading.setVisibility(View.GONE);
    }
}
