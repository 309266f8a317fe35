/*
 * Shows one transaction in two stages. The summary bar is filled at once from the Transaction
 * passed as JSON in the "Transaction" extra. The detail rows appear once the server returns a
 * ReceiveTransaction for it, and that result is cached so later resumes do not request it again.
 * The right toolbar button opens ReportActivity.
 */
package com.app.vivopay.Transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.ResultView;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.ReceiveTransaction;
import com.app.vivopay.Data.Transaction;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pp.library.DateTime.DateTime;
import pp.library.Networks.NormalCallback;

public class TransactionDetailsActivity extends BasicActivity {
    private ImageView ivType;
    private TextView tvDay, tvMonth, tvTime, tvNumber, tvType, tvAmount, tvStatus;
    private ResultView vResult;
    private Transaction transaction;
    private ReceiveTransaction receiveTransaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);
        setTitle(R.string.STR_TRANSACTION_DETAILS);
        initView();

        Intent intent = getIntent();
        if(intent.hasExtra("Transaction")) {
            transaction = new Gson().fromJson(intent.getStringExtra("Transaction"), Transaction.class);
        }

        // A missing extra leaves transaction null, and the screen closes because every later step
        // reads it.
        if(transaction == null) {
            finish();
            return;
        }

        // Hidden until showResult has rows to display.
        vResult.setVisibility(View.GONE);
        updateTopBar();
    }

    private void initView() {
        tvDay = findViewById(R.id.tvDay);
        tvMonth = findViewById(R.id.tvMonth);
        tvTime = findViewById(R.id.tvTime);
        ivType = findViewById(R.id.ivType);
        tvType = findViewById(R.id.tvType);
        tvNumber = findViewById(R.id.tvNumber);
        tvAmount = findViewById(R.id.tvAmount);
        tvStatus = findViewById(R.id.tvStatus);
        vResult = findViewById(R.id.vResult);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestDetails();
    }

    /**
     * The first guard covers a screen already closing in onCreate; the second stops a refetch on
     * later resumes, for example on returning from ReportActivity.
     */
    private void requestDetails() {
        if(transaction == null) {
            return;
        }

        if(receiveTransaction != null) {
            return;
        }

        Network network = Network.getInstance();
        boolean needLoading = network.requestTransactionDetails(this, transaction, new NormalCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                receiveTransaction = (ReceiveTransaction) object;
                showResult(receiveTransaction);
            }

            @Override
            public void onError(String code, String message) {
                // On failure the detail rows stay hidden, while the summary bar remains.
                hideLoading();
                showToast(message);
            }
        });

        if(needLoading) {
            showLoading();
        }
    }

    private void updateTopBar() {
        // Formatted the same way as the list row: a date of 5 March at 3:07 PM gives "05", "Mar"
        // and "03.07PM". Locale.ENGLISH keeps the month and AM/PM in English whatever the device
        // language.
        Date transactionDate = DateTime.parseDateFromServer(transaction.getTransactionDate());
        tvDay.setText(DateTime.dateTimeString(transactionDate, new SimpleDateFormat("dd", Locale.ENGLISH)));
        tvMonth.setText(DateTime.dateTimeString(transactionDate, new SimpleDateFormat("MMM", Locale.ENGLISH)));
        tvTime.setText(DateTime.dateTimeString(transactionDate, new SimpleDateFormat("hh.mma", Locale.ENGLISH)));

        int strRes = TransactionListAdapter.getStringRes(transaction.getTransactionType());
        // getStringRes returns 0 for types without a translated label, so the raw server type
        // string is shown instead.
        tvType.setText(strRes != 0 ? getString(strRes) : transaction.getTransactionType());

        String number = AppRepository.numberWithType(this, transaction.getMobileNO(), transaction.getType());
        tvNumber.setText(number);
        ivType.setImageResource(TransactionListAdapter.getTypeRes(transaction.getTransactionType()));
        tvAmount.setText(transaction.getValue());
        // The status is hidden for received credit, matched case-insensitively.
        tvStatus.setVisibility(transaction.getTransactionType().equalsIgnoreCase("Credit Received") ? View.GONE : View.VISIBLE);
    }

    /**
     * The base rows are always added. "Credit Received" adds the counterpart number as the source
     * account plus the sender's name, "Credit Transfer" shows that number as the destination, and
     * other types get no account row. The status row always reads success, and clean() first stops
     * rows duplicating if this runs again.
     */
    private void showResult(ReceiveTransaction receiveTransaction) {
        String transactionTime = DateTime.dateTimeString(DateTime.parseDateFromServer(receiveTransaction.getTransactionDate()));
        vResult.clean()
                .setTitle(null)
                .add(R.string.STR_TRANSACTION_ID_LABEL, receiveTransaction.getTransactionID())
                .add(R.string.STR_DATE_OR_TIME, transactionTime)
                .add(R.string.STR_AMOUNT_LABEL, receiveTransaction.getValue());

        String fromAccount = AppRepository.numberWithType(this, receiveTransaction.getMobileNo(), receiveTransaction.getType());

        if(transaction.getTransactionType().equalsIgnoreCase("Credit Received")) {
            vResult
                    .add(R.string.STR_FROM_ACCOUNT, fromAccount)
                    .add(R.string.STR_NAME_LABEL, receiveTransaction.getName());
        } else if (transaction.getTransactionType().equalsIgnoreCase("Credit Transfer")) {
            vResult
                    .add(R.string.STR_TO_ACCOUNT, fromAccount);
        }

        vResult.add(R.string.STR_STATUS_LABEL, getString(R.string.STR_SUCCESS));

        vResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickRightButton(View view) {
        startActivity(new Intent(this, ReportActivity.class));
    }
}
