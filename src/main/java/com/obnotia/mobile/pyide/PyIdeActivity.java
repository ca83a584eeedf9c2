/*
 * Hosts a Python or C++ code editor page inside a WebView that loads bundled HTML through
 * WebViewAssetLoader. onCreate inflates a frame holding a message panel and picks the language
 * from the intent. It then prepares the starting program as a name/code Pair, either from code
 * passed in directly or by reading a saved project file found by id. Next it builds and configures
 * the WebView, exposes a PyIdeBridge to page scripts, places the WebView under the panel and
 * attaches a paywall overlay; if the WebView cannot be created, the panel shows an error instead.
 * Back presses query the page about unsaved work before finishing, and onDestroy tears the WebView
 * down.
 */
package com.obnotia.mobile.pyide;

import kotlin.text.Charsets;

import app.ui.ClickAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebViewFeature;

import app.codecourse.PyIdeCallback;
import app.codecourse.PyIdeDelayedFinishRunnable;
import app.codecourse.PyIdeSaveValueCallback;
import app.codecourse.PyIdeWebViewClient;
import app.codecourse.SavedProgram;
import app.codecourse.Toaster;

import app.payment.ViewLookup;

import kotlin.Pair;
import app.result.ResultUtils;
import kotlin.Unit;

import app.ui.views.ButtonPanelViews;

import kotlin.io.FilesKt;

import runtime.KotlinIntrinsics;

import java.io.File;
import java.util.Iterator;

import app.license.WorkAction;

import kotlin.Result;

import app.ui.AccessUtils;
import app.ui.DocumentPickerActivity;

import app.util.ProjectUtils;

import app.editor.callbacks.ConsoleChromeClient;

public final class PyIdeActivity extends DocumentPickerActivity implements Toaster {
    /**
     * Views of the inflated layout, set once in onCreate; every method that reads it fails if
     * onCreate has not run.
     */
    public ButtonPanelViews panelViews;
    public WebView webView;
    public boolean saveRequested;

    /**
     * Starting program as (name, code); stays null when the intent gives neither code nor a
     * readable saved project.
     */
    public Pair program;

    /**
     * Either py or cpp; onCreate maps any other extra value to py.
     */
    public String language = "py";

    /** Markers the screen's callbacks read; the value is not used. */
    public static final int defaultValue = 0;
    public static final int REQUEST_CODE = 0;

    /**
     * Back-press handler. With no WebView it finishes at once. Otherwise it asks the page whether
     * unsaved work exists and hands the answer to PyIdeSaveValueCallback. Independently of that
     * answer, it posts a PyIdeDelayedFinishRunnable to run on the frame 1200 ms later.
     */
    public static final void checkUnsavedCode(PyIdeActivity pyIdeActivity) {
        WebView webView = pyIdeActivity.webView;
        if (webView == null) {
            pyIdeActivity.finish();
        } else {
            // The double negation makes the reply a strict boolean; a missing window.__pyide or a
            // throwing needSave yields false.
            webView.evaluateJavascript("(function(){try{return !!(window.__pyide&&window.__pyide.needSave())}catch(e){return false}})()", new PyIdeSaveValueCallback(pyIdeActivity, 0));
            ButtonPanelViews buttonPanelViews = pyIdeActivity.panelViews;
            if (buttonPanelViews == null) {
                KotlinIntrinsics.throwUninitializedProperty("ui");
                buttonPanelViews = null;
            }
            buttonPanelViews.panelFrame.postDelayed(new PyIdeDelayedFinishRunnable(pyIdeActivity, 1), 1200L);
        }
    }

    /**
     * Clears the field before teardown, so a second call returns early and no later call reaches a
     * destroyed WebView.
     */
    public final void destroyWebView() {
        WebView webView = this.webView;
        if (webView == null) {
            return;
        }
        this.webView = null;
        Object failure;
        try {
            ViewParent parent = webView.getParent();
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.destroy();
            failure = Unit.INSTANCE;
        } catch (Throwable th) {
            failure = ProjectUtils.toFailure(th);
        }
        Throwable thA = ResultUtils.exceptionOrNull(failure);
        if (thA != null) {
            // Only logged, never rethrown, so onDestroy always goes on to super.onDestroy.
            Log.w("ObnoTia", "代码编程：拆 WebView 出错", thA);
        }
    }

    /**
     * Makes the panel container visible, hides the progress bar (8 is View.GONE), puts the message
     * in the label and shows the action button, whose click handler is set in onCreate. Called
     * when the WebView cannot be created.
     */
    public final void showError(String str) {
        ButtonPanelViews buttonPanelViews = this.panelViews;
        ButtonPanelViews buttonPanelViews2 = null;
        if (buttonPanelViews == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            buttonPanelViews = null;
        }
        buttonPanelViews.panelContainer.setVisibility(0);
        ButtonPanelViews buttonPanelViews3 = this.panelViews;
        if (buttonPanelViews3 == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            buttonPanelViews3 = null;
        }
        buttonPanelViews3.panelProgress.setVisibility(8);
        ButtonPanelViews buttonPanelViews4 = this.panelViews;
        if (buttonPanelViews4 == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            buttonPanelViews4 = null;
        }
        buttonPanelViews4.messageLabel.setText(str);
        ButtonPanelViews buttonPanelViews5 = this.panelViews;
        if (buttonPanelViews5 == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
        } else {
            buttonPanelViews2 = buttonPanelViews5;
        }
        buttonPanelViews2.actionButton.setVisibility(0);
    }

    @Override
    public final boolean getScalesWithScreen() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is itself the FrameLayout used as panelFrame; the WebView is later
        // added to it at index 0.
        View view = getLayoutInflater().inflate(2131558440, null, false);
        // Look up each child view in turn; the first one that is missing is reported.
        int missingId = 2131361964;
        ButtonPanelViews buttonPanelViewsA = null;
        LinearLayout panelContainer = (LinearLayout) ViewLookup.findChildViewById(2131361964, view);
        if (panelContainer != null) {
            missingId = 2131361965;
            Button actionButton = (Button) ViewLookup.findChildViewById(2131361965, view);
            if (actionButton != null) {
                missingId = 2131361966;
                TextView messageLabel = (TextView) ViewLookup.findChildViewById(2131361966, view);
                if (messageLabel != null) {
                    FrameLayout panelFrame = (FrameLayout) view;
                    // Unlike the earlier lookups, missingId is assigned the progress bar's id only
                    // after its lookup fails, in the else branch.
                    ProgressBar panelProgress = (ProgressBar) ViewLookup.findChildViewById(2131362445, view);
                    if (panelProgress != null) {
                        buttonPanelViewsA = new ButtonPanelViews(panelContainer, actionButton, messageLabel, panelFrame, panelProgress);
                    } else {
                        missingId = 2131362445;
                    }
                }
            }
        }
        if (buttonPanelViewsA == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        this.panelViews = buttonPanelViewsA;
        ButtonPanelViews buttonPanelViews = null;
        setContentView(buttonPanelViewsA.panelFrame);
        Intent intent = getIntent();
        // Only the exact value cpp selects C++; a missing intent or extra, or any other value,
        // gives py.
        this.language = KotlinIntrinsics.areEqual(intent != null ? intent.getStringExtra("py_lang") : null, "cpp") ? "cpp" : "py";
        Intent intent2 = getIntent();
        String stringExtra = "";
        String stringExtra2 = intent2 != null ? intent2.getStringExtra("py_code") : null;
        String str = stringExtra2 == null ? "" : stringExtra2;
        // Code passed in directly takes priority; the saved-project branch runs only when py_code
        // is absent or empty.
        if (str.length() > 0) {
            Intent intent3 = getIntent();
            String stringExtra3 = intent3 != null ? intent3.getStringExtra("py_name") : null;
            if (stringExtra3 != null) {
                stringExtra = stringExtra3;
            }
            // An absent or empty py_name falls back to a default name.
            String str2 = stringExtra.length() != 0 ? stringExtra : "我的程序";
            this.program = new Pair(str2, str);
            final String msg = "代码编程：从教程装入例子「" + str2 + "」（" + str.length() + " 字）";
            KotlinIntrinsics.checkParameterNotNull(msg, "msg");
            Log.i("ObnoTia", msg);
        } else {
            Intent intent4 = getIntent();
            String stringExtra4 = intent4 != null ? intent4.getStringExtra("py_id") : null;
            if (stringExtra4 != null) {
                stringExtra = stringExtra4;
            }
            // With neither code nor an id, program stays null.
            if (stringExtra.length() != 0) {
                Object readResult;
                try {
                    // A missing file gives null and a thrown read error is caught; the cast below
                    // also maps a Result.Failure to null, and every null ends in the warning log
                    // and toast.
                    File fileFindProjectFile = ProjectUtils.findProjectFile(this, stringExtra);
                    if (fileFindProjectFile != null) {
                        readResult = FilesKt.readText(fileFindProjectFile, Charsets.UTF_8);
                    } else {
                        readResult = null;
                    }
                } catch (Throwable th) {
                    readResult = ProjectUtils.toFailure(th);
                }
                String code = (String) (readResult instanceof Result.Failure ? null : readResult);
                if (code == null) {
                    String str3 = "代码编程：作品 " + stringExtra + " 的文件不在了";
                    KotlinIntrinsics.checkParameterNotNull(str3, "msg");
                    Log.w("ObnoTia", str3);
                    String string = getString(2131821037);
                    KotlinIntrinsics.checkExpressionNotNull(string, "getString(...)");
                    toast(string);
                } else {
                    // The name comes from the first index entry whose id equals py_id; no match,
                    // or a null name, keeps the default. The code itself still comes from the
                    // file.
                    Iterator it = ProjectUtils.loadProjectIndex(this).iterator();
                    Object found;
                    while (true) {
                        if (it.hasNext()) {
                            Object next = it.next();
                            if (KotlinIntrinsics.areEqual(((SavedProgram) next).id, stringExtra)) {
                                found = next;
                                break;
                            }
                        } else {
                            found = null;
                            break;
                        }
                    }
                    SavedProgram savedProgram = (SavedProgram) found;
                    String programName = "我的程序";
                    if (savedProgram != null) {
                        String str4 = savedProgram.name;
                        if (str4 != null) {
                            programName = str4;
                        }
                    }
                    this.program = new Pair(programName, code);
                    final String msg2 = "代码编程：打开「" + programName + "」（" + code.length() + " 字）";
                    KotlinIntrinsics.checkParameterNotNull(msg2, "msg");
                    Log.i("ObnoTia", msg2);
                }
            }
        }
        Object webViewResult;
        try {
            // A throwing WebView constructor is caught here, so the screen shows an error panel
            // instead of crashing.
            webViewResult = new WebView(this);
        } catch (Throwable th) {
            webViewResult = ProjectUtils.toFailure(th);
        }
        Throwable thA = ResultUtils.exceptionOrNull(webViewResult);
        if (thA == null) {
            final WebView webView4 = (WebView) webViewResult;
            Context applicationContext = getApplicationContext();
            KotlinIntrinsics.checkExpressionNotNull(applicationContext, "getApplicationContext(...)");
            // Gets the application context, this activity and the language; it is exposed to page
            // scripts under the name KidsPy below.
            PyIdeBridge pyIdeBridge = new PyIdeBridge(applicationContext, this, this.language);
            ConsoleChromeClient callbacks = new ConsoleChromeClient(this, 1);
            PyIdeCallback callbacks2 = new PyIdeCallback(this, 0);
            // Serve the bundled assets under /assets/.
            Context context = webView4.getContext();
            WebViewAssetLoader assetLoader = new WebViewAssetLoader.Builder().addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(context)).build();
            WebSettings settings = webView4.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // File and content access are off; page files come through the asset loader instead.
            settings.setAllowFileAccess(false);
            settings.setAllowContentAccess(false);
            settings.setMediaPlaybackRequiresUserGesture(true);
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(false);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
            // Fixed at 100 percent so the system font scale does not resize the page's text.
            settings.setTextZoom(100);
            // 1 is MIXED_CONTENT_NEVER_ALLOW, which blocks insecure subresources; cache mode 2 is
            // LOAD_NO_CACHE, so the cache is not used.
            settings.setMixedContentMode(1);
            settings.setCacheMode(2);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setSupportMultipleWindows(false);
            // Prefers the algorithmic-darkening switch and falls back to force dark; both are
            // turned off, so no dark mode is applied.
            if (WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(webView4.getSettings(), false);
            } else if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                WebSettingsCompat.setForceDark(webView4.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
            }
            // 2 is OVER_SCROLL_NEVER; 130 is View.FOCUS_DOWN for the focus request.
            webView4.setOverScrollMode(2);
            webView4.setVerticalScrollBarEnabled(true);
            webView4.setHorizontalScrollBarEnabled(false);
            webView4.requestFocus(130);
            webView4.addJavascriptInterface(pyIdeBridge, "KidsPy");
            webView4.setWebChromeClient(callbacks);
            // The asset loader goes to PyIdeWebViewClient; the appassets.androidplatform.net URLs
            // loaded below use the domain WebViewAssetLoader serves by default.
            webView4.setWebViewClient(new PyIdeWebViewClient(assetLoader, callbacks2, 0));
            ButtonPanelViews buttonPanelViews2 = this.panelViews;
            if (buttonPanelViews2 == null) {
                KotlinIntrinsics.throwUninitializedProperty("ui");
                buttonPanelViews2 = null;
            }
            // Index 0 draws the WebView beneath the panel views, so the panel covers it when
            // showError makes the panel visible.
            buttonPanelViews2.panelFrame.addView(webView4, 0, new ViewGroup.LayoutParams(-1, -1));
            this.webView = webView4;
            String str5 = KotlinIntrinsics.areEqual(this.language, "cpp") ? "https://appassets.androidplatform.net/assets/pyide/cpp.html" : "https://appassets.androidplatform.net/assets/pyide/index.html";
            webView4.loadUrl(str5);
        } else {
            Log.e("ObnoTia", "代码编程：建不出 WebView", thA);
            String string2 = getString(2131821045);
            KotlinIntrinsics.checkExpressionNotNull(string2, "getString(...)");
            showError(string2);
        }
        // Read back from the field, so the overlay is attached only when the WebView was built;
        // the language chooses the WorkAction passed along.
        WebView webView5 = this.webView;
        if (webView5 != null) {
            WorkAction workAction = KotlinIntrinsics.areEqual(this.language, "cpp") ? WorkAction.CPP : WorkAction.PYTHON;
            ButtonPanelViews buttonPanelViews3 = this.panelViews;
            if (buttonPanelViews3 == null) {
                KotlinIntrinsics.throwUninitializedProperty("ui");
                buttonPanelViews3 = null;
            }
            FrameLayout root = buttonPanelViews3.panelFrame;
            KotlinIntrinsics.checkExpressionNotNull(root, "root");
            // Both callback arguments are separate PyIdeCallback instances made with the same code
            // 1.
            AccessUtils.INSTANCE.attachPaywallOverlay(this, workAction, root, webView5, new PyIdeCallback(this, 1), new PyIdeCallback(this, 1));
        }
        ButtonPanelViews buttonPanelViews4 = this.panelViews;
        if (buttonPanelViews4 == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
        } else {
            buttonPanelViews = buttonPanelViews4;
        }
        buttonPanelViews.actionButton.setOnClickListener(new ClickAdapter(7, this));
        // Registered with this activity as lifecycle owner and enabled from the start, so each
        // back press goes to checkUnsavedCode instead of finishing directly.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                checkUnsavedCode(PyIdeActivity.this);
            }
        });
    }

    @Override
    public final void onDestroy() {
        // Runs before super.onDestroy; destroyWebView also nulls the field, so teardown happens
        // once.
        destroyWebView();
        super.onDestroy();
    }
}
