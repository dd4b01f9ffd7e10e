/*
 * Value animator that turns a bitmap into a 15 by 15 grid of coloured particles and bursts them
 * from the centre of a bounds rectangle. The constructor samples one pixel per grid cell and gives
 * each particle a random size, speed, arc height, start jitter and fade window. It animates a
 * value from 0 to 1.4 on an accelerating curve. An owning view calls draw from its onDraw on each
 * frame, which advances every particle from the current value, paints the visible ones and
 * invalidates the target to request the next frame.
 */
package com.cyvelia.cachecleaner.utils.view;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

public class ExplosionAnimator extends ValueAnimator {

    static long DEFAULT_DURATION = 1024;

    /**
     * System resources give the density without a Context, so the pixel sizes below are fixed when
     * the class loads.
     */
    private final static float density = Resources.getSystem().getDisplayMetrics().density;

    private final static Interpolator interpolator = new AccelerateInterpolator(0.6f);

    /**
     * For example, at density 2.0 the radii are 10, 4 and 2 px and the jitter range is 40 px.
     */
    private final static float maxRadius = dpToPx(5);
    private final static float jitterRange = dpToPx(20);
    private final static float minRadius = dpToPx(2);

    private final static float tinyRadius = dpToPx(1);
    private Rect bounds;
    private View target;
    private Particle[] particles;
    private Paint paint;

    public static int dpToPx(int sizeInDp) {
        return Math.round(sizeInDp * density);
    }

    public ExplosionAnimator(View targetView, Bitmap bitmap, Rect targetBounds) {
        paint = new Paint();
        // The rectangle is copied, so later changes to the caller's rect do not move the
        // explosion.
        bounds = new Rect(targetBounds);
        particles = new Particle[15 * 15];
        Random random = new Random(System.currentTimeMillis());
        // The bitmap is cut into 17 steps and sampled at steps 1 to 15, skipping the outer band.
        // For example, a 170-px-wide bitmap samples x from 10 to 150; a bitmap under 17 px wide
        // samples column 0 every time.
        int w = bitmap.getWidth() / (15 + 2);
        int h = bitmap.getHeight() / (15 + 2);
        for (int iy = 0; iy < 15; iy++) {
            for (int ix = 0; ix < 15; ix++) {
                particles[iy * 15 + ix] = createParticle(bitmap.getPixel((ix + 1) * w, (iy + 1) * h), random);
            }
        }
        target = targetView;
        // The value runs to 1.4, and Particle.update divides by 1.4 to get normalized progress.
        setFloatValues(0f, 1.4f);
        setInterpolator(interpolator);
        setDuration(DEFAULT_DURATION);
    }

    private Particle createParticle(int color, Random random) {
        Particle p = new Particle();
        p.color = color;
        p.radius = minRadius;
        // About 20% of particles end between minRadius and maxRadius; the rest shrink toward
        // tinyRadius.
        if (random.nextFloat() < 0.2f) {
            p.endRadius = minRadius + (maxRadius - minRadius) * random.nextFloat();
        } else {
            p.endRadius = tinyRadius + (minRadius - tinyRadius) * random.nextFloat();
        }
        // A single draw sets both apex and speed. Below 0.2 both stay at their base values; from
        // 0.2 to 0.8 speed is scaled by 0.6; from 0.8 up it is scaled by 0.3; and in both of those
        // bands the apex grows by up to 20%.
        float nextFloat = random.nextFloat();
        p.apex = bounds.height() * (0.2f + 0.18f * random.nextFloat());
        p.apex = (nextFloat < 0.2f) ? p.apex : p.apex + p.apex * 0.2f * random.nextFloat();
        // The base speed spans ±0.9 times the bounds height, and its sign sends the particle left
        // or right.
        p.speed = bounds.height() * (random.nextFloat() - 0.5f) * 1.8f;
        p.speed = (nextFloat < 0.2f) ? p.speed
                : (nextFloat < 0.8f) ? p.speed * 0.6f : p.speed * 0.3f;

        // With d = speed * progress, y = startY + 4*apex*(d/speed)^2 - 4*apex*(d/speed). The
        // particle is apex pixels higher at progress 0.5, back at startY at 1, and below it by
        // 1.4.
        p.arcCoef = p.apex * 4 / p.speed;
        p.arcCurve = -p.arcCoef / p.speed;

        // Each particle starts within ±jitterRange/2 of the bounds centre on each axis.
        p.x = p.startX = bounds.centerX() + jitterRange * (random.nextFloat() - 0.5f);
        p.y = p.startY = bounds.centerY() + jitterRange * (random.nextFloat() - 0.5f);

        // fadeIn is the early share of the run during which the particle is hidden, and fadeOut is
        // the late share.
        p.fadeIn = 0.14f * random.nextFloat();
        p.fadeOut = 0.4f * random.nextFloat();

        p.alpha = 1;
        return p;
    }

    public boolean draw(Canvas canvas) {
        // Before start there is nothing to draw, and the caller gets false.
        if (!isStarted()) return false;

        for (Particle p : particles) {
            p.update((Float) getAnimatedValue());
            if (p.alpha > 0) {
                paint.setColor(p.color);
                // The colour's own alpha is scaled by the fade. For example, an opaque colour at
                // fade 0.5 is drawn with alpha 127.
                paint.setAlpha((int) (p.alpha * Color.alpha(p.color)));
                canvas.drawCircle(p.x, p.y, p.radius, paint);
            }
        }
        // Invalidating the target on every drawn frame keeps its onDraw, and so this explosion,
        // running while the animator is started.
        target.invalidate();
        return true;
    }

    @Override
    public void start() {
        super.start();
        // The bounds area is redrawn at once so the first frame appears without waiting for
        // another invalidation.
        target.invalidate(bounds);
    }

    private class Particle {
        float x, y;
        int color;
        float alpha;
        float startY;
        float radius;
        float startX;
        float endRadius;
        float apex;
        float speed;
        float arcCoef;
        float arcCurve;
        float fadeIn;
        float fadeOut;

        public void update(float progress) {
            float normalProgress = progress / 1.4f;

            // The particle is hidden outside the window from fadeIn to 1 - fadeOut. For example,
            // fadeIn 0.1 and fadeOut 0.2 hide it before 0.1 and after 0.8.
            if (normalProgress < fadeIn || normalProgress > (1f - fadeOut)) {
                alpha = 0f;
                return;
            }

            // This rescales the window to 0 to 1. With those values, 0.45 becomes (0.45 - 0.1) /
            // 0.7 = 0.5.
            normalProgress = (normalProgress - fadeIn) / (1f - fadeIn - fadeOut);
            float fullProgress = 1.4f * normalProgress;

            // The particle is fully opaque until 0.7, then fades linearly to 0 at 1.
            alpha = normalProgress < 0.7f ? 1 : (1 - (normalProgress - 0.7f) / 0.3f);
            x = startX + speed * fullProgress;

            y = (float) (startY - arcCurve * Math.pow(speed * fullProgress, 2)) - speed * fullProgress * arcCoef;
            // Because fullProgress reaches 1.4, the radius overshoots endRadius by 40% of its
            // change at the end.
            radius = minRadius + (endRadius - minRadius) * fullProgress;
        }
    }
}
