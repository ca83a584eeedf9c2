/*
 * Callback that MainActivityAction invokes on each attached fragment that implements it, after
 * consent.
 */
package app.ui;

public interface Refreshable {
    void refresh();
}
