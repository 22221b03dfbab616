// Stand-in for the com.jzd.android.jon UI library: the Java half of JBaseActivity; its getters read as Kotlin
// properties (mContext, startParcelable).
package com.jzd.android.jon.core.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import com.jzd.android.jon.core.module.permission.PermissionListener;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class JActivitySupport extends RxAppCompatActivity implements View.OnClickListener {
    private static final String EXTRA_PARCELABLE = "jon_start_parcelable";
    private static final String EXTRA_BOOLEAN = "jon_start_boolean";
    private static final int REQUEST_START_RESULT = 0x4a01;
    private static final int REQUEST_PERMISSION = 0x4a02;
    private static final long DOUBLE_BACK_MS = 2000;

    private JBaseActivity.SimpleStartResultListener mResultListener;
    private PermissionListener mPermissionListener;
    private String mDoubleBackMessage;
    private long mLastBack;
    private boolean mSwipeBackEnable = true;

    public Context getMContext() {
        return this;
    }

    public void setOnClick(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void start(Class<?> cls) {
        start(new Intent(this, cls));
    }

    public void start(Intent intent) {
        startActivity(intent);
    }

    /** Starts the target as the root of a fresh task: every activity of the current task is finished. */
    public void startTop(Class<?> cls) {
        startTop(new Intent(this, cls));
    }

    public void startTop(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void startWithParcelable(Class<?> cls, Parcelable p) {
        start(new Intent(this, cls).putExtra(EXTRA_PARCELABLE, p));
    }

    /** The Parcelable passed by startWithParcelable, or null. */
    public Parcelable getStartParcelable() {
        return getIntent().getParcelableExtra(EXTRA_PARCELABLE);
    }

    public boolean getStartBoolean(boolean def) {
        return getIntent().getBooleanExtra(EXTRA_BOOLEAN, def);
    }

    public void startResult(Class<?> cls, JBaseActivity.SimpleStartResultListener l) {
        mResultListener = l;
        startActivityForResult(new Intent(this, cls), REQUEST_START_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_START_RESULT && resultCode == RESULT_OK && mResultListener != null) {
            mResultListener.onResultOk(requestCode, data);
        }
    }

    public void requestPermission(PermissionListener l, String... permissions) {
        mPermissionListener = l;
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION || mPermissionListener == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        PermissionListener l = mPermissionListener;
        mPermissionListener = null;
        l.onResult(granted);
    }

    /** Stored only: there is no swipe-back layer in this stand-in. */
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    /** Back then asks for confirmation: the first press shows message, a second one within 2 s goes back. */
    public void setDoubleBack(String message) {
        mDoubleBackMessage = message;
    }

    @Override
    public void onBackPressed() {
        if (mDoubleBackMessage != null) {
            long now = SystemClock.uptimeMillis();
            if (mLastBack == 0 || now - mLastBack > DOUBLE_BACK_MS) {
                mLastBack = now;
                Toast.makeText(this, mDoubleBackMessage, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        super.onBackPressed();
    }
}
