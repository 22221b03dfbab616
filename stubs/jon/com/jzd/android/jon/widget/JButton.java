// Stand-in for the com.jzd.android.jon UI library: the library's button (a plain Button here).
package com.jzd.android.jon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class JButton extends Button {
    public JButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
