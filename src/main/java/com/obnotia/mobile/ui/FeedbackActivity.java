/*
 * Runs a feedback screen with a text field whose character count is shown live, and a strip of
 * attached images held as strings in the images list. onCreate inflates the layout and looks up
 * each required view, throwing with the missing view's resource name if any is absent. It then
 * stores the views in ui, applies window insets, and attaches three click listeners and a text
 * watcher. Finally it calls updateCharCount and renderImages once to draw the starting state.
 * renderImages rebuilds the whole strip from images on every call, so any change to the list needs
 * another call before it shows. The add control is disabled and dimmed once three or more images
 * are held.
 */
package com.obnotia.mobile.ui;

import runtime.KotlinIntrinsics;

import androidx.core.view.ViewCompat;

import app.adapter.InsetsAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.views.ListItemViews;

import java.util.ArrayList;
import java.util.Iterator;

import app.payment.PayUtils;

import app.codecourse.CourseClickListener;

import app.ui.ActivityTextWatcher;
import app.ui.FeedbackClickListener;
import app.ui.DocumentPickerActivity;

import kotlin.collections.CollectionsKt;

import androidx.core.view.WindowCompat;
import kotlin.text.StringsKt;

public final class FeedbackActivity extends DocumentPickerActivity {
    // Read only by the leftover "int flag = FeedbackActivity.DEFAULT_INT;" lines (SettingsMenuAction and others).
    public static final int DEFAULT_INT = 0;

    /**
     * Null until onCreate assigns it. Every method reads it through a null check that throws the
     * uninitialized-property error, so a call before onCreate fails at once instead of returning
     * quietly.
     */
    public ListItemViews ui;

    /**
     * Each entry is decoded from the text after its first comma, as in a data URL. The whole
     * entry, comma and prefix included, is passed to that cell's click listener.
     */
    public final ArrayList<String> images = new ArrayList();

    public boolean submitting;

    /**
     * Reads the text of the tertiary field and writes a formatted count into the subtitle view,
     * using a string resource that takes one integer argument.
     */
    public final void updateCharCount() {
        ListItemViews binding = this.ui;
        String countText;
        if (binding == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            throw null;
        } else {
            CharSequence text = ((EditText)binding.tertiaryField).getText();
            int length;
            // An EditText with no text yet counts as 0 characters rather than failing.
            if (text != null) {
                length = text.length();
            } else {
                length = 0;
            }

            countText = this.getString(2131820783, length);
            binding.subtitle.setText(countText);
        }
    }

    /**
     * Clears the header row and inflates one cell per image, in list order. It then sets the add
     * button's enabled state and its opacity from the number of images held.
     */
    public final void renderImages() {
        ListItemViews binding = this.ui;
        if (binding != null) {
            binding.headerRow.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from((Context)this);
            Iterator iterator = this.images.iterator();
            int index=0;

            while(iterator.hasNext()) {
                Object next = iterator.next();
                int nextIndex = index + 1;
                // The counter goes negative only if it wraps past Integer.MAX_VALUE; this check
                // turns that case into an exception instead of a negative position.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }

                String url = (String)next;
                ListItemViews current = this.ui;
                if (current == null) {
                    KotlinIntrinsics.throwUninitializedProperty("ui");
                    throw null;
                }
                ViewGroup headerRow = current.headerRow;
                // The cell is inflated with the row as parent but attachToRoot false, so it gets
                // the row's layout params, and the next line adds it exactly once.
                View cellLayout = inflater.inflate(2131558568, headerRow, false);

                headerRow.addView(cellLayout);

                // id always holds the lookup being tried, so the exception below names whichever
                // child view was missing.
                int id = 2131361994;
                TextView cellTitle = (TextView) PayUtils.findViewByIdInTree(2131361994, cellLayout);
                if (cellTitle != null) {
                    id = 2131362516;
                    ImageView cellSub = (ImageView) PayUtils.findViewByIdInTree(2131362516, cellLayout);
                    if (cellSub != null) {
                        FrameLayout cellRoot = (FrameLayout) cellLayout;
                        // The target edge is 72dp in pixels, truncated; for example, at density
                        // 3.0 it is 216.
                        int targetSize = (int) (72 * getResources().getDisplayMetrics().density);
                        Bitmap bitmap;
                        try {
                            // substringAfter returns the whole string when there is no comma, so a
                            // bare Base64 string decodes as well.
                            byte decodedBytes[] = Base64.decode(StringsKt.substringAfter(url, ',', url), Base64.NO_WRAP);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The first pass reads only the image's width and height and allocates
                            // no pixels.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length, options);
                            BitmapFactory.Options options2 = new BitmapFactory.Options();
                            // Worked example for a 1000x800 image with a target of 216: the loop
                            // sees 500, then 250, and stops at 125. That gives a sample size of 4
                            // and a decoded size of 250x200. If the bounds pass failed, both sizes
                            // are -1, the loop never runs and the sample size stays 1.
                            int maxLength = Math.max(options.outWidth, options.outHeight);
                            int sampleSize = 1;
                            // Keep doubling the sample size while the halved image stays at least 72dp.
                            for (int length = maxLength / 2; length >= targetSize; length /= 2) {
                                sampleSize *= 2;
                            }
                            options2.inSampleSize = sampleSize;
                            bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length, options2);
                        } catch (Throwable error) {
                            // Any failure, including malformed Base64 or running out of memory,
                            // leaves this cell's thumbnail empty instead of aborting the rest of
                            // the strip.
                            bitmap = null;
                        }
                        if (bitmap != null) {
                            cellSub.setImageBitmap(bitmap);
                        }
                        // The listener is attached to the cell's text view, not to the image, and
                        // receives the full stored string with selector 4.
                        cellTitle.setOnClickListener((View.OnClickListener) new CourseClickListener(this, 4, url));
                        // The counter advances only after a cell is fully built; a missing child
                        // view throws below instead.
                        index = nextIndex;
                        continue;
                    }
                }

                // Reached only when the inflated cell lacks one of its two required children.
                String resourceName = cellLayout.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            binding = this.ui;
            if (binding != null) {

                boolean enabled;
                // The button stays enabled while fewer than 3 images are held; at 3 or more it is
                // disabled.
                if (this.images.size() < 3) {
                    enabled = true;
                } else {
                    enabled = false;
                }

                View addButton = binding.title;
                addButton.setEnabled(enabled);
                binding = this.ui;
                if (binding != null) {
                    addButton = binding.title;
                    float alpha;
                    // Opacity is read back from the enabled state just set, so it always matches:
                    // 1.0 when enabled, 0.45 when disabled.
                    if (binding.title.isEnabled()) {
                        alpha = 1.0F;
                    } else {
                        alpha = 0.45F;
                    }

                    addButton.setAlpha(alpha);
                    return;
                }
            }

            KotlinIntrinsics.throwUninitializedProperty("ui");
            throw null;
        } else {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            throw null;
        }
    }

    /**
     * Each required view is looked up in turn, and id is updated before each lookup. Only when all
     * eight are found is ui built and the root FrameLayout set as content; otherwise the method
     * falls through to the throw at its end.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View cellView = this.getLayoutInflater().inflate(2131558435, (ViewGroup)null, false);
        int id = 2131361891;
        ImageView icon = (ImageView) PayUtils.findViewByIdInTree(2131361891, cellView);
        if (icon != null) {
            id = 2131362099;
            TextView headerRow = (TextView)PayUtils.findViewByIdInTree(2131362099, cellView);
            if (headerRow != null) {
                id = 2131362100;
                EditText cellTitle = (EditText) PayUtils.findViewByIdInTree(2131362100, cellView);
                if (cellTitle != null) {
                    TextView cellSubtitle;
                    id = 2131362101;
                    TextView button = (TextView) PayUtils.findViewByIdInTree(2131362101, cellView);
                    if (button != null) {
                        id = 2131362102;
                        LinearLayout row = (LinearLayout) PayUtils.findViewByIdInTree(2131362102, cellView);
                        if (row != null) {
                            id = 2131362103;
                            cellSubtitle = (TextView) PayUtils.findViewByIdInTree(2131362103, cellView);
                            if (cellSubtitle != null) {
                                id = 2131362104;
                                EditText cancel = (EditText)PayUtils.findViewByIdInTree(2131362104, cellView);
                                if (cancel != null) {
                                    FrameLayout panel;
                                    id = 2131362136;
                                    LinearLayout content = (LinearLayout) PayUtils.findViewByIdInTree(2131362136, cellView);
                                    if (content != null) {
                                        panel = (FrameLayout) cellView;
                                        ui = new ListItemViews(icon, headerRow, cellTitle, button, row, cellSubtitle, cancel, content, panel);
                                        this.setContentView(panel);

                                        // Edge-to-edge drawing is turned on here, so the insets
                                        // listener on the overlay view must apply the system bar
                                        // insets, or content would sit under the bars.
                                        WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
                                        ListItemViews binding = this.ui;
                                            if (binding == null) {
                                                KotlinIntrinsics.throwUninitializedProperty("ui");
                                                throw null;
                                            }

                                        InsetsAdapter insetsListener = new InsetsAdapter(19, (Context)this);
                                        ViewCompat.setOnApplyWindowInsetsListener(binding.overlay, insetsListener);
                                        binding = this.ui;
                                            if (binding == null) {
                                                KotlinIntrinsics.throwUninitializedProperty("ui");
                                                throw null;
                                            }

                                        // All three listeners use the same class; the integer
                                        // selector (0, 1 or 2) picks the action for the icon, the
                                        // add button and the secondary field.
                                        binding.icon.setOnClickListener((View.OnClickListener) new FeedbackClickListener(this, 0));
                                        binding = this.ui;
                                            if (binding == null) {
                                                KotlinIntrinsics.throwUninitializedProperty("ui");
                                                throw null;
                                            }

                                        binding.title.setOnClickListener((View.OnClickListener) new FeedbackClickListener(this, 1));
                                        binding = this.ui;
                                            if (binding == null) {
                                                KotlinIntrinsics.throwUninitializedProperty("ui");
                                                throw null;
                                            }

                                        ((TextView)binding.secondaryField).setOnClickListener((View.OnClickListener) new FeedbackClickListener(this, 2));
                                        binding = this.ui;
                                            if (binding == null) {
                                                KotlinIntrinsics.throwUninitializedProperty("ui");
                                                throw null;
                                            }

                                        ((EditText)binding.tertiaryField).addTextChangedListener(new ActivityTextWatcher(this, 1));
                                        // The text watcher keeps the count current from here on;
                                        // this call sets it once for whatever text the field
                                        // already holds.
                                        this.updateCharCount();
                                        // Draws the starting strip, which is empty unless images
                                        // was filled earlier, and sets the add button's state to
                                        // match.
                                        this.renderImages();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup above returned null; id names the view that was missing.
        String resourceName = cellView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
