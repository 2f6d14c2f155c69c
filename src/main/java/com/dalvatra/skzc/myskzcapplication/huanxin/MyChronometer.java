package com.dalvatra.skzc.myskzcapplication.huanxin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

/**
 * show call time control view during call
 *
 *
 */
public class MyChronometer extends Chronometer {

    /**
     * Class constructor taking only a context. Use this constructor to create
     * {@link MyChronometer} objects from your own code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public MyChronometer(Context context) {
        super(context);
    }

    /**
     * Class constructor taking a context and an attribute set. This constructor
     * is used by the layout engine to construct Chronometer objects from a set
     * of XML attributes.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChronometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Always reports VISIBLE to Chronometer, which otherwise stops updating while its window is
     * hidden. This keeps the shown call time running when the screen comes back.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {

        super.onWindowVisibilityChanged(View.VISIBLE);
    }
}
