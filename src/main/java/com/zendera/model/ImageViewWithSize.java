/*
 * ImageView with public width and height fields. Both start at 0 and are not read or changed in
 * this class; the constructors only pass their arguments to ImageView.
 */
package com.zendera.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewWithSize extends ImageView {

    public int width = 0;
    public int height = 0;

    public ImageViewWithSize(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    public ImageViewWithSize(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public ImageViewWithSize(Context context) {

        super(context);
    }

}
