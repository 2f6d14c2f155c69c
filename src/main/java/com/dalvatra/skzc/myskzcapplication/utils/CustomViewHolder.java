/*
 * Wraps an inflated item layout so adapters can find child views by id without a holder class for
 * each layout.
 */
package com.dalvatra.skzc.myskzcapplication.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView 通用 ViewHolder
 */
public class CustomViewHolder extends RecyclerView.ViewHolder {

    public CustomViewHolder(View itemView) {
        super(itemView);
    }

    public static CustomViewHolder get(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false: the parent only supplies layout params, since RecyclerView
        // attaches the item itself.
        return new CustomViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
