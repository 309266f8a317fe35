/*
 * Search input with a separate search icon and a clear icon that is shown only while the box holds
 * text. The watcher keeps the clear icon in step with the text and reports every change to the
 * SearchBarInterface. Tapping clear empties the box, hides the keyboard and reports onCancel.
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

public class SearchBar2 extends LinearLayout {
    private EditText editText;
    private ImageView ivSearch;
    private ImageView ivClear;
    private SearchBarInterface searchBarInterface;
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // For example, typing one letter shows the clear icon, and deleting it again hides the
            // icon.
            ivClear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            if (searchBarInterface != null) {
                searchBarInterface.onKeywordChanged(s.toString());
            }
        }
    };

    public SearchBar2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_search_bar2, this);
        editText = findViewById(R.id.editText);
        editText.addTextChangedListener(textWatcher);
        ivSearch = findViewById(R.id.ivSearch);
        ivClear = findViewById(R.id.ivClear);
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping clear leaves the text as it is.
                if (searchBarInterface == null) {
                    return;
                }
                if (editText.getText().toString().length() != 0) {
                    // This setText runs the watcher, so the listener gets onKeywordChanged("") and
                    // the clear icon is hidden before onCancel is called.
                    editText.setText("");
                    Keyboard.hideKeyboard(getContext(), editText);
                    searchBarInterface.onCancel();
                }
            }
        });
        // The watcher fires only on changes, so the starting visibility, based on any text the box
        // already has, is applied here once.
        ivClear.setVisibility(editText.length() > 0 ? VISIBLE : GONE);
    }

    public void setKeyword(String keyword) {
        editText.setText(keyword);
        // Moves the cursor after the new text so that typing continues at its end.
        editText.setSelection(editText.length());
    }

    public String getKeyword() {
        return editText.getText().toString();
    }

    public void setHint(int hintRes) {
        editText.setHint(hintRes);
    }

    /**
     * Unlike in SearchBar, the hint is set as given, with no conversion.
     */
    public void setHint(String hint) {
        editText.setHint(hint);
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
