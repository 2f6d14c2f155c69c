/*
 * Wraps the platform RatingBar so callers receive only the new rating through a one-method
 * listener.
 */
package com.dalvatra.skzc.commonlibrary.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 评星条：系统 RatingBar，评分变化时回调 OnRatingChangeListener。
 */
public class RatingBar extends android.widget.RatingBar {

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        // fromUser is dropped, so changes made by setRating in code reach the listener too. The
        // listener must not be null.
        setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> listener.onRatingChange(rating));
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
