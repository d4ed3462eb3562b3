/*
 * Binds the store fragment's item grid and loading bar from the given source into its fields, and
 * the finder fails if either id is missing. Reset nulls both fields again so they do not outlive
 * the view they came from.
 */
package sounds.robin.com.soundsfw3.fragments;

import android.view.View;

import butterknife.ButterKnife;

import sounds.robin.com.soundsfw3.R;

public class StoreFragment$$ViewInjector<T extends StoreFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grd_items, "field 'mGrdItems'");
    target.mGrdItems = finder.castView(view, R.id.grd_items, "field 'mGrdItems'");
    view = finder.findRequiredView(source, R.id.prg_loading, "field 'mPrgLoading'");
    target.mPrgLoading = finder.castView(view, R.id.prg_loading, "field 'mPrgLoading'");
  }

  /**
   * Called from ButterKnife.reset in StoreFragment.onDestroyView, after which both fields are null
   * until the next inject.
   */
  @Override public void reset(T target) {
    target.mGrdItems = null;
    target.mPrgLoading = null;
  }
}
