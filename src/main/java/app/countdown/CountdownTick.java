/*
 * Writes the milliseconds left of a countdown into a dialog label as mm:ss. invoke handles every
 * call as kind 9 and casts target to HeaderViews.
 */
package app.countdown;

import app.ui.views.HeaderViews;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Countdown callbacks, selected by kind; each receives the milliseconds left. Kind 9 writes the
 * time left of the paywall's retain offer into the dialog's timer label as mm:ss (PaywallActivity
 * passes it to AccessUtils.runAfterDelay).
 */
public final class CountdownTick extends Lambda<Unit> implements Function1<Long, Unit> {
    public final int kind;
    public final Object target;

    public CountdownTick(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(Long remainingMs) {
        // Kind 9 is the only one built. Whole seconds round up, so the label reads 00:00 only when
        // the time is over.
        HeaderViews dialogViews = (HeaderViews) this.target;
        // For example, 61000 ms gives 61 seconds and reads 01:01, and 1 ms still reads 00:01.
        long secs = (remainingMs + 999L) / 1000L;
        // Minutes are not capped at 59, so an hour left shows as 60:00.
        dialogViews.label.setText(String.format("%02d:%02d", secs / 60L, secs % 60L));
        return Unit.INSTANCE;
    }
}
