/*
 * Draws a tile into its bounds using the colour pairs shared from TileDrawable.gradients, adding a
 * translucent circle, three dots and a centred label. The constructor prepares both paints once,
 * and each draw call reconfigures and reuses them.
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

import java.util.List;

/**
 * Gradient tile, its colours cycling by {@link #index}, with the {@link #text} centred in
 * bold white and shrunk until it fits the width.
 */
public final class GradientTextDrawable extends Drawable {
    /**
     * Reused for the gradient, the circle and the dots; the shader is cleared before the solid
     * fills so they use the plain colour.
     */
    public final Paint fillPaint;

    public final int index;

    public final String text;

    public final Paint textPaint;

    public GradientTextDrawable(int index, String text) {
        this.index = index;
        this.text = text;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.fillPaint = new Paint(1);
        Paint paint = new Paint(1);
        paint.setSubpixelText(true);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);
        this.textPaint = paint;
    }

    @Override public final void draw(Canvas canvas) {
        String text = this.text;
        KotlinIntrinsics.checkNotNullParameter(canvas, "canvas");
        float width = getBounds().width();
        float height = getBounds().height();
        // Empty bounds draw nothing, which keeps zero sizes away from LinearGradient and the
        // text-fitting loop.
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        // The saved count lets the finally block undo the translation even if drawing throws.
        int save = canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        try {
            List gradients = TileDrawable.gradients;
            // Floor modulo lets a negative index still pick a valid pair. With 6 pairs, index -1
            // gives (-1 % 6 + 6) % 6 = 5.
            Pair colors = (Pair) gradients.get((index % gradients.size() + gradients.size()) % gradients.size());
            int startColor = ((Number) colors.getFirst()).intValue();
            int endColor = ((Number) colors.getSecond()).intValue();
            Paint paint = this.fillPaint;
            paint.setShader(new LinearGradient(0.0f, 0.0f, width, height, startColor, endColor, Shader.TileMode.CLAMP));
            canvas.drawRect(0.0f, 0.0f, width, height, paint);
            paint.setShader(null);
            paint.setColor(654311423);
            canvas.drawCircle(width * 0.84f, 0.18f * height, 0.3f * height, paint);
            paint.setColor(1090519039);
            float dotRadius = 0.035f * height;
            // three small dots near the bottom-left corner
            for (int i = 0; i < 3; i++) {
                canvas.drawCircle(i * dotRadius * 3.0f + 0.16f * width, height * 0.84f, dotRadius, paint);
            }
            Paint paint2 = this.textPaint;
            paint2.setColor(-1);
            float maxWidth = 0.86f * width;
            float textSize = 0.22f * height;
            if (text.length() != 0) {
                paint2.setTextSize(textSize);
                // Shrinks the text one pixel at a time until it fits 86% of the width or the size
                // falls to 6. A 200 px tall tile starts at 44 px, and text still too wide at the
                // floor is drawn anyway.
                while (textSize > 6.0f && paint2.measureText(text) > maxWidth) {
                    textSize -= 1.0f;
                    paint2.setTextSize(textSize);
                }
            }
            // Set again so an empty text still gets the base size before the metrics are read.
            paint2.setTextSize(textSize);
            Paint.FontMetrics fontMetrics = paint2.getFontMetrics();
            // ascent is negative, so (height - ascent - descent) / 2 puts the baseline where the
            // glyph box sits centred vertically.
            canvas.drawText(text, width / 2.0f, (height - fontMetrics.ascent - fontMetrics.descent) / 2.0f, paint2);
        } finally {
            canvas.restoreToCount(save);
        }
    }

    @Override public final int getOpacity() {
        // Reports PixelFormat.OPAQUE (-1).
        return -1;
    }

    /**
     * Alpha and colour filter requests have no effect on the drawing.
     */
    @Override public final void setAlpha(int alpha) {
    }

    @Override public final void setColorFilter(ColorFilter colorFilter) {
    }
}
