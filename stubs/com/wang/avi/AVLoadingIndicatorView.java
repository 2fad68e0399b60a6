// Stand-in for AVLoadingIndicatorView (com.wang.avi): a plain view, inflated from layouts and
// shown or hidden with setVisibility while a page or picture loads.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
