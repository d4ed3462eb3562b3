/*
 * Butter Knife injector for DrawerListitemView that looks up the icon and title children by id,
 * casts them into the view's fields, and clears those fields again in reset.
 */
package sounds.robin.com.soundsfw3.drawer;

import android.view.View;

import butterknife.ButterKnife;

import sounds.robin.com.soundsfw3.R;

public class DrawerListitemView$$ViewInjector<T extends sounds.robin.com.soundsfw3.drawer.DrawerListitemView> implements butterknife.ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the inflated layout; the quoted field
        // name goes into that error message.
        view = finder.findRequiredView(source, R.id.img_icon, "field 'mImgIcon'");
        target.mImgIcon = finder.castView(view, R.id.img_icon, "field 'mImgIcon'");
        view = finder.findRequiredView(source, R.id.txt_title, "field 'mTxtTitle'");
        target.mTxtTitle = finder.castView(view, R.id.txt_title, "field 'mTxtTitle'");
    }

    @Override
    public void reset(T target) {
        // Dropping both references lets the child views be released.
        target.mImgIcon = null;
        target.mTxtTitle = null;
    }
}
