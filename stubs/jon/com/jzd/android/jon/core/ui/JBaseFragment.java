// Stand-in for the com.jzd.android.jon UI library: base fragment with click wiring.
package com.jzd.android.jon.core.ui;

import android.view.View;

import com.trello.rxlifecycle2.components.support.RxFragment;

public class JBaseFragment extends RxFragment implements View.OnClickListener {

    public void setOnClick(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /** The fragment's view, or IllegalStateException before onCreateView / after onDestroyView (support 28's
     *  Fragment has no requireView). */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }
}
