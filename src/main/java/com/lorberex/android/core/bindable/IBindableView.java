package com.lorberex.android.core.bindable;

/**
 * A row view that shows one item of the adapter's collection.
 */
public interface IBindableView<M> {

    void bind(M model);
}
