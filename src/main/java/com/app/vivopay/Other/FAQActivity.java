/*
 * Shows the FAQ screen: its layout holds a WebView that loads the FAQ HTML page, whose full URL
 * the shared Network instance builds from the page's file name.
 */
package com.app.vivopay.Other;

import android.os.Bundle;
import android.webkit.WebView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;

public class FAQActivity extends BasicActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        setTitle(R.string.STR_FAQ);
        initView();

        webView.loadUrl(Network.getInstance().URL("VivoPay_FAQ.html"));
    }

    private void initView(){
        webView = findViewById(R.id.webView);
    }

}
