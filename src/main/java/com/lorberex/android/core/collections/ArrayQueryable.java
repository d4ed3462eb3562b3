/*
 * Exposes an ArrayList through IQueryable. Reads and counts go straight to the wrapped list, which
 * getmArrayListItems hands out and add appends to in place.
 */
package com.lorberex.android.core.collections;

import java.util.ArrayList;

public class ArrayQueryable<M> implements IQueryable<M>{

    private ArrayList<M> mArrayListItems;

    public ArrayQueryable(ArrayList<M> items){
        this.mArrayListItems=items;
    }

    @Override
    public M getItem(int position) {
        return this.mArrayListItems.get(position);
    }

    @Override
    public int getCount() {
        return this.mArrayListItems.size();
    }

    public void add(IQueryable<M> items){
        for (int i=0;i<items.getCount();i++)
            this.mArrayListItems.add(items.getItem(i));
    }

    public ArrayList<M> getmArrayListItems(){
        return this.mArrayListItems;
    }


    /**
     * The position itself is the id, so ids shift when items are inserted before them.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
