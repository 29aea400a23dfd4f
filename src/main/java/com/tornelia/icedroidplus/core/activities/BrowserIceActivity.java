/*
 * Builds its screen in code rather than from a layout. The address bar shows the same url string
 * that the WebView loads, and its visibility is decided once, in onCreate.
 */
package com.tornelia.icedroidplus.core.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The app's browser: opens the extra "url", under an address bar if "showAddressBar". */
public class BrowserIceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView addressBar = new TextView(this);
        addressBar.setText(url);
        // GONE takes the bar out of the layout, so the WebView gets the full height when the extra
        // is absent or false.
        addressBar.setVisibility(getIntent().getBooleanExtra("showAddressBar", false) ? View.VISIBLE : View.GONE);
        layout.addView(addressBar);
        WebView webView = new WebView(this);
        // With a WebViewClient set, links followed inside the page load in this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 makes the WebView fill whatever height the address bar leaves.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        webView.loadUrl(url);
    }
}
