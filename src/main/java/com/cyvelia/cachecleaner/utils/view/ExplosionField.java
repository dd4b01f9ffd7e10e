/*
 * Full-size overlay view that plays particle explosions over its parent. attach adds it to a
 * ViewGroup. setExplosionField shakes a view for 150 ms, shrinks and fades it, captures its image
 * and passes that to explode. explode creates an ExplosionAnimator bound to this overlay, keeps it
 * in the explosions list until it ends, and starts it. onDraw lets each listed animator paint its
 * particles, and each animator invalidates this view to keep frames coming.
 */
package com.cyvelia.cachecleaner.utils.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ExplosionField extends View {
    /**
     * A single canvas is shared by every capture; the lock stops two captures from swapping its
     * bitmap mid-draw.
     */
    private static final Canvas scratchCanvas = new Canvas();
    private int[] insetOffset = new int[2];
    public List<ExplosionAnimator> explosions = new ArrayList<ExplosionAnimator>();

    public ExplosionField(Context context) {
        super(context);
        initDefaults();
    }

    private void initDefaults() {
        // Sets 40 px on each axis, which setExplosionField uses to widen the explosion rect.
        Arrays.fill(insetOffset, 40);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ExplosionAnimator explosion : explosions) {
            explosion.draw(canvas);
        }
    }

    public void explode(Bitmap bitmap, Rect rect, long startDelay, long duration) {
        // captureView gives null when no bitmap could be made; there is nothing to explode then.
        if (bitmap == null) {
            return;
        }
        final ExplosionAnimator explosion = new ExplosionAnimator(this, bitmap, rect);
        explosion.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the finished animator stops onDraw from drawing it again.
                explosions.remove(animation);
            }
        });
        // The start delay lets the shrink begin before the particles appear; setExplosionField
        // passes 100 ms.
        explosion.setStartDelay(startDelay);
        explosion.setDuration(duration);
        explosions.add(explosion);
        explosion.start();
    }

    public void setExplosionField(final View view) {
        if (view == null) return;

        int[] location;

        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        location = new int[2];
        getLocationOnScreen(location);
        // The rect is offset by the overlay's own on-screen location, so the particles are placed
        // relative to the overlay.
        rect.offset(-location[0], -location[1]);
        // A negative inset grows the rect. For example, a 100 by 100 rect becomes 180 by 180.
        rect.inset(-insetOffset[0], -insetOffset[1]);

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f).setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            Random random = new Random();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame jitters the view by up to ±2.5% of its size, for example ±2.7 px on a
                // 108-px icon.
                view.setTranslationX((random.nextFloat() - 0.5f) * view.getWidth() * 0.05f);
                view.setTranslationY((random.nextFloat() - 0.5f) * view.getHeight() * 0.05f);
            }
        });
        animator.start();
        // The shrink and fade start at 100 ms, in step with the explosion's start delay.
        view.animate().setDuration(150).setStartDelay(100).scaleX(0f).scaleY(0f).alpha(0f).start();
        explode(captureView(view), rect, 100, ExplosionAnimator.DEFAULT_DURATION);
    }

    public static ExplosionField attach(ViewGroup group) {
        ExplosionField explosionField = new ExplosionField(group.getContext());
        group.addView(explosionField, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return explosionField;
    }

    public static Bitmap captureView(View view) {
        // An ImageView with a BitmapDrawable yields the drawable's own bitmap without drawing the
        // view.
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }
        view.clearFocus();
        // A retry count of 1 allows one second attempt after an out-of-memory failure.
        Bitmap bitmap = createBitmapSafe(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888, 1);
        if (bitmap != null) {
            synchronized (scratchCanvas) {
                scratchCanvas.setBitmap(bitmap);
                view.draw(scratchCanvas);
                scratchCanvas.setBitmap(null);
            }
        }
        return bitmap;
    }

    /**
     * On OutOfMemoryError it requests garbage collection and recurses with one fewer retry. Once
     * retryCount reaches 0 it returns null.
     */
    public static Bitmap createBitmapSafe(int width, int height, Bitmap.Config config, int retryCount) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (retryCount > 0) {
                System.gc();
                return createBitmapSafe(width, height, config, retryCount - 1);
            }
            return null;
        }
    }
}
