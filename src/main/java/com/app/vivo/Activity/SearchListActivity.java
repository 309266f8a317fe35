/*
 * Base screen for a searchable list with sticky headers, an alphabet index bar, and optional tip
 * and button bars. Subclasses supply the adapter, the full item list and the match rule through
 * getAdapter, getItems and filterBy. Search bar events run doFilterData, which rebuilds the shown
 * items from getItems and hands them to the adapter. The index bar moves the list to the first row
 * of the touched letter.
 */
package com.app.vivo.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.SearchBar;
import com.app.vivopay.R;

import java.util.ArrayList;

import pp.library.CustomView.sortlistview.BaseStichyListHeadersAdapter;
import pp.library.CustomView.sortlistview.IndexBar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SearchListActivity extends BasicActivity implements SearchBar.SearchBarInterface, IndexBar.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener {
    private SearchBar searchBar;
    private StickyListHeadersListView list;
    private IndexBar indexBar;
    private LinearLayout llTipsBar;
    private TextView tvTips;
    private LinearLayout llButtonBar;
    private Button button;

    /**
     * Holds the same adapter that getAdapter returned during onCreate, and every later filter
     * result goes into it.
     */
    public BaseStichyListHeadersAdapter listAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The soft input mode is set before the window content is created, so the keyboard pans
        // the layout instead of resizing it.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);

        searchBar = findViewById(R.id.searchBar);
        searchBar.setSearchBarInterface(this);

        list = findViewById(R.id.list);
        // The subclass hook runs during super-class creation, before the subclass's own onCreate
        // code, so subclasses must create the adapter lazily here.
        listAdapter = getAdapter();
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);

        indexBar = findViewById(R.id.indexBar);
        indexBar.setOnTouchingLetterChangedListener(this);

        initView();
    }

    public void setSearchHint(int string) {
        searchBar.setHint(string);
    }

    public void setSearchText(String text) {
        searchBar.setKeyword(text);
    }

    public void setSearchHint(String hint) {
        searchBar.setHint(hint);
    }

    /**
     * A null or empty text hides the tips bar. These show methods need initView to have run first,
     * so they are safe to call only after onCreate.
     */
    public void showTips(String content) {
        if (content == null || content.length() == 0) {
            llTipsBar.setVisibility(View.GONE);
        }
        else {
            llTipsBar.setVisibility(View.VISIBLE);
            tvTips.setText(content);
        }
    }

    public void showButton(String content, View.OnClickListener clickListener) {
        if (content == null || content.length() == 0) {
            llButtonBar.setVisibility(View.GONE);
        }
        else {
            llButtonBar.setVisibility(View.VISIBLE);
            button.setText(content);
            button.setOnClickListener(clickListener);
        }
    }

    public void showSearchBar(boolean visible) {
        searchBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showIndexBar(boolean visible) {
        indexBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty keyword shows the full items unchanged, which may be null. A non-empty keyword with
     * null items gives an empty list. Otherwise only the items that filterBy accepts are kept,
     * with the keyword lowercased first.
     */
    public void doFilterData(String keyword) {
        if (list == null) {
            return;
        }

        ArrayList c = new ArrayList();

        ArrayList items = getItems();

        if (TextUtils.isEmpty(keyword)) {
            c = items;
        }
        else if (items != null) {
            c.clear();
            for (Object o: items) {
                if (filterBy(o, keyword.toLowerCase()) == true) {
                    c.add(o);
                }
            }
        }

        listAdapter.updateItems(c);
    }

    /**
     * Default hooks for subclasses. With no items, no adapter and a filter that accepts
     * everything, subclasses must override at least getAdapter.
     */
    public ArrayList getItems() { return null; }

    public BaseStichyListHeadersAdapter getAdapter() { return null; }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Expects a non-empty letter string and uses its first character as the header id. A
        // negative position means no row has that header, so the list does not move.
        char letter = s.charAt(0);

        int position = listAdapter.getPositionByHeaderId(letter);

        if(position >= 0){
            list.setSelection(position);
        }
    }

    public boolean filterBy(Object object, String keyword) {
        return true;
    }

    @Override
    public void onKeywordChanged(String keyword) {
        doFilterData(keyword);
    }

    @Override
    public void onSearchClick(String keyword) {
        doFilterData(keyword);
    }

    /**
     * Cancelling the search clears the filter, which restores the full item list.
     */
    @Override
    public void onCancel() {
        doFilterData("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void initView() {
        llTipsBar = findViewById(R.id.llTipsBar);
        tvTips = findViewById(R.id.tvTips);
        searchBar = findViewById(R.id.searchBar);
        list = findViewById(R.id.list);
        indexBar = findViewById(R.id.indexBar);
        llButtonBar = findViewById(R.id.llButtonBar);
        button = findViewById(R.id.button);
    }
}
