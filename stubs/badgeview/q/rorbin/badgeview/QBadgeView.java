// Small stand-in for QBadgeView of BadgeView (q.rorbin.badgeview), written from this app's calls.
// It is a red round TextView drawn in the overlay of the target's parent, placed over the target
// by the badge gravity, and hidden while the number is 0.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class QBadgeView extends TextView implements Badge {
    private View mTarget;
    private int mBadgeGravity = Gravity.END | Gravity.TOP;
    private int mBadgeNumber;

    public QBadgeView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (16 * density);
        int padding = (int) (4 * density);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(size / 2f);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth(size);
        setMinHeight(size);
        setPadding(padding, 0, padding, 0);
        setVisibility(GONE);
    }

    public Badge bindTarget(View targetView) {
        mTarget = targetView;
        ((ViewGroup) targetView.getParent()).getOverlay().add(this);
        targetView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                place();
            }
        });
        place();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mBadgeGravity = gravity;
        place();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        setText(String.valueOf(badgeNumber));
        setVisibility(badgeNumber == 0 ? GONE : VISIBLE);
        place();
        return this;
    }

    /** Overlay views are not laid out by their host, so the badge measures and places itself. */
    private void place() {
        if (mTarget == null) return;
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        Rect target = new Rect(mTarget.getLeft(), mTarget.getTop(), mTarget.getRight(), mTarget.getBottom());
        Rect badge = new Rect();
        Gravity.apply(mBadgeGravity, getMeasuredWidth(), getMeasuredHeight(), target, badge,
                mTarget.getLayoutDirection());
        layout(badge.left, badge.top, badge.right, badge.bottom);
        invalidate();
    }
}
