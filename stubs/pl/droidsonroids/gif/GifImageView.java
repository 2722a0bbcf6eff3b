/*
 * Stand-in for android-gif-drawable's GifImageView. The served library decodes through a native
 * library that cannot load under Robolectric, so this is a plain ImageView: it shows the first
 * frame of what it is given, without animation.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
