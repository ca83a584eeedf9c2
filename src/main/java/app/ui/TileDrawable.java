/*
 * Owns the six start and end colour pairs that GradientTextDrawable also uses, and draws a tile
 * from them. draw translates to the bounds and fills a diagonal gradient. It then places the
 * subtitle and title at fixed fractions of the width and height, so the layout scales with any
 * size. Both paints are created once and reconfigured on every draw, so the order of the bold,
 * colour and size calls inside draw matters.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import kotlin.Pair;
import runtime.KotlinIntrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * A project tile: a gradient background in one of {@link #gradients} (chosen by {@link #index}),
 * a soft translucent circle top-right, the small {@link #subtitle} on the first line and the
 * {@link #title} in large bold white below, cut with an ellipsis when it is too wide.
 * Drawn with paints only; no bitmap image.
 */
public final class TileDrawable extends Drawable {
    /**
     * Built once in the static block and also read by GradientTextDrawable. Reordering or resizing
     * it changes the colour that both drawables show for a given index.
     */
    public static final List gradients;

    public final Paint fillPaint;

    public final int index;

    public final String subtitle;

    public final String title;

    public final Paint textPaint;

    static {
        Integer start1 = Integer.valueOf(-12936208);
        Pair codeProgram = new Pair(start1, Integer.valueOf(-14649640));
        Integer start2 = Integer.valueOf(-13385822);
        Pair codeProgram2 = new Pair(start2, Integer.valueOf(-15231617));
        Integer start3 = Integer.valueOf(-880326);
        Pair codeProgram3 = new Pair(start3, Integer.valueOf(-2070481));
        Integer start4 = Integer.valueOf(-6590480);
        Pair codeProgram4 = new Pair(start4, Integer.valueOf(-9484842));
        Integer start5 = Integer.valueOf(-692324);
        Pair codeProgram5 = new Pair(start5, Integer.valueOf(-2080144));
        Integer start6 = Integer.valueOf(-13650208);
        gradients = CollectionsKt.listOf(new Pair[]{codeProgram, codeProgram2, codeProgram3, codeProgram4, codeProgram5, new Pair(start6, Integer.valueOf(-15301700))});
    }

    public TileDrawable(int index, String title, String subtitle) {
        this.index = index;
        this.title = title;
        this.subtitle = subtitle;
        this.fillPaint = new Paint(1);
        Paint paint = new Paint(1);
        paint.setSubpixelText(true);
        this.textPaint = paint;
    }

    @Override public final void draw(Canvas canvas) {
        KotlinIntrinsics.checkNotNullParameter(canvas, "canvas");
        float width = getBounds().width();
        float height = getBounds().height();
        // Zero-sized bounds return before save is called, so there is no restore to balance.
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        // Balanced by the restore at the end of draw, which undoes the translation.
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        List gradients2 = gradients;
        // remainder is negative for a negative index; adding size and taking the modulus again
        // corrects it. With 6 pairs, index -7 gives -1, then (6 - 1) % 6 = 5.
        int remainder = index % gradients2.size();
        Pair colors = (Pair) gradients2.get((gradients2.size() + remainder) % gradients2.size());
        int startColor = ((Number) colors.getFirst()).intValue();
        int endColor = ((Number) colors.getSecond()).intValue();
        Paint paint = this.fillPaint;
        paint.setShader(new LinearGradient(0.0f, 0.0f, width, height, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0.0f, 0.0f, width, height, paint);
        paint.setShader(null);
        paint.setColor(654311423);
        canvas.drawCircle(0.86f * width, 0.16f * height, 0.34f * height, paint);
        Paint paint2 = this.textPaint;
        // Bold is cleared because the same paint finished the previous draw in bold for the title.
        paint2.setFakeBoldText(false);
        paint2.setColor(-855638017);
        paint2.setTextSize(0.115f * height);
        float left = 0.075f * width;
        // The subtitle is drawn at full length with no fitting, 7.5% in from the left, with its
        // baseline at 23.5% of the height.
        canvas.drawText(this.subtitle, left, 0.235f * height, paint2);
        paint2.setFakeBoldText(true);
        paint2.setColor(-1);
        paint2.setTextSize(0.2f * height);
        float maxWidth = width * 0.85f;
        String str2 = this.title;
        // An empty title skips measuring, and drawing it leaves nothing visible.
        if (str2.length() == 0) {
            str2 = "";
        } else if (!(paint2.measureText(str2) <= maxWidth)) {
            int length;
            // Drops one character at a time until the prefix plus the ellipsis fits 85% of the
            // width. If only the first 10 characters plus … fit, length counts down to 10. The
            // loop stops at one character even if that is still too wide.
            for (length = str2.length(); length > 1 && paint2.measureText(StringsKt.take(str2, length).concat("…")) > maxWidth; length--) {
            }
            str2 = StringsKt.take(str2, length).concat("…");
        }
        // The title baseline sits at 62% of the height and shares the subtitle's left inset.
        canvas.drawText(str2, left, height * 0.62f, paint2);
        canvas.restore();
    }

    @Override public final int getOpacity() {
        // Reports PixelFormat.OPAQUE (-1).
        return -1;
    }

    /**
     * Alpha and colour filter requests are accepted but do not change the drawing.
     */
    @Override public final void setAlpha(int alpha) {
    }

    @Override public final void setColorFilter(ColorFilter colorFilter) {
    }
}
