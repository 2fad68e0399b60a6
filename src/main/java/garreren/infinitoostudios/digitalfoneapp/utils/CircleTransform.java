package garreren.infinitoostudios.digitalfoneapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that crops a picture to the largest centred circle; the corners are left
 * transparent. Used for the round pictures of the list rows.
 */
public class CircleTransform extends BitmapTransformation {

    public CircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());

        // The pool hands back a cleared bitmap when it has one of this size.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        // The shader is moved so the centre square of the source lands on the result.
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Matrix centre = new Matrix();
        centre.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        shader.setLocalMatrix(centre);

        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        return result;
    }

    /**
     * Glide 3 keys its caches on this id, so every CircleTransform gives the same cached result.
     */
    @Override
    public String getId() {
        return "garreren.infinitoostudios.digitalfoneapp.utils.CircleTransform";
    }
}
