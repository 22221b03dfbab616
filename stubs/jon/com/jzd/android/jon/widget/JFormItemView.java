// Stand-in for the com.jzd.android.jon UI library: a form row (label, content, right-hand text), built in code.
package com.jzd.android.jon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * From XML: android:text is the label, android:hint the content's hint (toasted by JChecker.checkEmpty when empty),
 * android:inputType the content's input type. The content is editable only with android:tag="input"; otherwise it
 * is display text and taps go to the row.
 */
public class JFormItemView extends LinearLayout {
    // sorted ascending, as obtainStyledAttributes requires
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint, android.R.attr.inputType};

    public final TextView mTvItemContent;
    public final TextView mTvItemRight;

    public JFormItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        TextView label = new TextView(context);
        label.setText(a.getText(0));
        label.setPadding(0, 0, pad, 0);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        boolean input = "input".equals(String.valueOf(getTag()));
        mTvItemContent = input ? new EditText(context) : new TextView(context);
        mTvItemContent.setHint(a.getText(1));
        int inputType = a.getInt(2, -1);
        if (input && inputType != -1) {
            mTvItemContent.setInputType(inputType);
        }
        a.recycle();
        addView(mTvItemContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mTvItemRight = new TextView(context);
        addView(mTvItemRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getContent() {
        return mTvItemContent.getText().toString();
    }

    public void setContent(String content) {
        mTvItemContent.setText(content);
    }
}
