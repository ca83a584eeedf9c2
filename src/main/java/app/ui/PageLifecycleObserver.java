package app.ui;

import app.license.LicenseManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.functions.Function1;

/**
 * 生命周期观察者 —— 绑在 lifecycle 上，在 onDestroy 回调时把 listener
 * 从 LicenseManager 上摘掉。
 */
public final class PageLifecycleObserver implements DefaultLifecycleObserver {

    public final Function1 onChange;

    public PageLifecycleObserver(WebViewLambda onChange) {
        this.onChange = onChange;
    }

    /**
     * These callbacks do nothing. Only onDestroy detaches onChange, so the listener stays registered
     * until onDestroy runs.
     */
    @Override public void onCreate(LifecycleOwner owner) {}
    @Override public void onPause(LifecycleOwner owner) {}
    @Override public void onResume(LifecycleOwner owner) {}
    @Override public void onStart(LifecycleOwner owner) {}
    @Override public void onStop(LifecycleOwner owner) {}

    @Override
    public void onDestroy(LifecycleOwner owner) {
        LicenseManager.INSTANCE.removeListener(onChange);
    }
}
