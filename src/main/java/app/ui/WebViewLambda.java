package app.ui;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import app.license.MemberStatus;
import app.license.WorkAction;

public final class WebViewLambda extends D1.j implements C1.l_2 {
    public final D1.l_2 scope;
    public final View view;
    public final WorkAction state;
    public final WebView webView;
    public final DocumentPickerActivity host;

    public WebViewLambda(D1.l_2 scope, View view, WebView webView, WorkAction workAction, DocumentPickerActivity documentPickerActivity) {
        super(1);
        this.host = documentPickerActivity;
        this.scope = scope;
        this.view = view;
        this.state = workAction;
        this.webView = webView;
    }

    @Override
    public final Object invoke(Object membershipState) {
        MemberStatus memberStatus = (MemberStatus) membershipState;
        D1.i_2.e(memberStatus, "it");
        Activity host = this.host;
        host.runOnUiThread(new androidx.media3.exoplayer.audio.k_2(this.scope, host, this.view, this.state, this.webView, 1));
        return q1.g_2.c;
    }
}
