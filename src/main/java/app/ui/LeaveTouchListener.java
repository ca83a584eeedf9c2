/*
 * Handles touches on a view over the WebView by asking the page which element is under each
 * touch-down. The injected script walks up from document.elementFromPoint and answers "leave" for
 * btn-back, logotab or a kids-file class, "lobby" for flip, and an empty string otherwise.
 * JsResultCallback acts on that answer. If evaluateJavascript itself throws, the membership check
 * runs at once, the same fallback the callback uses for an empty answer.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import app.result.ResultUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.license.WorkAction;
import kotlin.jvm.internal.Ref;
import runtime.KotlinIntrinsics;
import app.util.ProjectUtils;

public final class LeaveTouchListener implements View.OnTouchListener {
    public final WebView webView;

    public final DocumentPickerActivity activity;

    public final Function0 onLeave;

    public final Function0 onLobby;

    public final Ref.BooleanRef offlineAtExpiry;

    public final WorkAction sink;

    public final View door;

    public LeaveTouchListener(Function0 onLeave, Function0 onLobby, Ref.BooleanRef offlineAtExpiry, View door, WebView webView, WorkAction sink, DocumentPickerActivity activity) {
        this.webView = webView;
        this.activity = activity;
        this.onLeave = onLeave;
        this.onLobby = onLobby;
        this.offlineAtExpiry = offlineAtExpiry;
        this.sink = sink;
        this.door = door;
    }

    @Override public final boolean onTouch(View view, MotionEvent event) {
        Function0 lobbyCallback = this.onLobby;
        WebView above = this.webView;
        KotlinIntrinsics.checkNotNullParameter(above, "$above");
        DocumentPickerActivity act = this.activity;
        KotlinIntrinsics.checkNotNullParameter(act, "$act");
        Function0 leaveCallback = this.onLeave;
        KotlinIntrinsics.checkNotNullParameter(leaveCallback, "$onLeave");
        Ref.BooleanRef booleanFlagHolder = this.offlineAtExpiry;
        KotlinIntrinsics.checkNotNullParameter(booleanFlagHolder, "$offlineAtExpiry");
        WorkAction workAction = this.sink;
        KotlinIntrinsics.checkNotNullParameter(workAction, "$f");
        View doorView = this.door;
        KotlinIntrinsics.checkNotNullParameter(doorView, "$door");
        // Only ACTION_DOWN (0) starts a probe; the other actions are consumed without one.
        if (event.getActionMasked() == 0) {
            // touch position as a fraction of the view size
            float x = view.getWidth() > 0 ? event.getX() / view.getWidth() : 0.0f;
            float y = view.getHeight() > 0 ? event.getY() / view.getHeight() : 0.0f;
            Object unit;
            try {
                // The script scales the fractions by window.innerWidth and innerHeight, so view
                // pixels and CSS pixels need not match. A tap at x 540 in a 1080-wide view sends
                // 0.5.
                above.evaluateJavascript("(function(fx,fy){try{var e=document.elementFromPoint(fx*window.innerWidth,fy*window.innerHeight);while(e){var id=e.id||'',c=typeof e.className==='string'?e.className:'';if(id==='btn-back'||id==='logotab'||c.indexOf('kids-file')>=0)return 'leave';if(id==='flip')return 'lobby';e=e.parentElement}}catch(x){}return ''})(" + x + "," + y + ")", new JsResultCallback(leaveCallback, lobbyCallback, booleanFlagHolder, doorView, above, workAction, act));
                unit = Unit.INSTANCE;
            } catch (Throwable th) {
                unit = ProjectUtils.toFailure(th);
            }
            // A failure here means no callback will arrive, so the membership check runs straight
            // away.
            if (ResultUtils.exceptionOrNull(unit) != null) {
                AccessUtils.checkMembershipAccess(booleanFlagHolder, doorView, above, workAction, act);
            }
        }
        // Returning true for every event keeps the whole gesture with this listener.
        return true;
    }
}
