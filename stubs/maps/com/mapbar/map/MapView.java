// Stand-in for Mapbar's MapView (not served): a plain View that owns a MapRenderer and draws what the
// renderer keeps. onSurfaceCreated runs once the view is attached to a window, as the library calls it
// when its drawing surface is ready; onCameraChanged runs after each change of the renderer.
package com.mapbar.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private MapRenderer renderer;
    private boolean surfaceCreated;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new MapRenderer(this);
    }

    /** Null after onDestroy. */
    public MapRenderer getMapRenderer() {
        return renderer;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!surfaceCreated && renderer != null) {
            surfaceCreated = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (renderer != null) {
                        onSurfaceCreated();
                    }
                }
            });
        }
    }

    /** The renderer is ready to draw. */
    public void onSurfaceCreated() {
    }

    /** The centre, zoom, annotations or overlays changed. */
    public void onCameraChanged(int changeType) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (renderer != null) {
            renderer.removeAllAnnotations();
            renderer.removeAllOverlays();
            renderer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer != null) {
            renderer.draw(canvas);
        }
    }
}
