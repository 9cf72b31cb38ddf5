/*
 * Single-method callback through which a caller asks the implementer to refresh an adapter.
 */
package com.brabelor.musiclib.v2.listener;

public interface AdapterListener {
    void refreshAdapter();
}
