package sounds.robin.com.soundsfw3.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.lorberex.android.core.ui.ViewUtils;

import sounds.robin.com.soundsfw3.R;

/**
 * Strokes the first part of a path, from 0 (nothing) to 1 (the whole path), in the primary colour.
 */
public class AnimatedPathView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath;
    private float mLength;
    private float mPercentage;

    public AnimatedPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ViewUtils.convertDpToPixel(3, context));
        mPaint.setColor(context.getResources().getColor(R.color.primary));
    }

    public void setPath(Path path) {
        mPath = path;
        mLength = new PathMeasure(path, false).getLength();
        invalidate();
    }

    public void setPercentage(float percentage) {
        mPercentage = percentage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPath == null || mPercentage <= 0) return;
        // One dash as long as the path, shifted so that only the first part of it shows.
        mPaint.setPathEffect(new DashPathEffect(new float[]{mLength, mLength}, mLength * (1 - mPercentage)));
        canvas.drawPath(mPath, mPaint);
    }
}
