/*
 * An ImageView fixed to CENTER_CROP: the image keeps its aspect ratio and fills the view, and the
 * overflow is cropped.
 */
package com.torvinix.arc.weather.weather.kenburnsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class KenBurnsView extends ImageView {
    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
