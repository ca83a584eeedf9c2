/*
 * Runs one editor step on the UI thread, chosen by mode. Mode 1 sets loadPending, sets the panel's
 * visibility, runs mode 2, then consumes intent extras that open a page, a saved project or a
 * cached work, in that order. Mode 2 pushes the membership guard into the page, mode 3 rebuilds
 * the WebView, mode 0 opens the paywall, and any other mode asks to confirm exit. The activity's
 * loadPending flag links them: mode 1 sets it, mode 3 clears it, and mode 2 acts only while it is
 * true.
 */
package app.editor.callbacks;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import com.obnotia.mobile.editor.EditorActivity;
import com.obnotia.mobile.ui.PaywallActivity;

import app.license.LicenseManager;
import app.license.MemberStatus;
import app.payment.PayUtils;
import app.payment.ProjectHelpersKt;
import app.project.save.ChoiceItem;
import app.ui.views.ButtonPanelViews;
import app.util.ProjectUtils;
import kotlin.io.FilesKt;
import runtime.KotlinIntrinsics;
import kotlin.Result;
import app.result.ResultUtils;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.Iterator;

public final class EditorResumeTask implements Runnable {
    public final int mode;
    public final EditorActivity activity;

    @Override
    public final void run() {
        EditorActivity activity = this.activity;
        switch (mode) {
            case 1: {
                // Set before mode 2 is requested, since mode 2 only touches the page while
                // loadPending is true.
                activity.loadPending = true;
                ButtonPanelViews buttonPanelViews = activity.ui;
                if (buttonPanelViews == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("ui");
                    throw null;
                }
                buttonPanelViews.panelContainer.setVisibility(8);
                activity.runOnUiThread(new EditorResumeTask(activity, 2));
                Intent intent = activity.getIntent();
                if (intent != null) {
                    String stringExtra = intent.getStringExtra("kids.page");
                    if (stringExtra != null) {
                        // An empty value counts as absent; the same rule applies to the project
                        // and work extras below.
                        if (stringExtra.length() <= 0) {
                            stringExtra = null;
                        }
                        if (stringExtra != null) {
                            WebView webView = activity.webView;
                            if (webView != null) {
                                Log.i("ObnoTia", "按请求打开编辑器里的「" + stringExtra + "」页");
                                // Only names listed in allowedRoots go into the script. Any other
                                // name is logged and the extra stays on the intent, as it also
                                // does when webView is null.
                                if (EditorActivity.allowedRoots.contains(stringExtra)) {
                                    // The script checks for window.__kidsOpenPage up to 16 times,
                                    // 200 ms apart, with n counting 15 down to 0, which is about 3
                                    // s in all. If the function never appears, it logs through
                                    // window.KidsNative when that bridge exists.
                                    webView.evaluateJavascript(StringsKt.trimIndent("\n            (function retry(n) {\n              if (window.__kidsOpenPage) { window.__kidsOpenPage('" + stringExtra + "'); return; }\n              if (n > 0) setTimeout(function () { retry(n - 1); }, 200);\n              else if (window.KidsNative) window.KidsNative.log('[editor] __kidsOpenPage 一直没挂上');\n            })(15);\n            "), null);
                                    Intent pageIntent = activity.getIntent();
                                    if (pageIntent != null) {
                                        // Removed only after the script is sent, so a later run of
                                        // mode 1 on the same intent does not open the page again.
                                        pageIntent.removeExtra("kids.page");
                                    }
                                } else {
                                    Log.w("ObnoTia", "未知的页面名：".concat(stringExtra));
                                }
                            }
                        }
                    }
                }
                intent = activity.getIntent();
                if (intent != null) {
                    String stringExtra = intent.getStringExtra("kids.project");
                    if (stringExtra != null) {
                        if (stringExtra.length() <= 0) {
                            stringExtra = null;
                        }
                        if (stringExtra != null) {
                            Intent projectIntent = activity.getIntent();
                            if (projectIntent != null) {
                                // Removed before the file is read, so a missing project is
                                // reported once and not retried on a later run.
                                projectIntent.removeExtra("kids.project");
                            }
                            // A file that does not exist yields null bytes, which leads to the
                            // missing-project toast.
                            File projectFile = PayUtils.getProjectFile(activity, stringExtra);
                            if (!projectFile.exists()) {
                                projectFile = null;
                            }
                            byte[] projectBytes;
                            if (projectFile != null) {
                                projectBytes = FilesKt.readBytes(projectFile);
                            } else {
                                projectBytes = null;
                            }
                            if (projectBytes != null) {
                                // Linear search of the project index for the first item whose id
                                // equals the extra; with no match, obj2 ends as null.
                                Iterator it = PayUtils.loadProjectIndex(activity).iterator();
                                Object obj2;
                                do {
                                    if (!it.hasNext()) {
                                        obj2 = null;
                                        break;
                                    }
                                    obj2 = it.next();
                                } while (!KotlinIntrinsics.areEqual(((ChoiceItem) obj2).id, stringExtra));
                                ChoiceItem choiceItem = (ChoiceItem) obj2;
                                String title;
                                // A missing item or a null title falls back to a fixed default
                                // title.
                                if (choiceItem == null || (title = choiceItem.title) == null) {
                                    title = "我的作品";
                                }
                                // Size is logged in whole KB by integer division; for example,
                                // 5000 bytes logs as 4.
                                Log.i("ObnoTia", "我的作品：载入「" + title + "」（" + (projectBytes.length / 1024) + "KB）");
                                activity.loadProjectIntoWebView(projectBytes, title);
                            } else {
                                Log.w("ObnoTia", "我的作品：" + stringExtra + " 的副本已经不在了");
                                // The message comes from a string resource and is shown as a
                                // toast.
                                String missingText = activity.getString(2131820989);
                                activity.toast(missingText);
                            }
                        }
                    }
                }
                intent = activity.getIntent();
                if (intent != null) {
                    // A project and a work in the same intent are both loaded, the work after the
                    // project.
                    String stringExtra = intent.getStringExtra("kids.workId");
                    if (stringExtra != null) {
                        if (stringExtra.length() <= 0) {
                            stringExtra = null;
                        }
                        if (stringExtra != null) {
                            Intent workIntent = activity.getIntent();
                            if (workIntent != null) {
                                workIntent.removeExtra("kids.workId");
                            }
                            Intent intent2 = activity.getIntent();
                            String title2;
                            if (intent2 != null) {
                                title2 = intent2.getStringExtra("kids.workTitle");
                            } else {
                                title2 = null;
                            }
                            // A null or empty kids.workTitle falls back to a fixed default title.
                            if (title2 == null) {
                                title2 = "";
                            }
                            if (title2.length() == 0) {
                                title2 = "作品";
                            }
                            File workFile = ProjectHelpersKt.getWorkFile(activity, stringExtra);
                            byte[] workBytes;
                            // Only an existing, non-empty file is read, and its modification time
                            // is set to now before the read.
                            if (workFile.exists() && workFile.length() > 0L) {
                                workFile.setLastModified(System.currentTimeMillis());
                                Object readResult;
                                // A read failure is caught into a Result failure, logged with its
                                // message, and then treated like a missing file.
                                try {
                                    readResult = FilesKt.readBytes(workFile);
                                } catch (Throwable e) {
                                    readResult = ProjectUtils.toFailure(e);
                                }
                                Throwable exception = ResultUtils.exceptionOrNull(readResult);
                                if (exception != null) {
                                    Log.w("ObnoTia", "作品缓存读不出来：" + stringExtra + " —— " + exception.getMessage());
                                }
                                workBytes = (byte[]) (readResult instanceof Result.Failure ? null : readResult);
                            } else {
                                workBytes = null;
                            }
                            // A missing, empty or unreadable cache all end in the same toast from
                            // a string resource.
                            if (workBytes == null) {
                                Log.w("ObnoTia", "优秀作品：" + stringExtra + " 的缓存已经不在了");
                                String title = activity.getString(2131821104);
                                activity.toast(title);
                            } else {
                                Log.i("ObnoTia", "优秀作品：载入「" + title2 + "」（" + (workBytes.length / 1024) + "KB）");
                                WebView webView = activity.webView;
                                if (webView != null) {
                                    // The notice flag is set only for works, and before
                                    // loadProjectIntoWebView is called.
                                    webView.evaluateJavascript("window.__kidsWorkNotice = true;", null);
                                }
                                activity.loadProjectIntoWebView(workBytes, title2);
                            }
                        }
                    }
                }
                return;
            }
            case 2: {
                WebView webView = activity.webView;
                // Needs both a WebView and loadPending. The argument is true for every status
                // except MEMBER, so a non-member produces window.__kidsSetGuard(true);.
                if (webView != null && activity.loadPending) {
                    MemberStatus status = LicenseManager.getStatus(activity);
                    boolean member;
                    if (status == MemberStatus.MEMBER) {
                        member = true;
                    } else {
                        member = false;
                    }
                    webView.evaluateJavascript("window.__kidsSetGuard(" + (!member) + ");", null);
                }
                return;
            }
            case 3:
                // Does nothing while the activity is finishing or destroyed.
                if (!(activity.isFinishing() || activity.isDestroyed())) {
                    Log.w("ObnoTia", "重建 WebView");
                    // Cleared before the WebView is destroyed, so mode 2 sends nothing to the new
                    // page until mode 1 sets the flag again.
                    activity.loadPending = false;
                    activity.destroyWebView();
                    String rebuiltText = activity.getString(2131821099);
                    activity.toast(rebuiltText);
                    // Runs only after destroyWebView and the toast.
                    activity.setupWebView();
                }
                return;
            case 0:
                // Opens PaywallActivity with reason download; membership is not checked here.
                activity.startActivity(new Intent(activity, (Class<?>) PaywallActivity.class).putExtra("reason", "download").addFlags(536870912));
                return;
            default:
                // Any mode outside 0 to 3 asks the activity to confirm exit.
                activity.confirmExit();
                return;
        }
    }

    public EditorResumeTask(EditorActivity editorActivity, int mode) {
        this.mode = mode;
        activity = editorActivity;
    }
}
