package com.lorberex.android.core.bindable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorberex.android.core.collections.IQueryable;

/**
 * ListAdapter twin of BindableReyclerViewAdapter: inflates one layout for every new row and binds
 * rows by checking whether the root view implements IBindableView or IBindableListItemView.
 */
public class BindableViewAdapter<M> extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private int mLayoutResourceId;
    private IQueryable<M> mData;

    public BindableViewAdapter(Context context, int layoutResourceId, IQueryable<M> data) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mLayoutResourceId = layoutResourceId;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return this.mData == null ? 0 : this.mData.getCount();
    }

    @Override
    public M getItem(int position) {
        return this.mData.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return this.mData.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mLayoutInflater.inflate(this.mLayoutResourceId, parent, false);
        if (view instanceof IBindableView) {
            ((IBindableView<M>) view).bind(this.getItem(position));
        } else if (view instanceof IBindableListItemView) {
            ((IBindableListItemView<M>) view).bind(this.getItem(position), position);
        }
        return view;
    }
}
