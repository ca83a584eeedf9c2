package app.ui;

import app.license.LicenseManager;

/**
 * 生命周期观察者 —— 绑在 lifecycle 上，在 c 回调时把 listener
 * 从 LicenseManager 上摘掉。
 */
public final class PageLifecycleObserver implements androidx.lifecycle.e_2 {

    public final C1.l_2 onChange;

    public PageLifecycleObserver(WebViewLambda onChange) {
        this.onChange = onChange;
    }

    /**
     * These callbacks do nothing. Only c detaches onChange, so the listener stays registered until
     * c runs.
     */
    @Override public void b(androidx.lifecycle.w_2 owner) {}
    @Override public void d(androidx.lifecycle.w_2 owner) {}
    @Override public void k(androidx.lifecycle.w_2 owner) {}
    @Override public void m(androidx.lifecycle.w_2 owner) {}
    @Override public void t(androidx.lifecycle.w_2 owner) {}

    @Override
    public void c(androidx.lifecycle.w_2 owner) {
        LicenseManager.INSTANCE.removeListener(onChange);
    }
}
