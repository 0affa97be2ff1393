/*
 * Navigation bar view that inflates the nav_bar_view layout into itself, the same way in each of
 * its three constructors, so it can be created from code or from XML.
 */
package com.prisania.easiwaycorp.android.CommonAPI.UIs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.prisania.easiwaycorp.android.R;

public class NavBarView extends LinearLayout {

    public NavBarView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Passing this with attachToRoot true adds the inflated views as children of this
        // LinearLayout rather than returning a detached tree.
        inflater.inflate( R.layout.nav_bar_view, this, true );
    }

    public NavBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        inflater.inflate( R.layout.nav_bar_view, this, true );
    }

    public NavBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        inflater.inflate( R.layout.nav_bar_view, this, true );
    }

}
