// Stand-in for the com.jzd.android.jon UI library: a loading dialog showing a spinner.
package com.jzd.android.jon.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class JLoadDialog extends DialogFragment {

    public JLoadDialog() {
        this(true);
    }

    /** cancelable: whether back / an outside tap closes it. */
    public JLoadDialog(boolean cancelable) {
        setCancelable(cancelable);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ProgressBar bar = new ProgressBar(inflater.getContext());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        return bar;
    }
}
