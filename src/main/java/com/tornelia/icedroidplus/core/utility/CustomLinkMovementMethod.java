/*
 * Opens a URL in BrowserIceActivity, with the address bar hidden, through the context given at
 * construction.
 */
package com.tornelia.icedroidplus.core.utility;

import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;

import com.tornelia.icedroidplus.core.activities.BrowserIceActivity;
import com.tornelia.icedroidplus.core.global.utility.Utility;

/** Opens links in the app's own browser instead of an outside one. */
public class CustomLinkMovementMethod extends LinkMovementMethod {
    private final Context context;

    public CustomLinkMovementMethod(Context context) {
        this.context = context;
    }

    public boolean handleUrl(String url) {
        // A null or empty URL opens nothing and returns false; any other URL starts the browser
        // and returns true.
        if (Utility.isStringNullOrEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(context, BrowserIceActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showAddressBar", false);
        context.startActivity(intent);
        return true;
    }
}
