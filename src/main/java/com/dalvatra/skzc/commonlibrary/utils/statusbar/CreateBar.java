/*
 * Builds a status bar view from the status_bar layout and colours its top_ll view. The nested
 * Builder gathers a context, an optional parent and colour settings into a DefaultCreateParams
 * object. builder() hands that object to a new CreateBar, and applyView reads the colour back from
 * it.
 */
package com.dalvatra.skzc.commonlibrary.utils.statusbar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.dalvatra.skzc.commonlibrary.R;

/**
 * TODO：布局与Id名字一致
 * TODO：如果有什么提示啥的渲染，覆写  public void  applyView()
 */
public class CreateBar extends StatusBar<CreateBar.Builder.DefaultCreateParams> {

    //TODO:需要指定布局
    @Override
    public int bindLayoutId() {
        return R.layout.status_bar;
    }

    public CreateBar(Builder.DefaultCreateParams params) {
        super(params);
    }

    @Override
    public void applyView() {
        // Zero means no colour was set, because int fields default to 0, so the bar falls back to
        // black.
        if (getParams().mStatusBgColor == 0) {
            setStatusBgColor(R.id.top_ll, Color.BLACK);
        } else {
            // callers give a colour resource id (R.color.app_main_color)
            setStatusBgColor(R.id.top_ll, ContextCompat.getColor(getParams().mContext, getParams().mStatusBgColor));
        }
    }

    /**
     * Each Builder owns one params object, so calling builder() twice gives two bars that share
     * the same params.
     */
    public static class Builder extends StatusBar.Builder {

        DefaultCreateParams P;

        public Builder(Context context, ViewGroup parent) {
            super(context, parent);
            P = new DefaultCreateParams(context, parent);
        }

        public Builder(Context context) {
            super(context, null);
            P = new DefaultCreateParams(context, null);
        }

        /**
         * TODO:下面是可配置参数
         */
        public Builder setStatusBgColor(int color) {
            // This expects a colour resource id rather than an ARGB value, because applyView
            // resolves it through ContextCompat.getColor.
            P.mStatusBgColor = color;
            return this;
        }

        private Builder setStatusTextColor(int color) {
            P.mStatusTextColor = color;
            return this;
        }

        @Override
        public CreateBar builder() {
            return new CreateBar(P);
        }

        /**
         * TODO：StatusBarParams 加上定义的Param。 也可以在这里面先继承实现之后直接实用使用，
         */
        public static class DefaultCreateParams extends StatusBarParams {
            public DefaultCreateParams(Context context, ViewGroup parent) {
                super(context, parent);
            }

            public int mStatusBgColor;
            public int mStatusTextColor;

        }
    }
}
