/*
 * Draws the view's text twice to outline it. The first pass is a stroke in the outline colour and
 * width taken from layout attributes. The second is the normal fill in the view's own colours,
 * drawn on top. onDraw swaps the paint style and text colour around the two passes. The
 * drawingOutline flag mutes invalidate while those swaps happen, so they do not schedule another
 * draw.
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

import androidx.appcompat.widget.AppCompatTextView;

import g.i.b.b;

public final class OutlineTextView extends AppCompatTextView {

    public final ColorStateList outlineColor;
    public final int outlineWidth;

    public OutlineTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        b.c(context, "context");
        TypedArray a = context.obtainStyledAttributes(attributeSet, IconResources.outlineAttrs);
        b.b(a, "context.obtainStyledAttr…tyleable.OutlineTextView)");
        // Attribute index 0 is the outline colour and defaults to the current text colour. Index 1
        // is the width in pixels and defaults to 0, which turns the outline off.
        int outlineColor = a.getColor(0, getCurrentTextColor());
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
        // With no width or no text, there is one plain pass and no stroke.
        if (outlineWidth == 0 || getText().length() == 0) {
            super.onDraw(canvas);
            return;
        }
        drawingOutline = true;
        ColorStateList color = getTextColors();
        TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeMiter(10.0f);
        setTextColor(outlineColor);
        paint.setStrokeWidth(outlineWidth);
        super.onDraw(canvas);
        // Fill must be set back before the second pass, or the text body would be drawn as a
        // hollow stroke. setTextColor(color) then restores the saved colours.
        paint.setStyle(Paint.Style.FILL);
        setTextColor(color);
        // The flag is cleared only after the original colours are back. That way the restoring
        // setTextColor call is ignored by invalidate too.
        drawingOutline = false;
        super.onDraw(canvas);
    }
}
