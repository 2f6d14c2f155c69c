/*
 * Builder-made dialog over a custom layout. The Builder gathers the layout, texts by view id,
 * cancelability, gravity, vertical offset, width scale and animation, and show() creates and shows
 * the dialog in one step. The private constructor applies these in order. It sets the content view
 * first, since the TextViews only exist once the layout is in place, then the texts, then the
 * window's gravity, offset, width and animation. A width scale wins over the bottom mode's full
 * width.
 */
package com.dalvatra.skzc.commonlibrary.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvatra.skzc.commonlibrary.R;

/**
 * 自定义布局的对话框：窗口透明，背景由布局自己提供。
 */
public class AlertDialog extends Dialog {

    private AlertDialog(Builder builder) {
        super(builder.mContext, R.style.CommonDialog);
        setContentView(builder.mLayoutId);
        // Every stored id must name a TextView in the layout; a missing id or another view type
        // throws here.
        for (int i = 0; i < builder.mTexts.size(); i++) {
            ((TextView) findViewById(builder.mTexts.keyAt(i))).setText(builder.mTexts.valueAt(i));
        }
        setCancelable(builder.mCancelable);
        Window window = getWindow();
        window.setGravity(builder.mGravity);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = builder.mY;
        // Example: scale 0.8 on a 1080-pixel-wide screen gives 864 pixels. With no scale and no
        // bottom mode, the window keeps the width its style gives it.
        if (builder.mWidthScale > 0) {
            params.width = (int) (builder.mContext.getResources().getDisplayMetrics().widthPixels * builder.mWidthScale);
        } else if (builder.mFromBottom) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        window.setAttributes(params);
        // 0 means none was set, so the style's own animation stays.
        if (builder.mAnimation != 0) {
            window.setWindowAnimations(builder.mAnimation);
        }
    }

    /**
     * Works on the dialog returned by show(), and the id must exist in the layout.
     */
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }

    /**
     * Setters only store values and return the builder for chaining; nothing touches a window
     * until show().
     */
    public static class Builder {
        private final Context mContext;
        private int mLayoutId;
        private final SparseArray<CharSequence> mTexts = new SparseArray<>();
        private boolean mCancelable = true;
        private double mWidthScale;
        private int mAnimation;
        private int mY;
        private boolean mFromBottom;
        /**
         * Centered by default, and formBottom(true) replaces this with BOTTOM.
         */
        private int mGravity = Gravity.CENTER;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setContentView(int layoutId) {
            this.mLayoutId = layoutId;
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            mTexts.put(viewId, text);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        /**
         * 宽度为屏幕宽度的 scale 倍。
         */
        public Builder setWithScale(double scale) {
            this.mWidthScale = scale;
            return this;
        }

        public Builder setAnimation(int styleId) {
            this.mAnimation = styleId;
            return this;
        }

        public Builder setY(int y) {
            // Offsets the window vertically by y pixels from where its gravity places it.
            this.mY = y;
            return this;
        }

        /**
         * 从底部弹出：靠底、铺满宽度（没设宽度比例时），默认动画 AnimUp。
         */
        public Builder formBottom(boolean fromBottom) {
            // Call order matters: setGravity after formBottom(true) replaces BOTTOM. An animation
            // set before this call keeps its place over AnimUp. One set after it replaces AnimUp.
            this.mFromBottom = fromBottom;
            if (fromBottom) {
                mGravity = Gravity.BOTTOM;
                if (mAnimation == 0) {
                    mAnimation = R.style.AnimUp;
                }
            }
            return this;
        }

        public Builder setGravity(int gravity) {
            this.mGravity = gravity;
            return this;
        }

        /**
         * The only way to create an AlertDialog; it is already showing when returned.
         */
        public AlertDialog show() {
            AlertDialog dialog = new AlertDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
