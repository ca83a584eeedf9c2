/*
 * Holds typed references to the activity_guide layout: the LinearLayout root, its header, the back
 * button and a WebView. Only bind creates one from a view, and there is no inflate, so the caller
 * inflates the layout first. bind checks the three child ids in order and throws naming the first
 * one absent.
 */
package com.obnotia.mobile.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.obnotia.mobile.R;

/** View binding for R.layout.activity_guide: title bar with the back button, and the guide page. */
public final class ActivityGuideBinding {
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final WebView webView;

    /**
     * Public, so code that already holds these views can build a binding directly; nothing here
     * checks them for null.
     */
    public ActivityGuideBinding(@NonNull ImageView backButton, @NonNull LinearLayout header, @NonNull LinearLayout root,
            @NonNull WebView webView) {
        this.backButton = backButton;
        this.header = header;
        this.root = root;
        this.webView = webView;
    }

    @NonNull
    public static ActivityGuideBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The layout id is back, while the field is backButton; likewise web becomes webView.
            id = R.id.back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            id = R.id.web;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            // The root is passed third and cast; a root that is not a LinearLayout throws
            // ClassCastException.
            return new ActivityGuideBinding(backButton, header, (LinearLayout) rootView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
