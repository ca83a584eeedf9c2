/*
 * Contract for screens able to show a short text notice through toast.
 */
package app.codecourse;

/** 能弹出提示文字的界面。 */
public interface Toaster {
    void toast(String str);
}
