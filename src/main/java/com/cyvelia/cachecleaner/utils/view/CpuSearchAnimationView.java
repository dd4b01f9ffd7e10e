/*
 * Frame layout that hosts a CPU scan animation and a sequence of app icons that drop in, orbit a
 * centre image and burst into particles. init inflates the layout and attaches an ExplosionField
 * overlay. It also derives a circle centre and radius from the screen size, sets up the ring view
 * and starts the endlessly reversing scan. Each addIcon call inserts a hidden ImageView into the
 * ConstraintLayout and schedules timed steps on the view: show and drop, pin to a circle around
 * ivCenter, sweep its angle for 5 s, move toward the horizontal centre, then hide and explode. The
 * geometry fields set in init are read by these later steps, so init has to come first.
 */
package com.cyvelia.cachecleaner.utils.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.application.BaseApplication;
import com.cyvelia.cachecleaner.utils.logging.Logger;

import java.util.concurrent.TimeUnit;

public class CpuSearchAnimationView extends FrameLayout {

    /**
     * data
     **/

    private Context context;
    /**
     * Counts the icons added through addIcon.
     */
    int iconCount = 0;

    /**
     * View
     **/

    private CPUScanView scanView;
    ConstraintLayout container;
    AnimationView animationView;

    /**
     * Screen
     **/

    int screenWidth, screenHeight, centerX, radius, centerY, pivotX, pivotY, topY;
    public ExplosionField explosionField;

    public CpuSearchAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.layout_cpu_animation, this);
        container = findViewById(R.id.clApp);
        // The overlay is added after the inflated children, so the particles draw above the
        // layout's content.
        explosionField = ExplosionField.attach(this);
        animationView = findViewById(R.id.animationView);

        // If the window manager or display is missing, point stays at 0,0, and every size derived
        // from it is 0.
        WindowManager windowManager = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = (windowManager != null) ? windowManager.getDefaultDisplay() : null;
        Point point = new Point();
        if (null != display) {
            display.getSize(point);
        }
        screenWidth = point.x;
        screenHeight = point.y;

        // For example, a 1080-pixel-wide screen gives centerX 540 and radius 540 - 135 = 405.
        centerX = screenWidth / 2;
        radius = centerX - (screenWidth / 8);

        centerY = screenHeight / 2;
        pivotX = centerX;
        pivotY = centerY;
        topY = centerY - radius;

        // The ring's centre is raised by half the status bar height. For example, a
        // 1920-pixel-tall screen with a 72-px bar gives y = 960 - 36 = 924.
        animationView.setup(getResources().getColor(R.color.transparent), radius, centerX, centerY - (getStatusBarHeight() / 2));
        startScanAnimation();
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        // The platform status bar dimension is looked up by name. An id of 0 means it was not
        // found, and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    private void startScanAnimation() {
        scanView = findViewById(R.id.scan_view);
        // The animation runs between the scaled start and end values that CPUScanView computed in
        // init.
        scanView.animator = ValueAnimator.ofFloat(scanView.scale, scanView.scanRange);
        scanView.animator.addUpdateListener(animation -> onScanUpdate(animation));
        // Each direction takes 500 ms, and reverse repeat mode sends the bar down and back up
        // forever.
        scanView.animator.setDuration(500).setRepeatCount(ValueAnimator.INFINITE);
        scanView.animator.setRepeatMode(ValueAnimator.REVERSE);
        scanView.animator.start();
    }

    private void onScanUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // srcRect is in source pixels, so the scaled value is multiplied back by ratio. For
        // example, value 100 at ratio 2 crops to 200 source rows and shows them over 100 units.
        scanView.srcRect.bottom = (int) (value * scanView.ratio);
        scanView.dstRect.bottom = value;
        // The divider's top follows the revealed edge, and its height stays at its bitmap height
        // divided by ratio.
        scanView.dividerRect.top = scanView.dstRect.bottom;
        scanView.dividerRect.bottom = scanView.dividerRect.top + scanView.dividerBitmap.getHeight() / scanView.ratio;
        // postInvalidate schedules a redraw, and onDraw then reads the rectangles just changed.
        scanView.postInvalidate();
    }

    private void startIconSlide(long duration, ImageView icon) {
        final ValueAnimator translationAnim = ValueAnimator.ofInt(0, 274);
        // The move to centre fires after 5000 ms, matching the 5 s duration passed by the only
        // caller, so it begins as the orbit ends.
        postDelayed(() -> {
            flyIconToCenter(icon);
        }, 5000);
        translationAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is used as the constraint circle angle in degrees, taking the
                // icon from 0 to 274 degrees around ivCenter.
                int margin = (int) animation.getAnimatedValue();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
                params.circleAngle = margin;
                // Setting the params again triggers a new layout pass at the new angle.
                icon.setLayoutParams(params);
            }
        });
        translationAnim.setDuration(duration);
        // Linear timing gives a constant angular speed: 274 degrees over 5000 ms is about 0.055
        // degrees per ms.
        translationAnim.setInterpolator(new LinearInterpolator());
        translationAnim.start();
    }

    private void flyIconToCenter(ImageView icon) {
        // This is the horizontal distance from the icon's centre to centerX. For example, an icon
        // at x 700 that is 108 px wide gives 540 - 754 = -214.
        float dx = centerX - (icon.getX() +  icon.getWidth()  / 2);
        Logger.debug("Test", "getWidth  " + icon.getWidth());
        icon.animate().translationX(dx).setDuration(500).start();
        // The explosion waits 600 ms, which is 100 ms after the 500 ms move ends.
        postDelayed(() -> {
            explodeIcon(icon);
        }, 600);
    }

    private void explodeIcon(ImageView icon) {
        icon.setVisibility(GONE);
        // The overlay captures the icon's image, shrinks it and starts the particle burst.
        explosionField.setExplosionField(icon);
    }

    /**
     * delayMillis is in milliseconds. The icon stays GONE until showIcon.
     */
    public void addIcon(int delayMillis, Drawable drawable) {
        ConstraintSet constraintSet = new ConstraintSet();
        ImageView imageView = new ImageView(getContext());

        // 130 is kept only if reading the display metrics throws. Otherwise the size is a tenth of
        // the screen width, for example 108 on a 1080-pixel-wide screen.
        int iconSize = 130;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        try {
            final float scale = getResources().getDisplayMetrics().density;
            Logger.debug("CPU Animation ", " density :" + scale);
            iconSize = screenWidth / 10;
        } catch (Exception e) {
            Logger.debug("CPU Animation ", "" + e.getMessage());
        }

        if (params != null) {
            params.width = iconSize;
            params.height = iconSize;
        } else {
            params = new ViewGroup.LayoutParams(iconSize, iconSize);
        }

        imageView.setLayoutParams(params);
        // ConstraintSet addresses views by id, so the new view needs a generated one.
        imageView.setId(generateViewId());
        imageView.setVisibility(GONE);
        // Index 0 places the icon beneath the container's other children in drawing order.
        container.addView(imageView, 0);

        // clone must come after addView so the set includes the new view; applyTo then writes the
        // cloned constraints back to the container.
        constraintSet.clone(container);
        iconCount++;

        imageView.setImageDrawable(drawable);

        // The icon is pinned to the top and centred between start and end; showIcon then drops it
        // using translationY.
        constraintSet.connect(imageView.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(imageView.getId(), ConstraintSet.START, container.getId(), ConstraintSet.START, 0);
        constraintSet.connect(imageView.getId(), ConstraintSet.END, container.getId(), ConstraintSet.END, 0);
        constraintSet.applyTo(container);

        scheduleIconAnimations(delayMillis, imageView);
    }

    private void scheduleIconAnimations(long delayMillis, ImageView imageView) {
        long delay = 350;

        // Shows the icon 350 ms early so its 350 ms drop ends near delayMillis. For 1000, it shows
        // at 650 and attaches at 1050; a delay under 350 shows it at once.
        long showTime = delayMillis - delay;
        if (showTime < 0) {
            showTime = 0;
        }
        postDelayed(() -> showIcon(imageView), showTime);
        // Attaching 50 ms after delayMillis lets a drop that began at delayMillis - 350 finish
        // first.
        postDelayed(() -> attachIconToCenter(imageView), delayMillis + 50);
    }

    private void showIcon(ImageView imageView) {
        imageView.setVisibility(VISIBLE);
        // Both translations are reset so the drop always starts from the constrained top position.
        imageView.setTranslationY(0);
        imageView.setTranslationX(0);
        // The drop distance is centerY - radius - 65. For example, 960 - 405 - 65 = 490 px with a
        // 1080 by 1920 screen.
        imageView.animate().translationY(centerY - (radius+65)).setDuration(350).start();
    }

    private void attachIconToCenter(ImageView imageView) {
        // A duration of 0 snaps the icon back to its constrained position before the circle
        // constraint is applied.
        imageView.animate().translationY(0).setDuration(0).start();

        ConstraintSet set = new ConstraintSet();

        set.clone(container);
        // The icon's centre is placed radius pixels from ivCenter, at an angle of 30 degrees.
        set.constrainCircle(imageView.getId(), R.id.ivCenter, radius, 30);
        set.applyTo(container);
        startIconSlide(TimeUnit.SECONDS.toMillis(5), imageView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The scan repeats forever, so it is stopped with the view, whose bitmaps go with it.
     */
    @Override
    public void onDetachedFromWindow() {
        scanView.animator.cancel();
        super.onDetachedFromWindow();
    }
}
