/*
 * No-argument Kotlin function that the code editor screen uses as a callback, switching on kind.
 * Kind 0 tears down the WebView and then shows the no-WebView error text; any other kind runs the
 * unsaved-code check. Both paths return Unit.
 */
package app.codecourse;

import com.obnotia.mobile.R;
import com.obnotia.mobile.pyide.PyIdeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PyIdeCallback extends Lambda implements Function0 {
    public final int kind;
    public final PyIdeActivity activity;

    public PyIdeCallback(PyIdeActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        PyIdeActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int defaultValue = PyIdeActivity.defaultValue;
                activity.destroyWebView();
                String string = activity.getString(R.string.py_err_no_webview);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                activity.showError(string);
                return Unit.INSTANCE;
            default:
                // checkUnsavedCode is static and takes the activity explicitly.
                PyIdeActivity.checkUnsavedCode(activity);
                return Unit.INSTANCE;
        }
    }
}
