// Stand-in for the material icon library's MaterialIconView (not served by any registry): shows a
// plain square in a colour of its own for each icon and keeps the icon's name as the view's content
// description.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {
    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        // PIN (ordinal 9 of 15) gives hue 216.
        float hue = 360f * icon.ordinal() / MaterialDrawableBuilder.IconValue.values().length;
        setImageDrawable(new ColorDrawable(Color.HSVToColor(new float[]{hue, 0.6f, 0.9f})));
        setContentDescription(icon.name());
    }
}
