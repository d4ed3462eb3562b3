package com.lorberex.android.core.bindable;

/**
 * A row view that shows one item of the adapter's collection and is told its position.
 */
public interface IBindableListItemView<M> {

    void bind(M model, int position);
}
