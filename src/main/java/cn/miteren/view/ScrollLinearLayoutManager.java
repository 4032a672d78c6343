/*
 * Adds nothing to LinearLayoutManager; it is built from the context alone, with the default
 * vertical orientation.
 */
package cn.miteren.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** A vertical LinearLayoutManager for the lists that scroll to a row (smoothScrollToPosition). */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }
}
