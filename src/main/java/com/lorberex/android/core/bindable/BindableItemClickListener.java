package com.lorberex.android.core.bindable;

import android.view.View;

public interface BindableItemClickListener {

    void onItemClicked(View rowView, int position);
}
