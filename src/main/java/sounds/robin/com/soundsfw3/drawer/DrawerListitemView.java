/*
 * Drawer row that binds its icon and title children with Butter Knife once XML inflation finishes,
 * then draws a DrawerListitem through bind. bind copies the title and icon and tints both with one
 * colour, chosen by whether the item is selected.
 */
package sounds.robin.com.soundsfw3.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lorberex.android.core.bindable.IBindableListItemView;
import com.lorberex.android.core.ui.views.text.LorbeRexTextView;

import sounds.robin.com.soundsfw3.R;

/**
 * This is the view for all drawer list items
 * <p/>
 * By default they display an icon and a title but you can override this behaviour if necessary
 */
public class DrawerListitemView extends LinearLayout implements IBindableListItemView<DrawerListitem> {

    /**
     * Filled by DrawerListitemView$$ViewInjector from R.id.img_icon; it stays null until
     * onFinishInflate has run.
     */
    ImageView mImgIcon;

    LorbeRexTextView mTxtTitle;

    public DrawerListitemView(Context context) {
        super(context);
    }

    public DrawerListitemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerListitemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawerListitemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Injection has to follow super.onFinishInflate, when the children exist; calling bind
        // before this point would dereference null fields.
        ButterKnife.inject(this);
    }

    @Override
    public void bind(DrawerListitem data, int position) {

        mTxtTitle.setText(data.getTitle());
        mImgIcon.setImageResource(data.getIconResourceId());

        // For example, a selected item gets R.color.primary on both the icon filter and the text,
        // while an unselected one gets R.color.color_inactive.
        final int color = getContext().getResources().getColor(data.isSelected() ? R.color.primary
                : R.color.color_inactive);

        mImgIcon.setColorFilter(color);
        mTxtTitle.setTextColor(color);
    }
}
