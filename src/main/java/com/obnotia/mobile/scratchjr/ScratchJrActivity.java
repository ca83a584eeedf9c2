/*
 * Hosts the ScratchJr web app in one WebView whose pages come from packaged assets through a
 * WebViewAssetLoader. ScratchJrBridge is exposed as `AndroidInterface` and reaches the native
 * project DAO, file store and sound manager. `onCreate` binds the layout and builds those three
 * objects before the WebView, because the bridge needs them. It then loads either the home page
 * or, for an all-digit project extra, the editor. If the WebView cannot be built, the panel shows
 * an error instead. Back steps through page history before asking to exit, and `onDestroy` tears
 * the WebView down before releasing sound and closing the database.
 */
package com.obnotia.mobile.scratchjr;

import kotlin.text.StringsKt;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.license.WorkAction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.viewbinding.ViewBindings;

import app.ui.AccessUtils;
import app.ui.DocumentPickerActivity;


import app.ui.ClickAdapter;

import app.ui.views.ButtonPanelViews;

import app.image.ActivityAction;
import app.image.BridgeHost;
import app.image.ProjectDao;
import app.image.SoundManager;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebViewFeature;

import app.util.ProjectUtils;

import kotlin.Result;
import kotlin.Unit;

import app.editor.callbacks.AssetWebViewClient;
import app.editor.callbacks.ConsoleChromeClient;
import app.editor.callbacks.DialogClickListener;

import app.license.LicenseException;
import kotlin.coroutines.Continuation;
import org.json.JSONObject;

/**
 * 幼儿编程（ScratchJr）：在 WebView 里运行随 App 打包的 `assets/scratchjr` 页面，
 * 项目、文件和声音经 ScratchJrBridge 由原生实现。
 */
public final class ScratchJrActivity extends DocumentPickerActivity implements BridgeHost {

    public ButtonPanelViews ui;
    public ProjectDao db;
    public FileStore store;
    public SoundManager sound;

    /**
     * Null until `onCreate` succeeds in creating the view, and set back to null by
     * `destroyWebView`.
     */
    public WebView webView;
    public boolean inited;

    public static final int zero;

    /** Marker ActivityLauncher reads; the value is not used. */
    public static final int REQUEST_CODE = 0;

    static {
        zero = 0;
    }

    public final void showExitDialog() {
        // The negative button has no listener, so it only dismisses the dialog; the positive
        // button's action lives in DialogClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(2131821088);
        builder.setPositiveButton(2131821090, new DialogClickListener(2, this)).setNegativeButton(2131821089, null).show();
    }

    public final void destroyWebView() {
        WebView wv = webView;
        if (wv == null) {
            return;
        }
        // Clearing the field first makes a second call return early, and makes the back handler
        // stop using a view that is being destroyed.
        webView = null;
        Object b;
        try {
            ViewParent pp = wv.getParent();
            ViewGroup viewGroup = pp instanceof ViewGroup ? (ViewGroup) pp : null;
            if (viewGroup != null) {
                viewGroup.removeView(wv);
            }
            wv.destroy();
            b = Unit.INSTANCE;
        } catch (Throwable t) {
            b = ProjectUtils.toFailure(t);
        }
        // Errors are only logged, so `onDestroy` still goes on to release sound and close the
        // database.
        Throwable e = b instanceof Result.Failure ? ((Result.Failure) b).exception : null;
        if (e != null) {
            Log.w("ObnoTia", "幼儿编程：拆 WebView 出错", e);
        }
    }

    public final void applySystemBarStyle() {
        Window w = getWindow();
        // WindowInsetsControllerCompat chooses the implementation by API level: 30 and above, 26
        // to 29, and below 26.
        WindowInsetsControllerCompat c = new WindowInsetsControllerCompat(w, ui.panelFrame);
        // Hides both the status bar and the navigation bar; a swipe shows them only briefly, and
        // `onWindowFocusChanged` hides them again when focus returns.
        c.hide(WindowInsetsCompat.Type.systemBars());
        c.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    public final void showError(String message) {
        // 0 is View.VISIBLE and 8 is View.GONE: the panel and button appear while the spinner goes
        // away.
        ui.panelContainer.setVisibility(0);
        ui.panelProgress.setVisibility(8);
        ui.messageLabel.setText(message);
        ui.actionButton.setVisibility(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(2131558443, null, false);
        // 逐个找布局里的子视图，缺哪个就报哪个 ID
        int missingId = 2131361964;
        LinearLayout panelContainer = (LinearLayout) ViewBindings.findChildViewById(view, 2131361964);
        if (panelContainer != null) {
            missingId = 2131361965;
            Button actionButton = (Button) ViewBindings.findChildViewById(view, 2131361965);
            if (actionButton != null) {
                missingId = 2131361966;
                TextView messageLabel = (TextView) ViewBindings.findChildViewById(view, 2131361966);
                if (messageLabel != null) {
                    // The inflated root itself is the frame and needs no lookup; the other four
                    // views must exist, or the throw at the end names the first one missing.
                    FrameLayout root = (FrameLayout) view;
                    ProgressBar panelProgress = (ProgressBar) ViewBindings.findChildViewById(view, 2131362445);
                    if (panelProgress != null) {
                        ui = new ButtonPanelViews(panelContainer, actionButton, messageLabel, root, panelProgress);
                        setContentView(root);
                        applySystemBarStyle();
                        db = new ProjectDao(this);
                        store = new FileStore(this);
                        sound = new SoundManager(this);
                        Object created;
                        try {
                            // The WebView constructor can throw when the system WebView is
                            // unavailable, so the failure is caught and leads to the error panel
                            // instead of a crash.
                            created = new WebView(this);
                        } catch (Throwable t) {
                            created = ProjectUtils.toFailure(t);
                        }
                        Throwable err = created instanceof Result.Failure ? ((Result.Failure) created).exception : null;
                        if (err == null) {
                            WebView wv = (WebView) created;
                            ScratchJrBridge bridge = new ScratchJrBridge(db, store, sound, this);
                            ConsoleChromeClient chromeClient = new ConsoleChromeClient(this, 2);
                            ActivityAction pageAction = new ActivityAction(this, 0);
                            Context context = wv.getContext();
                            // 把 /assets/ 路径交给打包资源处理
                            WebViewAssetLoader loader = new WebViewAssetLoader.Builder()
                                    .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(context))
                                    .build();
                            WebSettings ws = wv.getSettings();
                            ws.setJavaScriptEnabled(true);
                            ws.setDomStorageEnabled(true);
                            // File and content URLs are off; pages reach packaged files only
                            // through the asset loader's https host.
                            ws.setAllowFileAccess(false);
                            ws.setAllowContentAccess(false);
                            ws.setMediaPlaybackRequiresUserGesture(false);
                            ws.setUseWideViewPort(false);
                            ws.setLoadWithOverviewMode(false);
                            ws.setSupportZoom(true);
                            ws.setBuiltInZoomControls(false);
                            ws.setDisplayZoomControls(false);
                            ws.setTextZoom(100);
                            // 1 is MIXED_CONTENT_NEVER_ALLOW and 2 is LOAD_NO_CACHE, so insecure
                            // subresources are blocked and assets are always reloaded rather than
                            // served from cache.
                            ws.setMixedContentMode(1);
                            ws.setCacheMode(2);
                            ws.setJavaScriptCanOpenWindowsAutomatically(false);
                            ws.setSupportMultipleWindows(false);
                            // Newer WebViews use algorithmic darkening and older ones use force
                            // dark; both are turned off, so the page keeps its own colors in dark
                            // theme.
                            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                                WebSettingsCompat.setAlgorithmicDarkeningAllowed(wv.getSettings(), false);
                            } else if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                                WebSettingsCompat.setForceDark(wv.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                            }
                            // 2 is OVER_SCROLL_NEVER and 130 is View.FOCUS_DOWN.
                            wv.setOverScrollMode(2);
                            wv.setVerticalScrollBarEnabled(false);
                            wv.setHorizontalScrollBarEnabled(false);
                            wv.requestFocus(130);
                            // The interface is added before `loadUrl`, so
                            // `window.AndroidInterface` already exists when the first page's
                            // scripts run.
                            wv.addJavascriptInterface(bridge, "AndroidInterface");
                            wv.setWebChromeClient(chromeClient);
                            wv.setWebViewClient(new AssetWebViewClient(context, loader, pageAction, 1));
                            // Index 0 puts the WebView under the panel views already in the frame,
                            // filling it with MATCH_PARENT in both directions.
                            ui.panelFrame.addView(wv, 0, new ViewGroup.LayoutParams(-1, -1));
                            webView = wv;
                            Intent intent = getIntent();
                            String project = intent != null ? intent.getStringExtra("kids.jr.project") : null;
                            if (project == null) {
                                project = "";
                            }
                            // 只有纯数字的作品编号才直接进编辑器
                            boolean isDigit = project.length() != 0;
                            if (isDigit) {
                                for (int index = 0; index < project.length(); index++) {
                                    if (!Character.isDigit(project.charAt(index))) {
                                        isDigit = false;
                                        break;
                                    }
                                }
                            }
                            // For example, "123" loads
                            // ".../scratchjr/editor.html?pmd5=123&mode=edit", while "" or "12a"
                            // loads ".../scratchjr/home.html".
                            String entry = !isDigit
                                ? "https://appassets.androidplatform.net/assets/scratchjr/home.html"
                                : StringsKt.replace("https://appassets.androidplatform.net/assets/scratchjr/home.html", "home.html", "editor.html", false) + "?pmd5=" + project + "&mode=edit";
                            if (isDigit) {
                                Log.i("ObnoTia", "幼儿编程：直接打开作品 " + project);
                            }
                            wv.loadUrl(entry);
                        } else {
                            Log.e("ObnoTia", "幼儿编程：建不出 WebView", err);
                            showError(getString(2131821092));
                        }
                        // This runs on both branches; after a failed creation `webView` is null,
                        // so no paywall overlay is attached.
                        WebView attached = webView;
                        if (attached != null) {
                            AccessUtils.INSTANCE.attachPaywallOverlay(this, WorkAction.JUNIOR, ui.panelFrame, attached, new ActivityAction(this, 1), new app.util.ActivityAction(5, attached));
                        }
                        ui.actionButton.setOnClickListener(new ClickAdapter(8, this));
                        // The callback is created enabled, so Back never falls through to the
                        // default finish; leaving always goes through the dialog once history is
                        // empty.
                        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                            @Override
                            public void handleOnBackPressed() {
                                WebView wv = webView;
                                boolean canGoBack = wv != null && wv.canGoBack();
                                if (canGoBack) {
                                    wv.goBack();
                                } else {
                                    showExitDialog();
                                }
                            }
                        });
                        return;
                    }
                    missingId = 2131362445;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        // The WebView goes first so page scripts stop before the sound manager and database they
        // reach through the bridge are released.
        destroyWebView();
        sound.releaseAll();
        db.close();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Sound is released as soon as a finishing activity pauses, without waiting for
        // `onDestroy`, which calls `releaseAll` again.
        if (isFinishing()) {
            sound.releaseAll();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            applySystemBarStyle();
        }
    }

    /**
     * The junior editor's page talks to native only through ScratchJrBridge's own methods, so a
     * generic bridge command is refused like an unknown command in the block editor.
     */
    @Override
    public final Object handleBridgeCall(String action, JSONObject args, Continuation continuation) throws LicenseException {
        // This always throws, whatever the action or arguments, so the continuation is never
        // resumed.
        throw new LicenseException("这个功能在手机版里暂时不可用", null);
    }

    @Override
    public final boolean getScalesWithScreen() {
        // Returning false reports to the BridgeHost caller that this page does not scale with the
        // screen.
        return false;
    }
}
