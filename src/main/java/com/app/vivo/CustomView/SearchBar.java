/*
 * Search input with a single icon that acts as both the search button and the clear button. Every
 * edit, whether typed or set through setKeyword, passes through the watcher. The watcher swaps the
 * icon and reports the new keyword to the SearchBarInterface. Tapping the icon while the box holds
 * text clears the box, hides the keyboard and reports onCancel.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.vivopay.R;

import pp.library.Utils.Keyboard;

public class SearchBar extends LinearLayout {
    private EditText editText;
    private ImageView ivSearch;
    private SearchBarInterface searchBarInterface;
    /**
     * The watcher is set up as a field, so it already exists when the constructor registers it on
     * the edit text.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            int resId = R.mipmap.bicon_clear;
            // An empty box shows the search icon, and one character or more shows the clear icon.
            if (s.length() < 1) {
                resId = R.mipmap.ficon_search;
            }
            ivSearch.setImageResource(resId);
            if (searchBarInterface != null) {
                searchBarInterface.onKeywordChanged(s.toString());
            }
        }
    };

    public SearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_search_bar, this);
        editText = findViewById(R.id.editText);
        editText.addTextChangedListener(textWatcher);
        ivSearch = findViewById(R.id.ivSearch);
        ivSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the icon does nothing and does not clear the text.
                if (searchBarInterface == null) {
                    return;
                }
                if (editText.getText().toString().length() != 0) {
                    // Clearing the box fires afterTextChanged first, so the listener gets
                    // onKeywordChanged with an empty string before onCancel.
                    editText.setText("");
                    Keyboard.hideKeyboard(getContext(), editText);
                    searchBarInterface.onCancel();
                }
            }
        });
    }

    public void setKeyword(String keyword) {
        editText.setText(keyword);
    }

    public String getKeyword() {
        return editText.getText().toString();
    }

    public void setHint(int hintRes) {
        String hint = "";
        // A resource id of 0 gives an empty hint instead of a resource lookup.
        if (hintRes != 0) {
            hint = getResources().getString(hintRes);
        }
        setHint(hint);
    }

    public void setHint(String hint) {
        // The hint passes through EditBar's static toSpannableString before it is set.
        editText.setHint(EditBar.toSpannableString(editText, hint));
    }

    public interface SearchBarInterface {
        void onKeywordChanged(String keyword);
        void onSearchClick(String keyword);
        void onCancel();
    }

    public void setSearchBarInterface(SearchBarInterface searchBarInterface) {
        this.searchBarInterface = searchBarInterface;
    }

}
