/*
 * Butter Knife injector for AboutFragment that finds the rate, contact and share buttons in the
 * fragment's root view, casts them into its fields, and clears those fields again in reset.
 */
package sounds.robin.com.soundsfw3.fragments;

import android.view.View;

import butterknife.ButterKnife;

import sounds.robin.com.soundsfw3.R;

public class AboutFragment$$ViewInjector<T extends sounds.robin.com.soundsfw3.fragments.AboutFragment> implements butterknife.ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks this id; the quoted field name is used in
        // that error.
        view = finder.findRequiredView(source, R.id.btn_rate, "field 'mBtnRate'");
        target.mBtnRate = finder.castView(view, R.id.btn_rate, "field 'mBtnRate'");
        view = finder.findRequiredView(source, R.id.btn_contact, "field 'mBtnContact'");
        target.mBtnContact = finder.castView(view, R.id.btn_contact, "field 'mBtnContact'");
        view = finder.findRequiredView(source, R.id.btn_share, "field 'mBtnShare'");
        target.mBtnShare = finder.castView(view, R.id.btn_share, "field 'mBtnShare'");
    }

    @Override
    public void reset(T target) {
        // Called from AboutFragment.onDestroyView, so after that point the buttons are null until
        // the view is created again.
        target.mBtnRate = null;
        target.mBtnContact = null;
        target.mBtnShare = null;
    }
}
