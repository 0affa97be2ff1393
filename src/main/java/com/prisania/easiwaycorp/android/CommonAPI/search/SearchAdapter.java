/*
 * Backs a list of search suggestions with plain strings, one SearchItemView row per entry. Rows
 * are recycled by relabelling the passed-in view.
 */
package com.prisania.easiwaycorp.android.CommonAPI.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private Context context;
    private List<String> items = new ArrayList<String>();

    @Override
    public Object getItem(int i) {
        return getItemText(i);
    }

    public SearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SearchItemView sView;

        // A recycled view is assumed to be a SearchItemView created here.
        if (view == null) {
            sView = new SearchItemView(this.context, this.items.get(i));
        }
        else {
            sView = (SearchItemView)view;
            sView.setData(this.items.get(i));
        }
        return sView;
    }

    public String getItemText(int i) {
        return this.items.get(i);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across addItem or clearItems.
        return i;
    }

    /**
     * This does not notify the list view; the caller must call notifyDataSetChanged after changing
     * the items.
     */
    public void addItem(String name) {
        this.items.add(name);
    }

    public void clearItems() {
        this.items.clear();
    }
}
