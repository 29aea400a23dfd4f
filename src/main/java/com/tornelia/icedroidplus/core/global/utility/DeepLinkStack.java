package com.tornelia.icedroidplus.core.global.utility;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The deep links still to be followed, handed on to each screen that is opened. */
public class DeepLinkStack {
    public static final String KEY = "deepLinkStack";
    private final ArrayList<String> links;

    public DeepLinkStack(List<String> links) {
        this.links = new ArrayList<>(links);
    }

    public Bundle serialize() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY, new ArrayList<>(links));
        return bundle;
    }
}
