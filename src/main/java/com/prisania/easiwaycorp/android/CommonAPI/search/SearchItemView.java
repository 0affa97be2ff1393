/*
 * A list row that inflates the search_item layout into itself and shows one text. SearchAdapter
 * creates it once and relabels it through setData when recycling.
 */
package com.prisania.easiwaycorp.android.CommonAPI.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisania.easiwaycorp.android.R;

public class SearchItemView extends LinearLayout {
    private Context context;
    private TextView textView;

    public SearchItemView (Context context, String text) {
        super(context);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout is added to this view and the returned view is this
        // view.
        View view = inflater.inflate(R.layout.search_item, this, true);
        // The id btn must name a TextView in search_item, or the cast fails.
        this.textView = (TextView)view.findViewById(R.id.btn);
        this.textView.setText(text);
    }

    public void setData(String text) {
        this.textView.setText(text);
    }
}
