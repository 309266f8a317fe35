/*
 * Shows a paged transaction history with pull-down reload and pull-up load-more, plus a search
 * page whose type, amount and date filters fill a search parameter. Two parameter objects share
 * one request path: normalParam drives the unfiltered list, and searchParam takes over once any
 * filter or submit creates it. requestTransactions sends the chosen parameter, and
 * handleTransactions merges the reply into the list adapter. The parameter's lastIndexID is the
 * paging cursor: zero means the reply replaces the list, and any other value means it is appended.
 * normalParam is created in onResume, so the first load happens there, after onCreate has wired
 * all the views.
 */
package com.app.vivopay.Transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.DoubleSelectBar;
import com.app.vivo.CustomView.SearchBar2;
import com.app.vivo.CustomView.SelectBar;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.Transaction;
import com.app.vivopay.Data.TransactionSearchParam;
import com.app.vivopay.Data.User;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import pp.library.DateTime.DateTime;
import pp.library.Networks.NormalCallback;

public class TransactionsActivity extends BasicActivity {
    private LinearLayout vList;
    private LinearLayout vSearch;
    private SearchBar2 searchBar;
    private SelectBar typeSelectBar;
    private DoubleSelectBar dateSelectBar;
    private DoubleSelectBar amountSelectBar;
    private Button btnSubmit;
    private PullToRefreshListView listView;
    private TransactionListAdapter transactionListAdapter;
    private TransactionSearchParam normalParam;
    private TransactionSearchParam searchParam;

    private ArrayList types;

    /**
     * Raw amount values from the repository; the amount bar's selected positions index straight
     * into these arrays. Values above 1000000 in the right array encode "more than (value -
     * 1000000)".
     */
    private int[] leftAmountArray;
    private int[] rightAmountArray;
    /**
     * Display labels built once from the two arrays, in the same order, so a label's position
     * equals its array index.
     */
    private ArrayList leftAmounts;
    private ArrayList rightAmounts;
    /**
     * Summary text that requestTransactions writes into the search bar from the active filters;
     * showSearchPage clears it from the bar only if the bar still shows it unchanged.
     */
    private String fakeKeyword;
    private TextView tvAmount;

    /**
     * dateStrings and dates are parallel lists for the last seven days, oldest first; fromPosition
     * and toPosition index into both.
     */
    private ArrayList dateStrings;
    private ArrayList<Long> dates;
    private TextView tvDateString;
    private int fromPosition;
    private int toPosition;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);
        setTitle(R.string.STR_TRANSACTION_HISTORY);
        initView();
        // Loaded before any select bar asks for items, because the amount bar's getItems and
        // onSelectChanged read these arrays.
        leftAmountArray = AppRepository.getTransactionMinAmounts();
        rightAmountArray = AppRepository.getTransactionMaxAmounts();

        searchBar.setHint(R.string.STR_SEARCH_OR_FILTER);
        searchBar.setSearchBarInterface(new SearchBar2.SearchBarInterface() {
            @Override
            public void onCancel() {
                // Cancelling drops the search and reloads the unfiltered list from the first page,
                // but only while the list page is visible.
                if (vList.getVisibility() == View.VISIBLE) {
                    searchParam = null;
                    normalParam.setLastIndexID(0);
                    requestTransactions(normalParam);
                }

            }

            @Override
            public void onKeywordChanged(String string) {

            }

            @Override
            public void onSearchClick(String string) {

            }

        });
        // Tapping the bar opens the search page, the same action the keyboard listener takes when
        // the keyboard opens.
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSearchBar(null);
            }
        });

        setRightButtonResource(R.mipmap.bicon_export);
        getRightButton().setVisibility(View.VISIBLE);
        // Starts on the list page; this also sets fakeKeyword to null.
        showSearchPage(false);

        transactionListAdapter = new TransactionListAdapter(this, null);
        listView.setAdapter(transactionListAdapter);
        // BOTH enables pull-down (reload from the first page) and pull-up (next page), both routed
        // through delayGetTransactions.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                delayGetTransactions(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                delayGetTransactions(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is cast to int and used as the adapter index. The
                // transaction travels to the details screen as Gson JSON under the extra key
                // "Transaction".
                Transaction transaction = (Transaction) transactionListAdapter.getItem((int) id);
                Intent intent = new Intent(TransactionsActivity.this, TransactionDetailsActivity.class);
                Gson gson = new Gson();
                String json = gson.toJson(transaction);
                intent.putExtra("Transaction", json);
                startActivity(intent);
            }
        });

        // Filled lazily with two labels; the switch below maps each position to the type string
        // sent to the server.
        if (types == null) {
            types = new ArrayList<>();
            types.add(getString(R.string.STR_CREDIT_TRANSFER));
            types.add(getString(R.string.STR_CREDIT_RECEIVED));


        }

        typeSelectBar.setPopupTitleRes(R.string.STR_FILTER_BY_TYPE);
        typeSelectBar.setHint(R.string.STR_TYPE);
        typeSelectBar.setSelectBarInterface(new SelectBar.SelectBarInterface() {
            @Override
            public List<String> getItems() {
                return types;
            }

            @Override
            public void onSelectChanged(int index, String title) {
                // Choosing index 2 hides the amount filter and its label; any other index shows
                // them again.
                amountSelectBar.setVisibility( index == 2 ? View.INVISIBLE: View.VISIBLE);
                tvAmount.setVisibility( index == 2 ? View.INVISIBLE: View.VISIBLE);
                // initSearchParam always returns true and creates searchParam on first use, so
                // selecting any filter makes later refreshes use searchParam instead of
                // normalParam.
                if (initSearchParam()) {
                    switch (index) {
                        case 0:
                            searchParam.setType("Credit Transfer");
                            break;
                        case 1:
                            searchParam.setType("Credit Received");
                            break;
                        case 2:
                            searchParam.setType("SIM Card Activation");
                            break;

                        default:
                            break;
                    }
                }
            }

            @Override
            public void onClickWhenNoItems() {

            }

            @Override
            public BasicActivity getActivity() {
                return TransactionsActivity.this;
            }
        });

        amountSelectBar.setPopupTitleRes(R.string.STR_FILTER_BY_AMOUNT);
        amountSelectBar.setHint(R.string.STR_AMOUNT_TO_AMOUNT);
        amountSelectBar.setSelectBarInterface(new DoubleSelectBar.SelectBarInterface() {
            @Override
            public List<String> getItems(int slot) {
                // With no user there is no currency symbol, so no items are offered. Labels are
                // cached after the first build, so they keep the symbol seen on that first call.
                User user = AppRepository.getUser();
                if (user == null) {return null;}
                String currencySymbol = user.getCurrencySymbol();
                if (slot == 0) {
                    if (leftAmounts == null) {
                        leftAmounts = new ArrayList();
                        for (int item : leftAmountArray) {
                            leftAmounts.add(currencySymbol + item);

                        }
                    }
                    return leftAmounts;

                }else {
                    if (rightAmounts == null) {
                        rightAmounts = new ArrayList();
                        for (int item : rightAmountArray) {
                            // Values above 1000000 stand for "more than (value - 1000000)"
                            if (item > 1000000) {
                                // Example: an item of 1000500 shows as ">" + symbol + "500", while
                                // 800 shows as symbol + "800".
                                rightAmounts.add(">" + currencySymbol + (item - 1000000));
                            }else {
                                rightAmounts.add(currencySymbol + item);
                            }

                        }

                    }
                    return rightAmounts;
                }
            }

            @Override
            public void onSelectChanged(int position1, String text1, int position2, String text2, String editString) {
                if (initSearchParam()) {
                    // Positions map back to raw values only because the labels were built from
                    // these same arrays in the same order.
                    searchParam.setMinAmount(leftAmountArray[position1]);
                    searchParam.setMaxAmount(rightAmountArray[position2]);
                }
            }

            @Override
            public void onClickWhenNoItems(int i) {

            }

            @Override
            public BasicActivity getActivity() {
                return TransactionsActivity.this;
            }
        });

        dateSelectBar.setPopupTitleRes(R.string.STR_FILTER_FROM_DATE);
        // Keeps the left (from) choice no later than the right (to) choice.
        dateSelectBar.setLeftLessThenRight(true);
        dateSelectBar.setHint(R.string.STR_DATE_TO_DATE);

        dateSelectBar.setSelectBarInterface(new DoubleSelectBar.SelectBarInterface() {
            @Override
            public List<String> getItems(int slot) {
                return getDateStrings();
            }

            @Override
            public void onSelectChanged(int position1, String text1, int position2, String text2, String editString) {
                if (initSearchParam()) {
                    fromPosition = position1;
                    // dates holds millisecond times filled by getDateStrings, which runs when the
                    // bar first asks for items. The from-date is written as the start of its day
                    // and the to-date as 23:59:59, so both chosen days are fully included.
                    long time = dates.get(position1);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T00:00:00'");
                    searchParam.setFromDate(DateTime.dateTimeString(time, simpleDateFormat));

                    toPosition = position2;
                    time = dates.get(position2);
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T23:59:59'");
                    searchParam.setToDate(DateTime.dateTimeString(time, simpleDateFormat));



                }
            }

            @Override
            public void onClickWhenNoItems(int i) {

            }

            @Override
            public BasicActivity getActivity() {
                return TransactionsActivity.this;
            }
        });




        setKeyboardEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check makes the initial request run only on the first resume; returning from
        // the details or report screen does not refetch.
        if (normalParam == null) {
            normalParam = new TransactionSearchParam();
            requestTransactions(normalParam);
        }

    }

    private void initView() {
        vList = findViewById(R.id.vList);
        vSearch = findViewById(R.id.vSearch);

        searchBar = findViewById(R.id.searchBar);
        typeSelectBar = findViewById(R.id.typeSelectBar);
        dateSelectBar = findViewById(R.id.dateSelectBar);
        amountSelectBar = findViewById(R.id.amountSelectBar);
        btnSubmit = findViewById(R.id.btnSubmit);

        // Centers the text shown in each filter bar.
        typeSelectBar.editText.setGravity(Gravity.CENTER);
        dateSelectBar.editText.setGravity(Gravity.CENTER);
        amountSelectBar.editText.setGravity(Gravity.CENTER);

        listView = findViewById(R.id.listView);
        tvAmount = findViewById(R.id.tvAmount);
        tvDateString = findViewById(R.id.tvDateString);
    }

    private void setKeyboardEvent() {
        // Opening the soft keyboard, for example by focusing the search bar, switches to the
        // search page.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    onClickSearchBar(null);
                }
            }
        });

    }

    /**
     * Drops zero-value rows, moves the paging cursor past this page, then either replaces the
     * adapter's items (cursor was zero) or appends to them (cursor was already set).
     */
    private void handleTransactions(ArrayList arrayList, TransactionSearchParam param) {
        // Skip transactions with a zero value
        ArrayList filtered = new ArrayList();
        ArrayList page = arrayList;
        for (Object object : arrayList) {
            // A value ending in " 0.0000" is treated as a zero amount and not shown.
            if (((Transaction) object).getValue().endsWith(" 0.0000")) {
                continue;
            }
            filtered.add(object);
        }
        arrayList = filtered;
        listView.onRefreshComplete();

        // Decided before the cursor is moved below; otherwise every reply after the first would
        // count as an append.
        boolean reload = (param.getLastIndexID() == 0);

        if (page.size() > 0) {
            // Paging cursor: the next request continues after the indexID of the last transaction
            // of this page, kept or skipped.
            Transaction transaction = (Transaction) page.get(page.size() - 1);
            param.setLastIndexID(transaction.getIndexID());
        }

        ArrayList items;
        if (reload == true) {
            items = arrayList;
        }else {
            items = transactionListAdapter.getItems();

            // If the appended page is empty after filtering, the existing items stay as they are;
            // if the adapter has no items, null is passed on to updateItems.
            if (items != null && arrayList.size() > 0) {
                items.addAll(arrayList);
                arrayList = items;
            }else {
                arrayList = items;
            }
        }

        updateTransactions(arrayList);


    }

    private void updateTransactions(ArrayList transactions) {
        if (transactionListAdapter != null) {
            transactionListAdapter.updateItems(transactions);
        }
    }

    private void delayGetTransactions(boolean reload) {
        // While search parameters exist they drive every refresh; normalParam is used when no
        // filter or search is set, or after the search is cancelled.
        TransactionSearchParam param = searchParam;
        if (searchParam == null) {
            param = normalParam;
        }

        // Pull-down resets the cursor to zero so the reply replaces the list; pull-up keeps the
        // cursor so the reply is appended.
        if (reload == true && param != null) {
            param.setLastIndexID(0);
        }

        requestTransactions(param);

    }

    private void requestTransactions(TransactionSearchParam transactionSearchParam) {
        // The fallback object is not stored in a field, so its advanced cursor is not reused by
        // later pulls.
        if (transactionSearchParam == null) {
            transactionSearchParam = new TransactionSearchParam();
        }


        // Resets the date label and the summary text on each request; only a searchParam request
        // fills them again below.
        tvDateString.setText(R.string.STR_LAST_7_DAY_HISTORY);
        fakeKeyword = null;

        if (transactionSearchParam == searchParam) {
            String keyword = this.searchParam.getSearchBar();
            // With no typed keyword, the bar shows a summary of the filters instead. Example: type
            // "Credit Transfer", min 100 and max 1000500 give "Credit Transfer, " + symbol + "100
            // - >" + symbol + "500".
            if (keyword == null || keyword.length() == 0) {

                String keyString = this.searchParam.getType();
                // The amount part is added only when a maximum was chosen.
                if (this.searchParam.getMaxAmount() > 0) {
                    if (keyString == null || keyString.length() == 0) {
                        keyString = "";
                    }else {
                        keyString += ", ";
                    }
                    String minString = String.format("%s%d", AppRepository.getUser().getCurrencySymbol(), (int)this.searchParam.getMinAmount());
                    String maxString = String.format("%s%d", AppRepository.getUser().getCurrencySymbol(), (int)this.searchParam.getMaxAmount());



                    if (this.searchParam.getMaxAmount() > 1000000) {
                        maxString = String.format(">%s%d", AppRepository.getUser().getCurrencySymbol(), (int)this.searchParam.getMaxAmount() - 1000000);
                    }
                    keyString += minString + " - " + maxString;
                }

                fakeKeyword = keyString;
                this.searchBar.setKeyword(keyString);
            }

            // Uses the positions saved by the date bar; dateStrings has been built by then because
            // the bar loads its items before a selection is made.
            if (this.searchParam.getFromDate() != null) {
                String dateKeyString = dateStrings.get(fromPosition) + " - " + dateStrings.get(toPosition);
                tvDateString.setText(dateKeyString);
            }

        }




        // The callback gets this same object, so handleTransactions moves the cursor on the
        // parameter that was sent.
        final TransactionSearchParam finalTransactionSearchParam = transactionSearchParam;
        // The loading indicator is shown only when the request call returns true; both callbacks
        // hide it.
        if (Network.getInstance().requestTransactionList(this, transactionSearchParam, new NormalCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                ArrayList arrayList = (ArrayList) object;
                handleTransactions(arrayList, finalTransactionSearchParam);

            }

            @Override
            public void onError(String code, String message) {
                hideLoading();
                showToast(message);
            }
        })) {
            showLoading();
        }
    }

    /**
     * Builds seven daily entries ending today, each inserted at index 0, so index 0 is six days
     * ago and index 6 is today. 86400000 ms is one day.
     */
    private ArrayList getDateStrings() {
        if (dateStrings == null) {
            dateStrings = new ArrayList();
            dates = new ArrayList<>();
            long now = DateTime.now();

            for (int i=0; i<7; i++) {
                String dateString = DateTime.dateString(now);
                dateStrings.add(0, dateString);
                dates.add(0, now);
                now -= 86400000L;
            }


            // Both ends of the date filter start on today, at index 6.
            dateSelectBar.setSelectString((String) dateStrings.get(6), (String) dateStrings.get(6));

        }
        return dateStrings;
    }

    private void showSearchPage(boolean showSearch) {
        // Only the list page's visibility is changed here; false shows it and true hides it.
        vList.setVisibility(showSearch ? View.GONE : View.VISIBLE);

        if (showSearch) {
            // The bar is cleared only if it still holds the generated summary, so a keyword the
            // user typed is kept.
            if (fakeKeyword != null && fakeKeyword.length() > 0 && searchBar.getKeyword().contentEquals(fakeKeyword)) {
                searchBar.setKeyword("");
            }
            fakeKeyword = null;
        }
    }


    /**
     * Always returns true; callers use it just to ensure that searchParam exists.
     */
    public boolean initSearchParam() {
        if (searchParam == null) {
            searchParam = new TransactionSearchParam();
        }
        return true;
    }

    @Override
    public void onClickRightButton(View v) {
        Intent intent = new Intent(this, ReportActivity.class);
        startActivity(intent);
    }

    public void onClickSearchBar(View v) {
        showSearchPage(true);
    }

    /**
     * Stores the typed keyword, resets the cursor so the search reply replaces the list, sends the
     * request, then returns to the list page.
     */
    public void onClickSubmit(View v) {
        String searchBarString = searchBar.getKeyword();

        // Creates searchParam if no filter was chosen, so a keyword-only search still has a
        // parameter object.
        initSearchParam();
        searchParam.setSearchBar(searchBarString);
        if (searchParam != null) {
            searchParam.setLastIndexID(0);
            requestTransactions(searchParam);
        }
        showSearchPage(false);


    }


    public void onClickBackground(View v) {
    }
}
