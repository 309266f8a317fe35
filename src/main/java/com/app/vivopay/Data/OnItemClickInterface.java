/*
 * Callback that reports a click on a view together with its position.
 */
package com.app.vivopay.Data;

import android.view.View;

public interface OnItemClickInterface {
    void onItemClick(View view, int postion);
}
