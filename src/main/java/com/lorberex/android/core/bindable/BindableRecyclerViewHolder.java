/*
 * Wraps an inflated row view so the bindable adapter can pass it to RecyclerView.
 */
package com.lorberex.android.core.bindable;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BindableRecyclerViewHolder extends RecyclerView.ViewHolder {


    public BindableRecyclerViewHolder(View itemView) {
        super(itemView);
    }


}
