/*
 * A SurfaceView with only the code and XML constructors; sizing and drawing are left entirely to
 * SurfaceView and to whoever holds its surface.
 */
package com.alsaria.atistore.helpers.video.fullScreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface the video players draw on.
 */
public class ResizeSurfaceView extends SurfaceView {
    public ResizeSurfaceView(Context context) {
        super(context);
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
