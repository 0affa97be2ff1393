/*
 * Callback contract for a tapped item in an adapter-backed list.
 */
package com.prisania.easiwaycorp.android.CommonAPI.Utils;

import android.view.View;
import android.widget.AdapterView;

public interface ItemClickListener {
        void onItemClick(AdapterView parent, View v, int position, long id);
}
