/*
 * Callback the list adapter fires with the row position when a row's check box is tapped.
 */
package com.bridetra.coolreader.sd.search;

public interface ItemCheckListener {
    void onItemChecked(int position);
}
