/*
 * Status bar contract: supply a layout resource id and apply view styling.
 */
package com.dalvatra.skzc.commonlibrary.utils.statusbar;

public interface IStatusBar {
    int bindLayoutId();
    void applyView();
}
