/*
 * Outlines the text of a TextClock in the same two passes as OutlineTextView. It draws a stroke in
 * the outline colour and width read from the styled attributes, then fills the text on top in its
 * own colours. Each redraw of the clock repeats both passes. While the colours are swapped, the
 * drawingOutline flag keeps invalidate from queuing further draws.
 */
package studio.daldefen.stblauncher;

import app.launcher.IconResources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextClock;

import g.i.b.b;

public final class OutlineTimeTextView extends TextClock {

    public final ColorStateList outlineColor;
    public final int outlineWidth;

    public OutlineTimeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        b.c(context, "context");
        TypedArray a = context.obtainStyledAttributes(attributeSet, IconResources.outlineAttrs);
        b.b(a, "context.obtainStyledAttr…tyleable.OutlineTextView)");
        int outlineColor = a.getColor(0, getCurrentTextColor());
        // A width of 0, the default when the attribute is absent, makes onDraw skip the outline
        // entirely.
        outlineWidth = a.getDimensionPixelSize(1, 0);
        ColorStateList valueOf = ColorStateList.valueOf(outlineColor);
        b.b(valueOf, "ColorStateList.valueOf(outlineColor)");
        this.outlineColor = valueOf;
        a.recycle();
    }

    public boolean drawingOutline;

    // Ignores the redraw requests raised by setTextColor while the outline pass runs.
    @Override
    public void invalidate() {
        if (drawingOutline) {
            return;
        }
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        b.c(canvas, "canvas");
        // This is the plain path: no outline width, or nothing to show yet.
        if (outlineWidth == 0 || getText().length() == 0) {
            super.onDraw(canvas);
            return;
        }
        // The flag must be set before setTextColor runs, because that call would otherwise request
        // another draw in the middle of this one.
        drawingOutline = true;
        ColorStateList color = getTextColors();
        TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeMiter(10.0f);
        setTextColor(outlineColor);
        paint.setStrokeWidth(outlineWidth);
        // Stroke pass: the widened outline is drawn first so the fill pass covers its inner half.
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        setTextColor(color);
        // The flag is cleared after the saved colours are put back. Resetting it earlier would let
        // that restore trigger a redraw.
        drawingOutline = false;
        super.onDraw(canvas);
    }
}
