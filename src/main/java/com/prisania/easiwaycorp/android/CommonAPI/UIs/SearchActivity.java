/*
 * Searchable list for picking a country code, which is returned to the caller as an activity
 * result. onCreate fixes listType to COUNTRYCODE. setupList then loads the CountryCodes string
 * array into a SearchAdapter and adds a text watcher that refilters it on each change, and
 * setupToolbar sets the title and nav bar from listType. onClickItem reads the tapped row's text,
 * puts SUCCESS and the extracted value into the launching intent, sets RESULT_OK and leaves with a
 * down transition.
 */
package com.prisania.easiwaycorp.android.CommonAPI.UIs;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisania.easiwaycorp.android.CommonAPI.search.SearchAdapter;
import com.prisania.easiwaycorp.android.R;
import com.prisania.easiwaycorp.android.Views.BaseActivity;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {

    private String tag = "SearchActivity";

    /**
     * Chooses both the nav bar title and the result that onClickItem builds; it stays null until
     * onCreate sets it.
     */
    private SearchType listType = null;

    SearchAdapter adapter;
    ArrayList<String> items = new ArrayList<String>();
    /**
     * Full, unfiltered entries; every filter pass reads from this array, so clearing the adapter
     * never loses data.
     */
    String[] countryCodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_search_activity);
        listType = SearchType.COUNTRYCODE;
        setupList();
        setupToolbar();
    }

    private void setupToolbar( ) {
        if( listType == SearchType.COUNTRYCODE )
            setNavBarTitleRes(R.string.select_country_code);
        else if( listType == SearchType.VANCOMPANY )
            setNavBarTitleRes(R.string.van_company);
        setNavBarLeftIcon(R.drawable.btn_back_n);
        setNavBarDisplay(DisplayState.HIDE);
        setNavBarTextButtons(DisplayState.HIDE);
        setNavBarLeftButton(DisplayState.SHOW);
    }

    private void setupList() {
        final ListView list = (ListView) findViewById(com.easixing.ytcorp.android.R.id.searchList);

        // load all country names
        countryCodes = this.getResources().getStringArray(R.array.CountryCodes);
        final EditText search = (EditText) findViewById(R.id.search);

        //set adapter
        adapter = new SearchAdapter(context);
        // Filling before setAdapter means the list shows every entry on first display.
        fillAllCountries();
        list.setAdapter(adapter);

        //search
        search.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
                // A non-empty query rebuilds the adapter with matching entries only, and clearing
                // the box restores every entry; notifyDataSetChanged runs in both paths so the
                // ListView redraws.
                if(search.length() > 0){
                    items.clear();
                    filterCountries(search.getText().toString(), adapter);
                    adapter.notifyDataSetChanged();
                }else{
                    items.clear();
                    adapter.clearItems();
                    fillAllCountries();
                    adapter.notifyDataSetChanged();
                }
            }});

    }

    private void fillAllCountries() {
        for(int i=0;i<countryCodes.length;i++) { adapter.addItem(countryCodes[i]); }
    }

    public void onClickItem(View v) {
        if( listType == SearchType.COUNTRYCODE ) {
            TextView nameText2 = (TextView) v.findViewById(R.id.btn);
            Bundle bundle2 = new Bundle();
            String mid = nameText2.getText().toString();
            // Keeps the text between the first "(" and the first ")" after it: for "Name (12)" the
            // first cut gives "12)" and the second gives "12". With no "(", indexOf returns -1 and
            // the cut starts at 0; with no ")", substring(0, -1) throws
            // StringIndexOutOfBoundsException.
            mid = mid.substring( mid.indexOf( "(" ) + 1 );
            mid = mid.substring( 0, mid.indexOf(")") );

            bundle2.putString("result", "SUCCESS");
            bundle2.putString("code", mid );

            Log.i( "code", mid );
            // The launching intent is reused as the result, so its original extras go back
            // alongside result and code.
            Intent extras2 = getIntent();
            extras2.putExtras(bundle2);
            Log.i( "set code", mid );
            setResult(RESULT_OK, extras2);
            Log.i( "set result", mid );

            // These are the same two steps as this class's onBackPressed, called here through
            // super and applyDownTransition directly.
            super.onBackPressed();
            applyDownTransition();
        }
        else {
            // Other list types return the row's whole text under van_company and close with
            // finish.
            TextView nameText2 = (TextView) v.findViewById(R.id.btn);
            Bundle bundle2 = new Bundle();
            String mid = nameText2.getText().toString();
            bundle2.putString("result", "SUCCESS");
            bundle2.putString("van_company", mid );

            Intent extras2 = getIntent();
            extras2.putExtras(bundle2);
            setResult(RESULT_OK, extras2);
            finish();
            applyDownTransition();
        }
    }

    /**
     * Case-insensitive substring match: the query "an" keeps any entry containing "an", "AN" or
     * "An" anywhere. The adapter is cleared first, so results never pile up across keystrokes.
     */
    private void filterCountries(String query, SearchAdapter adapter) {
        ListView list = (ListView) findViewById(com.easixing.ytcorp.android.R.id.searchList);
        adapter.clearItems();
        for (int i = 0; i < countryCodes.length; i++) {
            if (countryCodes[i].toLowerCase().contains(query.toLowerCase())) {
                adapter.addItem(countryCodes[i]);
            }
        }
    }

    @Override
    public void onNavBarLeftBtnPressed(View button) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        applyDownTransition();
    }

}
