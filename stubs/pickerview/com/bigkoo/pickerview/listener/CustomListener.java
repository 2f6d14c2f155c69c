// Stand-in for Android-PickerView (com.bigkoo.pickerview): set-up of the custom layout's own views.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
