package com.lorberex.android.core.collections;

/**
 * Read-only, position-based view of a collection, as the bindable adapters consume it.
 */
public interface IQueryable<M> {

    M getItem(int position);

    int getCount();

    long getItemId(int position);
}
