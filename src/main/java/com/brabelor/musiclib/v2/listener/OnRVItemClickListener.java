/*
 * Callback for item clicks that passes the clicked view and its position.
 */
package com.brabelor.musiclib.v2.listener;

import android.view.View;

public interface OnRVItemClickListener {

   void onItemClick(View view, int position);
}
