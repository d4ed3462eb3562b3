/*
 * Shows one sound in a list with its title and an outline that fills with playback progress. After
 * inflation the views are injected, then the outline path is built once the first layout pass has
 * measured the view, and rebuilt on every size change so it traces the current bounds. bind
 * records which sound the row shows, and setPercentage only moves the outline for that sound, so
 * progress updates do not land on a row rebound to another sound.
 */
package sounds.robin.com.soundsfw3.views;

import android.content.Context;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lorberex.android.core.bindable.IBindableListItemView;
import com.lorberex.android.core.ui.ViewUtils;
import com.lorberex.android.core.ui.views.text.LorbeRexButton;

import sounds.robin.com.soundsfw3.model.Sound;
import sounds.robin.com.soundsfw3.utils.AnimatedPathView;

public class SoundsListitemView extends FrameLayout implements IBindableListItemView<Sound> {

    /**
     * Both hold pixel values computed in init; setPath scales them by 2.5 to get the outline's
     * inset.
     */
    private int paddingTop;
    private int paddingSide;
    private Sound mModel;
    private Path mPath;
    LorbeRexButton mTxtName;
    AnimatedPathView mProgress;

    public SoundsListitemView(Context context) {
        super(context);
    }

    public SoundsListitemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SoundsListitemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SoundsListitemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // 4 dp vertically and 3 dp horizontally, converted to pixels for the current screen
        // density.
        paddingTop = (int) ViewUtils.convertDpToPixel(4, getContext());
        paddingSide = (int) ViewUtils.convertDpToPixel(3, getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Injection must run before registerMeasure, since setPath writes into mProgress.
        ButterKnife.inject(this);
        registerMeasure();
    }

    private void registerMeasure() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from Jelly Bean on, so older versions
                // use the deprecated name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);

                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // The listener removes itself first, so this callback builds the path only on the
                // first layout and not on every later one.
                setPath();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setPath();
    }

    @Override
    public void bind(Sound model, int position) {
        mModel = model;
        mTxtName.setText(model.getTitle());
    }

    public void setPercentage(Float percentage,Sound sound) {
        // The bound model is compared with equals; before any bind, mModel is null and updates are
        // dropped.
        if (mModel != null && mModel.equals(sound)) {
            mProgress.setPercentage(percentage);
        }
    }
    public void clearProgres()
    {
        mProgress.setPercentage(0f);
    }

    // Closed rectangle inset from the view's edges, traced by the progress outline
    private void setPath() {
        // Example: if the conversions give paddingSide 6 px and paddingTop 8 px, the inset is 15
        // px and 20 px, so a 300 by 100 view yields corners (15,20), (285,20), (285,80) and
        // (15,80), then returns to the start.
        Path p = new Path();
        p.moveTo(2.5f * paddingSide, 2.5f * paddingTop);
        p.lineTo(getMeasuredWidth() - 2.5f * paddingSide, 2.5f * paddingTop);
        p.lineTo(getMeasuredWidth() - 2.5f * paddingSide, getMeasuredHeight() - 2.5f * paddingTop);
        p.lineTo(2.5f * paddingSide, getMeasuredHeight() - 2.5f * paddingTop);
        p.lineTo(2.5f * paddingSide, 2.5f * paddingTop);
        mProgress.setPath(p);
    }
}
