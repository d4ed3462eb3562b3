/*
 * Binds the required view with id grd_sounds to the fragment's mGrdItems when ButterKnife injects,
 * and sets that field back to null on reset.
 */
package sounds.robin.com.soundsfw3.fragments;

import android.view.View;

import butterknife.ButterKnife;

import sounds.robin.com.soundsfw3.R;

public class SoundsFragment$$ViewInjector<T extends SoundsFragment> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.grd_sounds, "field 'mGrdItems'");
        // Casts the found view to the field's type, naming the field in any error.
        target.mGrdItems = finder.castView(view, R.id.grd_sounds, "field 'mGrdItems'");
    }

    @Override public void reset(T target) {
        target.mGrdItems = null;
    }
}
