/*
 * A ListView subclass that adds no behaviour of its own; its four constructors pass straight
 * through, so it can be built in code or inflated from layout XML with attributes and styles.
 */
package sounds.robin.com.soundsfw3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DrawerListView extends ListView {
    public DrawerListView(Context context) {
        super(context);
    }

    public DrawerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument ListView constructor exists only from API level 21, so this constructor
     * can only be called there.
     */
    public DrawerListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
