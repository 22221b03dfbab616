// Small stand-in for CommonTabLayout of FlycoTabLayout (com.flyco.tablayout), written from this app's
// calls: a row of tabs, each with its title under its icon. Tapping a tab selects it, swaps the icons
// and shows that tab's fragment in the container, hiding the others.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private ArrayList<CustomTabEntity> mTabEntitys;
    private ArrayList<Fragment> mFragments;
    private FragmentManager mFragmentManager;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Only LinearLayout attributes apply here; the library's CommonTabLayout also reads its tl_
     * styling attributes.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Tab i shows fragments[i] in containerViewId. The first tab starts selected. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys, FragmentActivity fa, int containerViewId,
                           ArrayList<Fragment> fragments) {
        // An empty tab list passes unchecked, whereas the library throws IllegalStateException for
        // a null or empty one.
        mTabEntitys = tabEntitys;
        mFragments = fragments;
        mFragmentManager = fa.getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(containerViewId, fragment);
        }
        transaction.commit();

        removeAllViews();
        for (int i = 0; i < tabEntitys.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabEntitys.get(i).getTabTitle());
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(0);
    }

    /**
     * Private here, unlike the library's public setCurrentTab, and no OnTabSelectListener is told.
     */
    private void setCurrentTab(int current) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == current) transaction.show(mFragments.get(i));
            else transaction.hide(mFragments.get(i));
        }
        transaction.commit();
        for (int i = 0; i < getChildCount(); i++) {
            CustomTabEntity entity = mTabEntitys.get(i);
            int icon = i == current ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            TextView tab = (TextView) getChildAt(i);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            tab.setSelected(i == current);
        }
    }
}
