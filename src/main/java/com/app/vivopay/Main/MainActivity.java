package com.app.vivopay.Main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.AppServices.AppServicesActivity;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.User;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Notification.NotificationsActivity;
import com.app.vivopay.Other.FAQActivity;
import com.app.vivopay.Other.FeedbackActivity;
import com.app.vivopay.Other.OrderFormActivity;
import com.app.vivopay.Partner.PartnersActivity;
import com.app.vivopay.Profile.AccountSettingsActivity;
import com.app.vivopay.R;
import com.app.vivopay.SIMCard.SIMCardActivity;
import com.app.vivopay.Seller.DistributorActivity;
import com.app.vivopay.Seller.RetailerActivity;
import com.app.vivopay.SimReplacement.SimReplaceEntryActivity;
import com.app.vivopay.Transaction.TransactionsActivity;
import com.app.vivopay.Transfer.TransferActivity;
import com.app.vivopay.VasAndPlan.VasAndPlanEntryActivity;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONObject;

import pp.library.Action;
import pp.library.Activity.EasyPermission;
import pp.library.Activity.EasyResultActivity;
import pp.library.Crypt.Base64Utils;
import pp.library.Dialog.ScanQrDialog;
import pp.library.GlideApp;
import pp.library.Networks.NormalCallback;
import pp.library.Utils.OnClick;

public class MainActivity extends BasicActivity implements AdapterView.OnItemClickListener {
    private ImageView ivAvatar, ivQrcode;
    private TextView tvName, tvCredits;

    private GridView gridView;
    private ChannelsGridViewAdapter gridViewAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitle(true);
        setContentView(R.layout.activity_main);
        initView();
        Log.i("MainActivity","onCreate: called");
        // The listener is set before the user check, so it is in place even on the path that
        // finishes right away.
        gridView.setOnItemClickListener(this);

        // With no user loaded the home screen cannot be built, so it closes.
        if (AppRepository.getUser() == null) {
            finish();
            return;
        }
        Bundle b = null;
        Intent intent = getIntent();
        if (intent != null) {
            b = intent.getExtras();
        }
        // An intent carrying "body1" jumps straight to a screen based on the text. "transferred"
        // is tested first, so a body containing both words opens the history. Both branches return
        // before the update check runs.
        if(intent !=null&& intent.hasExtra("body1")) {
            String body = intent.getStringExtra("body1");
            if (body.contains("transferred")) {
                Log.d("handleStringId", "transfer");
                handleStringId(R.string.STR_TRANSACTION_HISTORY);
                return;
            }
            else if (body.contains("order")) {
                handleStringId(R.string.STR_NOTIFICATION);
                Log.d("handleStringId", "order");
                return;
            }
        }

        updateApk(true);
    }

    private void initView() {
        ivAvatar = findViewById(R.id.ivAvatar);
        ivQrcode = findViewById(R.id.ivQrcode);
        tvName = findViewById(R.id.tvName);
        tvCredits = findViewById(R.id.tvCredits);

        gridView = findViewById(R.id.gridView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is built once per activity instance. Its tiles are fixed from the user level
        // at that time and do not change on later resumes.
        if (gridViewAdapter == null) {
            gridViewAdapter = new ChannelsGridViewAdapter(gridView, this);
            gridView.setAdapter(gridViewAdapter);

        }
        // The count is refreshed on every return to the foreground.
        requestUnreadCount();
        requestBalance();

        // The receiver is registered here and unregistered in onPause. Push updates to the badge
        // therefore arrive only while this screen is in the foreground.
        registerFCMReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterFCMReceiver();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void updateUserInfo() {
        super.updateUserInfo();
        User user = AppRepository.getUser();
        if (user == null) return;

        GlideApp.with(this).load(user.getProfilePicture()).apply(RequestOptions.circleCropTransform()).placeholder(R.mipmap.picon_avatar).into(ivAvatar);
        tvName.setText(user.getName());
        tvCredits.setText(getString(R.string.STR_VIVO_CREDITS) + " " + AppRepository.getCreditString());

    }

    /**
     * On a push message, fetches the unread count again so the notification badge stays current.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.endsWith(pp.library.Action.ACTION_RECEIVE_FCM)) {
                if (intent != null) {
                    requestUnreadCount();
                }
            }

        }
    };

    public void registerFCMReceiver() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(pp.library.Action.ACTION_RECEIVE_FCM);
        registerLocalReceiver(broadcastReceiver, intentFilter);
    }

    public void unregisterFCMReceiver() {
        if (broadcastReceiver != null) {
            unregisterLocalReceiver(broadcastReceiver);
        }
    }

    @Override
    public void clickHome() {
        super.clickHome();
        // A zero parameter opens nothing, because handleStringId ignores 0.
        handleStringId(getBackToHomeParam());
    }

    /**
     * -1 means not yet known. The adapter ignores negative values.
     */
    private int unreadCount = -1;

    private void requestUnreadCount() {
        Network.getInstance().requestUnreadNotificationCount(this, new NormalCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback data must be an Integer, or this cast throws. On error nothing
                // changes, and the badge keeps its last value.
                unreadCount = (int) data;
                gridViewAdapter.updateUnreadCount(unreadCount);
            }

            @Override
            public void onError(String errCode, String errMsg) {

            }
        });
    }

    private void requestBalance() {
        Network.getInstance().requestBalance(this, new NormalCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String errCode, String errMsg) {

            }
        });
    }

    public void onClickUser(View view) {
        startActivity(new Intent(this, AccountSettingsActivity.class));
    }

    /**
     * The QR payload is Base64 of a JSON object with a "MobileNo" field. It opens a transfer to
     * that number. Any decode or parse failure is caught, and the scan is dropped.
     */
    private void scanQrcode() {
        ScanQrDialog scanQrDialog = new ScanQrDialog(this);
        scanQrDialog.setTitle(R.string.STR_SCAN_QR);
        scanQrDialog.setTips(null);
        scanQrDialog.setOnScanListener(new ScanQrDialog.OnScanListener() {
            @Override
            public void scanResult(String result) {
                if (result != null && result.length() > 0) {
                    try {
                        byte[] bytes = Base64Utils.decode(result);
                        String s = new String(bytes);
                        JSONObject object = new JSONObject(s);
                        String mobileNo = object.getString("MobileNo");
                        if (mobileNo != null) {
                            Intent i = new Intent(MainActivity.this, TransferActivity.class);
                            i.putExtra("MobileNo", mobileNo);
                            startActivity(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        scanQrDialog.show();
    }

    public void onClickQrcode(View view) {
        // Ignores rapid repeat taps. The scanner opens only after the camera permission is
        // granted.
        if (OnClick.isFastDoubleClick()) return;

        new EasyPermission(this).requestPermissions(new EasyPermission.OnPermissionResult() {
            @Override
            public void onSuccess() {
                scanQrcode();
            }
        }, new String[]{Manifest.permission.CAMERA});
    }

    @Override
    public boolean isHomeScreen() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (OnClick.isFastDoubleClick()) return;
        int[] item = (int[]) gridViewAdapter.getItem(position);
        handleStringId(item[0]);
    }

    /**
     * Opens the screen for a tile, keyed by its string resource id, so tile order does not matter
     * here. 0 means no target. Ids not listed do nothing.
     */
    public void handleStringId(int stringId) {
        if (stringId == 0)
            return;
        Log.d("handleStringId", getString(stringId));
        switch (stringId) {
            case R.string.STR_CREDIT_TRANSFER:
                startActivity(new Intent(this, TransferActivity.class));
                break;

            case R.string.STR_REFER_A_SIM_RESELLER:
                startActivity(new Intent(this, DistributorActivity.class));
                break;

            case R.string.STR_BE_A_SIM_RESELLER:
                startActivity(new Intent(this, RetailerActivity.class));
                break;

            case R.string.STR_SIMCARD_REGISTRATION:
                startActivity(new Intent(this, SIMCardActivity.class));
                break;

            case R.string.STR_BUY_A_PLAN: {
                Intent intent = new Intent(MainActivity.this, SimReplaceEntryActivity.class);
                intent.putExtra("buyType", 0);
                startActivity(intent);
                break;
            }

            case R.string.STR_BUY_A_VAS: {
                Intent intent = new Intent(MainActivity.this, VasAndPlanEntryActivity.class);
                intent.putExtra("buyType", 1);
                startActivity(intent);
                break;
            }

            case R.string.STR_SIM_REPLACEMENT: {
                Intent intent = new Intent(MainActivity.this, SimReplaceEntryActivity.class);
                intent.putExtra("buyType", 1);
                startActivity(intent);
                break;
            }

            case R.string.STR_APP_SERVICES:
                startActivity(new Intent(this, AppServicesActivity.class));
                break;

            case R.string.STR_PLACE_ORDER:
                startActivity(new Intent(this, OrderFormActivity.class));
                break;

            case R.string.STR_MY_PARTNERS:
                startActivity(new Intent(this, PartnersActivity.class));
                break;

            case R.string.STR_TRANSACTION_HISTORY:
                startActivity(new Intent(this, TransactionsActivity.class));

                break;

            case R.string.STR_NOTIFICATION:
                // Request code 12. The notifications screen returns the new unread total as
                // "Unread". If that extra is missing, the current count is kept.
                startActivityForResult(new Intent(this, NotificationsActivity.class), 12, new EasyResultActivity.OnActivityResult() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (data != null) {
                            unreadCount = data.getIntExtra("Unread", unreadCount);
                            gridViewAdapter.updateUnreadCount(unreadCount);
                        }
                    }
                });

                break;

            case R.string.STR_FAQ:
                startActivity(new Intent(this, FAQActivity.class));
                break;

            case R.string.STR_FEEDBACK:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
