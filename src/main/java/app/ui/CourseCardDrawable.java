/*
 * Paints a course card entirely in code: a two-color diagonal gradient chosen by colorIndex,
 * translucent angled stripes and circles, a bold title with an optional pill-shaped edition badge,
 * up to two more text lines and a round play button. draw() moves the canvas to the bounds and
 * hands off to drawCard(), which works in local coordinates from (0,0) to (width,height). Almost
 * every size and position is a fraction of the card height, so the whole layout scales with it.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import java.util.List;

import runtime.KotlinIntrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.Pair;

public final class CourseCardDrawable extends Drawable {
    /**
     * Holds six start/end color pairs, and colorIndex counts into this list from 1.
     */
    public static final List GRADIENTS;
    public final int colorIndex;
    public final String title;
    public final String edition;
    public final String chapterLine;
    public final String lessonLine;
    public final Paint fillPaint;
    public final Paint textPaint;

    static {
        GRADIENTS = CollectionsKt.listOf(new Pair[]{
                new Pair(-12936208, -14649640),
                new Pair(-13385822, -15231617),
                new Pair(-880326, -2070481),
                new Pair(-6590480, -9484842),
                new Pair(-692324, -2080144),
                new Pair(-13650208, -15301700)});
    }

    public CourseCardDrawable(int colorIndex, String title, String edition, String chapterLine, String lessonLine) {
        this.colorIndex = colorIndex;
        this.title = title;
        this.edition = edition;
        this.chapterLine = chapterLine;
        this.lessonLine = lessonLine;
        this.fillPaint = new Paint(1);
        Paint textPaint = new Paint(1);
        textPaint.setSubpixelText(true);
        this.textPaint = textPaint;
    }

    public final void drawCard(Canvas canvas, float width, float height) {
        // colorIndex is clamped into range. A value of 1 picks the first pair, 0 or below also
        // picks the first, and 9 picks the sixth, which is the last.
        Pair gradient = (Pair) GRADIENTS.get(RangesKt.coerceIn(this.colorIndex - 1, 0, CollectionsKt.getLastIndex(GRADIENTS)));
        int startColor = ((Number) gradient.getFirst()).intValue();
        int endColor = ((Number) gradient.getSecond()).intValue();
        Paint paint = this.fillPaint;
        paint.setShader(new LinearGradient(0.0f, 0.0f, width, height, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0.0f, 0.0f, width, height, paint);
        // The shader must be cleared here, otherwise it keeps overriding the plain colors set for
        // the stripes and circles that follow.
        paint.setShader(null);
        paint.setColor(872415231);
        // save/restore limits the rotation to the stripes, so the text drawn later stays level.
        canvas.save();
        canvas.rotate(-24.0f, 0.0f, 0.0f);
        // Stripes start at x = -height and step by 0.16 of the height until x reaches 0.55 of the
        // width. Each stripe is 0.055 of the height wide, so for a height of 200 that is an
        // 11-pixel stripe every 32 pixels.
        float stripeTop = -height;
        float stripeX = stripeTop;
        while (stripeX < width * 0.55f) {
            canvas.drawRect(stripeX, stripeTop, stripeX + (0.055f * height), 0.5f * height, paint);
            stripeX += 0.16f * height;
        }
        canvas.restore();
        paint.setColor(654311423);
        canvas.drawCircle(width * 0.88f, 0.24f * height, height * 0.1f, paint);
        canvas.drawCircle(width * 0.74f, 0.12f * height, height * 0.05f, paint);
        float padding = height * 0.11f;
        Paint textPaint = this.textPaint;
        textPaint.setColor(-1);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(0.135f * height);
        // The first baseline sits one text size below the padding. For a height of 200, padding is
        // 22 and the text size 27, giving a baseline of 49.
        float baseline = padding + textPaint.getTextSize();
        canvas.drawText(this.title, padding, baseline, textPaint);
        String edition = this.edition;
        if (edition.length() > 0) {
            // The title is measured while textPaint still has the title size, so the badge starts
            // right after the title, at padding + titleWidth + 0.07 of the height.
            float titleWidth = textPaint.measureText(this.title);
            float badgeTextSize = 0.115f * height;
            Paint badgePaint = new Paint(1);
            badgePaint.setColor(1090519039);
            textPaint.setTextSize(badgeTextSize);
            float editionWidth = textPaint.measureText(edition);
            float badgeLeft = (0.07f * height) + (padding + titleWidth);
            // The badge spans from one badge text size above the baseline to 0.32 of it below. A
            // corner radius of half its height makes both ends round.
            RectF rectF = new RectF(badgeLeft, baseline - badgeTextSize, badgeLeft + editionWidth + (0.12f * height), (0.32f * badgeTextSize) + baseline);
            canvas.drawRoundRect(rectF, rectF.height() / 2.0f, rectF.height() / 2.0f, badgePaint);
            canvas.drawText(edition, badgeLeft + (0.06f * height), baseline, textPaint);
        }
        if (this.chapterLine.length() > 0) {
            textPaint.setFakeBoldText(false);
            textPaint.setColor(-855638017);
            textPaint.setTextSize(0.125f * height);
            // baseline advances only when the chapter line is drawn, so without a chapter line the
            // lesson line is placed relative to the title.
            baseline += height * 0.235f;
            canvas.drawText(this.chapterLine, padding, baseline, textPaint);
        }
        if (this.lessonLine.length() > 0) {
            textPaint.setFakeBoldText(true);
            textPaint.setColor(-1);
            textPaint.setTextSize(0.215f * height);
            canvas.drawText(this.lessonLine, padding, baseline + (0.265f * height), textPaint);
        }
        float playRadius = 0.15f * height;
        // The play circle's center is inset from the right edge by the padding plus its radius,
        // and it sits 0.13 of the height above the bottom padding.
        float playX = (width - padding) - playRadius;
        float playY = (height - padding) - (0.13f * height);
        paint.setColor(1493172224);
        canvas.drawCircle(playX, playY, playRadius, paint);
        paint.setColor(-1);
        Path path = new Path();
        // The triangle points right, with its left corners 0.32 radius left of center and 0.45
        // radius above and below, and its tip 0.5 radius to the right.
        path.moveTo(playX - (0.32f * playRadius), playY - (0.45f * playRadius));
        path.lineTo(playX + (0.5f * playRadius), playY);
        path.lineTo(playX - (0.32f * playRadius), (0.45f * playRadius) + playY);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        KotlinIntrinsics.checkNotNullParameter(canvas, "canvas");
        float width = getBounds().width();
        float height = getBounds().height();
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        try {
            drawCard(canvas, width, height);
        } finally {
            // Restoring to the saved count in finally undoes the translation even if drawCard
            // throws.
            canvas.restoreToCount(saveCount);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        return -1;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
