/*
 * Runs the app's launch inside Robolectric and reports it on standard output. main hands the class
 * to JUnitCore so that the @RunWith runner supplies the Android environment, and it turns the
 * outcome into the exit status. The test puts the stub backend's URL into a system property and
 * fixes ANDROID_ID before MainActivity is built. It then prints the activity's view tree, and the
 * dialog's tree when a dialog is showing. screenshot draws whichever root was printed last, and
 * the stub server is stopped whether or not the run succeeds.
 */
package com.obnotia.start;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obnotia.mobile.ui.MainActivity;
import com.obnotia.stub.StubServer;

import app.session.NetworkClient;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric: starts the stub backend, lets Robolectric create KidsApp and the
 * launcher activity MainActivity as Android would, and prints what the screen shows (texts and visible
 * views), with a screenshot in target/start-screen.png. Run by README's start command (exec:exec@start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    public static void main(String[] args) {
        // Each failure prints its stack trace, and any failure gives exit status 1.
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // This is set before the activity is built, so everything done during its start already
        // sees the stub's base URL.
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, StubServer.start());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "start-device");
        try {
            // In Robolectric, setup() runs create, start, postCreate, resume and visible, so the
            // window is attached and laid out.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Runs the work the start posted to the main looper, so the printed tree shows its
            // results.
            ShadowLooper.idleMainLooper();
            System.out.println("== " + activity.getClass().getSimpleName());
            View root = activity.getWindow().getDecorView();
            print(root, "");
            // getLatestDialog can return a dialog that was already dismissed, so isShowing decides
            // whether it is printed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                root = dialog.getWindow().getDecorView();
                print(root, "");
            }
            screenshot(root, new File("target/start-screen.png"));
        } finally {
            StubServer.stop();
        }
    }

    private static void print(View view, String indent) {
        // Returning here skips an invisible view together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // App resources carry package byte 0x7f, so only the app's own ids get a name, while
        // framework ids and generated ids print none.
        String id = view.getId() != View.NO_ID && view.getId() > 0x7f000000
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A view with neither id nor text prints no line, but its children are still visited one
        // indent level deeper.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static void screenshot(View view, File file) {
        try {
            // A view that was never laid out has width or height 0, which createBitmap rejects, so
            // each side is at least 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        } catch (Throwable e) {
            System.out.println("no screenshot: " + e);
        }
    }
}
