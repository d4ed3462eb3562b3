/*
 * Binds the name button and progress outline of a sound list item. inject looks up each required
 * view by id and casts it into the target's field, and reset clears both fields again.
 */
package sounds.robin.com.soundsfw3.views;

import android.view.View;

import butterknife.ButterKnife;

import sounds.robin.com.soundsfw3.R;

public class SoundsListitemView$$ViewInjector<T extends SoundsListitemView> implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails, naming the quoted field, when the id is absent from the layout.
		view = finder.findRequiredView(source, R.id.txt_name, "field 'mTxtName'");
		target.mTxtName = finder.castView(view, R.id.txt_name, "field 'mTxtName'");
		view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
		target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
	}

	@Override public void reset(T target) {
		target.mTxtName = null;
		target.mProgress = null;
	}
}
