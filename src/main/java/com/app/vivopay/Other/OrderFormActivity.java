/*
 * Builds an order form fetched from the server, then verifies and submits it. The form request
 * starts in onCreate, and its result fills the screen. The e-Load type gets an amount field, and
 * every other type gets one quantity row per SKU; each field is tagged with its SKU and kept in
 * editViews. Submitting turns every field into a SKU ID and quantity, has the server verify them,
 * and shows the returned summary for confirmation before the order is placed by its ID. After
 * success the user can open the matching notification's details or leave. A loading indicator is
 * shown only when a request actually starts, and every callback hides it.
 */
package com.app.vivopay.Other;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.EditBar;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.NotificationLite;
import com.app.vivopay.Data.OrderBean;
import com.app.vivopay.Data.OrderConfirmInfo;
import com.app.vivopay.Data.OrderQuantityBean;
import com.app.vivopay.Data.OrderResult;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.Notification.NotificationDetailsActivity;
import com.app.vivopay.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class OrderFormActivity extends BasicActivity {

    private TextView tvELoadTitle;
    private TextView tvAmount;
    private LinearLayout eLoadView;
    private EditText etAmount;
    private LinearLayout contentView;
    private Button btnSubmit;

    /**
     * Every input that takes part in the order, each tagged with its OrderBean.SKUBean. The list
     * order is the order in which quantities are checked and sent.
     */
    private ArrayList<EditText> editViews;

    /**
     * Comes from the logged-in user. It prefixes the amount field's text while that field is
     * focused, and is stripped off before any value is parsed.
     */
    private String currencySymbol;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form);
        setTitle(R.string.STR_PLACE_ORDER);
        // This only starts the request; the form is filled later, in the request's success
        // callback.
        requestOrderForm();
        initView();

        editViews = new ArrayList<>();
        currencySymbol = AppRepository.getUser().getCurrencySymbol();
        tvAmount.setText(getString(R.string.STR_ELOAD_AMOUNT));
        // While the field is empty, the hint shows the symbol followed by 0. The symbol itself is
        // typed into the field only when it gains focus.
        etAmount.setHint(currencySymbol + "0");
        etAmount.setTextIsSelectable(false);
        etAmount.addTextChangedListener(new TextWatcher() {
            // Set while updateText rewrites the field, so the setText it fires does not re-enter
            // the prefix check in beforeTextChanged.
            boolean updating = false;
            void updateText(String s) {
                updating = true;
                etAmount.setText(s);
                etAmount.setSelection(s.length());
                updating = false;
            };
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (updating) return;
                // When an edit starts inside the symbol prefix, the field is rewritten with its
                // pre-edit text and the cursor moves to the end.
                if (start < currencySymbol.length()) {
                    updateText(s.toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("", "");
                String text = s.toString();
                // indexOf returns -1 when there is no point, and the check that follows also
                // leaves alone a point at position 0.
                int index = text.indexOf(".");
                // keep at most two decimal places
                if (index > 0) {
                    // The point plus two digits ends three places past the point. With "$" as the
                    // symbol, "$12.345" has its point at 3, so the cut at 6 gives "$12.34".
                    // Rewriting fires this method again, and the shorter text then needs no cut.
                    index = index + 3;
                    if (index < s.length()) {
                        CharSequence sub = s.subSequence(0, index);
                        updateText(sub.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change re-evaluates whether submitting is allowed.
                checkSubmitButton();
            }
        });
        // Gaining focus puts the symbol into an empty field. Losing focus clears a field that
        // holds only the symbol, so the hint shows again.
        etAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateAmountView(hasFocus);
            }
        });
        setKeyboardEvent();
        checkSubmitButton();
    }

    private void initView() {
        eLoadView = findViewById(R.id.eLoadView);
        etAmount = findViewById(R.id.etAmount);
        contentView = findViewById(R.id.contentView);
        btnSubmit = findViewById(R.id.btnSubmit);

        // The e-Load section and the submit button stay hidden until the form arrives with items.
        eLoadView.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);

        tvAmount = findViewById(R.id.tvAmount);
        tvELoadTitle = findViewById(R.id.tvELoadTitle);
    }

    private void setKeyboardEvent() {
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // Keyboard opening and closing are handled like focus changes, but only for the
                // amount field, because that field can keep focus while the keyboard hides.
                if (getCurrentFocus() == etAmount) {
                    updateAmountView(isOpen);
                }
            }
        });
    }

    private void updateAmountView(boolean hasFocus) {
        if (hasFocus) {
            if (etAmount.getText().toString().length() == 0) {
                etAmount.setText(currencySymbol);
                etAmount.setSelection(etAmount.length());
            }
        } else {
            if (etAmount.getText().toString().contentEquals(currencySymbol)) {
                etAmount.setText("");
            }
        }
    }

    private void updateOrderList(ArrayList<OrderBean> orderBeans){
        // A null or empty form leaves the submit button hidden and adds no rows.
        if(orderBeans == null || orderBeans.size() == 0)return;

        btnSubmit.setVisibility(View.VISIBLE);

        for(OrderBean order: orderBeans){
            // The e-Load type, matched ignoring case, binds the single amount field to its first
            // SKU. An e-Load order whose SKU list is null or empty is skipped.
            if(order.getOrderType().equalsIgnoreCase("e-Load")){
                if(order.getSKU() == null)continue;
                if(order.getSKU().size() == 0)continue;

                OrderBean.SKUBean skuBean = order.getSKU().get(0);
                eLoadView.setVisibility(View.VISIBLE);
                etAmount.setTag(skuBean);
                editViews.add(etAmount);

                tvELoadTitle.setText(order.getOrderType());
            }else {
                // Every other type gets a grey header with its type name, then one inflated row
                // per SKU. Each quantity field shares textWatcher, and the rows are added to
                // contentView in SKU order.
                View greyTitle = LayoutInflater.from(this).inflate(R.layout.layout_grey_title, contentView, false);
                TextView tvGreyTitle = greyTitle.findViewById(R.id.tvGreyTitle);
                tvGreyTitle.setText(order.getOrderType());
                contentView.addView(greyTitle);
                for(OrderBean.SKUBean skuBean: order.getSKU()){
                    View orderItem = LayoutInflater.from(this).inflate(R.layout.layout_order_item, contentView, false);
                    TextView tvName = orderItem.findViewById(R.id.tvName);
                    EditText etQuantity = orderItem.findViewById(R.id.etQuantity);
                    etQuantity.addTextChangedListener(textWatcher);

                    etQuantity.setTag(skuBean);
                    tvName.setText(skuBean.getSKUName());
                    etQuantity.setHint(EditBar.toSpannableString(etQuantity, etQuantity.getHint().toString()));
                    editViews.add(etQuantity);

                    contentView.addView(orderItem);

                }
            }
        }
    }

    private void requestOrderForm(){
        // The call returns whether the request started, and loading is shown only then. On error
        // the message is toasted and the screen closes, since there is no form to show.
        boolean success = Network.getInstance().requestOrderForm(this, new NormalCallback(){

            @Override
            public void onSuccess(Object result) {
                hideLoading();
                updateOrderList((ArrayList<OrderBean>) result);
            }

            @Override
            public void onError(String code, String msg) {
                hideLoading();
                showToast(msg);
                finish();
            }
        });
        if(success)showLoading();
    }

    private void doSubmit(final OrderConfirmInfo info){

        // Places the verified order by the ID the verification returned. The result goes to a
        // success dialog, and any failure goes through showError.
        boolean success = Network.getInstance().requestSubmitOrder(this, info.getOrderID(), new NormalCallback(){
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                showSuccess((OrderResult) result);
            }

            @Override
            public void onError(String code, String msg) {
                hideLoading();
                showError(code, msg);
            }
        });

        if(success)showLoading();
    }

    public void onClickSubmit(View view){


        // Every field is sent, with empty ones (or a lone point) as quantity 0.0 and the currency
        // prefix stripped first.
        ArrayList<OrderQuantityBean> orders = new ArrayList<>();
        for(EditText editText: editViews){
            // The tag set in updateOrderList supplies each field's SKU ID.
            OrderBean.SKUBean skuBean = (OrderBean.SKUBean) editText.getTag();
            OrderQuantityBean orderQuantityBean = new OrderQuantityBean();
            orderQuantityBean.setSKUID(skuBean.getSKUID());
            String text = editText.getText().toString();

            if(text.startsWith(currencySymbol)){
                text = text.substring(currencySymbol.length());
            }

            // With "$" as the symbol, a field reading "$" is sent as 0.0 and "$5.5" is sent as
            // 5.5.
            if(text == null || text.length() == 0 || text.equals(".")){
                orderQuantityBean.setQuantity(0.0);
            }else {
                orderQuantityBean.setQuantity(Double.parseDouble(text));
            }

            orders.add(orderQuantityBean);
        }

        // The server checks the quantities and returns an OrderConfirmInfo. Its summary is shown
        // for the user to confirm before doSubmit places the order.
        boolean success = Network.getInstance().verifySubmitOrder(this, orders, new NormalCallback(){
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                showConfirm((OrderConfirmInfo) result);
            }

            @Override
            public void onError(String code, String msg) {
                hideLoading();
                showError(code, msg);
            }
        });

        if(success)showLoading();
    }


    /**
     * Shared by every quantity field; after each change it only re-checks the submit button.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkSubmitButton();
        }
    };

    /**
     * Enables the button once any field, with the symbol stripped, parses above 0.009, which means
     * it holds at least 0.01. For example, "$0.00" keeps the button off and "$0.01" turns it on.
     * Empty text and a lone point are skipped, so with no fields the button stays off.
     */
    private void checkSubmitButton(){
        boolean enable = false;

        if(editViews != null){
            for(EditText editText: editViews){
                String str = editText.getText().toString();

                if(str.startsWith(currencySymbol)){
                    str = str.substring(currencySymbol.length());
                }

                if(str.length() > 0 && !str.equals(".")){
                    if (Double.parseDouble(str) > 0.009){
                        enable = true;
                        break;
                    }
                }
            }
        }

        btnSubmit.setEnabled(enable);
    }

    private void showDetails(NotificationLite lite){
        Intent intent = new Intent(this, NotificationDetailsActivity.class);
        // The notification is passed as JSON under "Lite", with "New" set to true. This screen
        // then finishes, so it is not returned to.
        intent.putExtra("Lite", new Gson().toJson(lite));
        intent.putExtra("New", true);
        startActivity(intent);
        finish();
    }

    private void getToDetails(final OrderResult orderResult){
        // Loads the notification list and opens the first notification whose ID equals the order
        // result's ID. If none matches, only the loading indicator is hidden.
        boolean success = Network.getInstance().requestNotificationList(this, new NormalCallback(){

            @Override
            public void onSuccess(Object result) {
                hideLoading();
                ArrayList<NotificationLite> notifications = (ArrayList<NotificationLite>)result;
                if(notifications != null && notifications.size() > 0){
                    for(NotificationLite lite: notifications){
                        if(lite.getID() == orderResult.getID()){
                            showDetails(lite);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                hideLoading();
                showToast(msg);
                finish();
            }
        });

        if(success)showLoading();
    }

    private void showSuccess(final OrderResult orderResult){
        // The success message names the upline mobile number, formatted through
        // AppRepository.fixedNumber. Confirming opens the order's notification details, and
        // cancelling closes the form.
        PPDialog dialog = getConfirm(getString(R.string.STR_ORDER_SEND), String.format(getString(R.string.STR_HAS_BEEN_SENT_TO), AppRepository.fixedNumber(orderResult.getUplineMobileNo())), new PPDialogManager.OnConfirmListener() {
            @Override
            public boolean onConfirm() {
                getToDetails(orderResult);
                return true;
            }

            @Override
            public boolean onCancel() {
                finish();
                return true;
            }
        });

        dialog.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_SUCC);
        dialog.button(R.string.STR_VIEW_SUMMARY, R.string.STR_HOME);
        dialog.show();
    }

    public void addContent(PPDialog dialog, String content){
        // Swaps the dialog body for the order-confirm layout and renders the given HTML into its
        // text view.
        dialog.customView(R.layout.layout_order_confirm_content);

        View view = dialog.getContentView();
        TextView tvContent = view.findViewById(R.id.tvContent);
        tvContent.setText(Html.fromHtml(content));
    }

    private void showConfirm(final OrderConfirmInfo orderConfirmInfo){
        PPDialog dialog = getConfirm(R.string.STR_CONFIRMATION, R.string.STR_ORDER_CONFIRM_CONTENT, new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onConfirm() {
                // Only confirming submits the order; this listener has no cancel handler.
                doSubmit(orderConfirmInfo);
                return true;
            }
        });

        addContent(dialog, orderConfirmInfo.getOrderInHTML());
        dialog.button(R.string.STR_YES, R.string.STR_NO);
        dialog.show();
    }

    private void showError(String code , String msg){
        // The message shown is translated from the code first, so it may differ from the server's
        // text.
        msg = ResponseTranslate.translate(code, msg);

        int title;
        int button;
        // Code "404500" gets the timeout title and a try-again button. Any other code gets the
        // unsuccessful title and an OK button.
        if(code.equalsIgnoreCase("404500")){
            title = R.string.STR_REQUEST_TIME_OUT;
            button = R.string.STR_TRY_AGAIN;
        }else {
            title = R.string.STR_UNSUCCESSFUL;
            button = R.string.STR_OK;
        }

        PPDialog dialog = getWarring(getString(title), msg, new PPDialogManager.OnWarringListener() {
            @Override
            public boolean onOK() {
                return true;
            }
        });
        dialog.button(button, -1);
        addErrorCode(dialog, code);
        dialog.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);
        dialog.show();
    }
}
