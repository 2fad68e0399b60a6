package garreren.infinitoostudios.digitalfoneapp.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture the user zooms with two fingers, between its normal size and
 * MAX_SCALE times that, and drags with one finger while zoomed. At normal size it shows the
 * picture with the scale type the layout gives it.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    // A pinch ending below this is taken as back to normal size.
    private static final float SNAP_SCALE = 1.05f;

    private final ScaleGestureDetector scaleDetector;
    private final Matrix zoomMatrix = new Matrix();
    private ScaleType normalScaleType;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // One finger drags the zoomed picture; two fingers belong to the scale detector.
                if (scale > 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                    setImageMatrix(zoomMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the picture continues the drag from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        return true;
    }

    /**
     * Moves the zoomed picture back so it covers the view where it is larger than the view, and
     * stays centred where it is smaller.
     */
    private void keepInside() {
        if (getDrawable() == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        zoomMatrix.mapRect(bounds);
        zoomMatrix.postTranslate(correction(bounds.left, bounds.right, getWidth()), correction(bounds.top, bounds.bottom, getHeight()));
    }

    private static float correction(float start, float end, float viewSize) {
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (getDrawable() == null) {
                return false;
            }
            // The first zoom starts from the matrix the layout's scale type drew with.
            if (scale == 1f) {
                normalScaleType = getScaleType();
                zoomMatrix.set(getImageMatrix());
                setScaleType(ScaleType.MATRIX);
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
            float factor = newScale / scale;
            scale = newScale;
            zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            keepInside();
            setImageMatrix(zoomMatrix);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Back at (about) normal size the layout's scale type takes over again.
            if (scale < SNAP_SCALE) {
                scale = 1f;
                setScaleType(normalScaleType);
            }
        }
    }
}
