/*
 * Callback interface with a single method that takes one message string.
 */
package app.editor.callbacks;

public interface ToastSink {
    void toast(String str);
}
