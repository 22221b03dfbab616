// Small stand-in for SmartRefreshLayout's default header creator (com.scwang.smartrefresh).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.view.View;

public interface DefaultRefreshHeaderCreator {
    View createRefreshHeader(Context context, RefreshLayout layout);
}
