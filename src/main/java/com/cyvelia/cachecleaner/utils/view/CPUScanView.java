/*
 * Draws a background image, then a phone image revealed from the top down, then a divider bar over
 * the revealed edge. init decodes three drawable resources as RGB_565 and restores transparency at
 * the black ends of the divider's rows. It then sizes everything against a 400-unit reference
 * height: ratio is the phone height over 400, and every destination rectangle divides pixel sizes
 * by it. The public rectangles, ratio, scale, scanRange and animator are driven from outside,
 * where a caller animates between scale and scanRange and moves the rectangle edges, so onDraw
 * shows only the scanned part. The bitmaps are recycled on detach.
 */
package com.cyvelia.cachecleaner.utils.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyvelia.cachecleaner.R;

import java.io.IOException;
import java.io.InputStream;

public class CPUScanView extends View {

    private Bitmap phoneBitmap;
    public Bitmap dividerBitmap;
    private Bitmap bgBitmap;
    private Paint paint;
    public float ratio = 1f;
    public Rect srcRect;
    public RectF dstRect, dividerRect;
    public ValueAnimator animator;
    private RectF bgRect;
    public float scanRange;
    public float scale;
    private int bitmapWidth;
    private int bitmapHeight;

    public CPUScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        phoneBitmap = loadBitmap(context, R.drawable.bg_phone_cpu);
        bgBitmap = loadBitmap(context, R.drawable.bg_phone_bg);
        dividerBitmap = clearEdges(loadBitmap(context, R.drawable.div));

        // Width comes from the divider and height from the phone, so the view is as wide as the
        // divider and as tall as the phone, both divided by ratio.
        bitmapWidth = dividerBitmap.getWidth();
        bitmapHeight = phoneBitmap.getHeight();
        int width = phoneBitmap.getWidth();
        int height = phoneBitmap.getHeight();

        // For example, an 800-pixel-tall phone image gives ratio 2, so it is drawn 400 units tall.
        ratio = height / 400f;
        // This centres the phone within the divider's width in scaled units. For example, a
        // 1000-px divider and a 600-px phone at ratio 2 give left = (1000 - 600) / 2 / 2 = 100.
        int left = (int) ((bitmapWidth - width) / 2 / ratio);
        srcRect = new Rect(0, 0, width, height);
        bgRect = new RectF(left, 0, width / ratio + left, height / ratio);
        // The bottom starts at 0, so no part of the phone shows until the scan moves it down.
        dstRect = new RectF(left, 0, width / ratio + left, 0);
        dividerRect = new RectF(0, 0, bitmapWidth / ratio, dividerBitmap.getHeight() / ratio);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // scale equals ratio and is used as the scan's starting value.
        scale = ratio;
        // This is the scan's end point in scaled units. With height 800 and ratio 2 it is 385, so
        // the last 30 source pixels are never revealed.
        scanRange = (height - 30) / scale;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored and the scaled bitmap size is reported instead.
        int width = (int) (bitmapWidth / ratio);
        int height = (int) (bitmapHeight / ratio);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order sets the layering: background first, then the phone slice, with the divider
        // on top.
        canvas.drawBitmap(bgBitmap, null, bgRect, paint);
        // srcRect and dstRect shrink together, so the phone image is cropped rather than squashed.
        canvas.drawBitmap(phoneBitmap, srcRect, dstRect, paint);
        canvas.drawBitmap(dividerBitmap, null, dividerRect, paint);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After recycling, the view must not draw these bitmaps again, because drawing a recycled
        // bitmap throws.
        dividerBitmap.recycle();
        phoneBitmap.recycle();
        bgBitmap.recycle();
    }

    private static Bitmap loadBitmap(Context context, int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 has no alpha channel, so transparent pixels come out opaque; clearEdges restores
        // transparency for the divider.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(id);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        // A failure to close is ignored, because the bitmap is already decoded.
        try {
            is.close();
        } catch (IOException ignored) {
        }
        return bitmap;
    }

    public static Bitmap clearEdges(Bitmap origin) {
        if (null == origin) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        // Pixels are stored row by row, with pixel (x, y) at index y * width + x.
        int[] newPixels = new int[width * height];
        origin.getPixels(newPixels, 0, width, 0, 0, width, height);
        // In each row the black pixels at either end, where the opaque decode left the image's
        // transparent edges, become transparent again, up to the first pixel of another colour.
        for (int y = 0; y < height; y++) {
            // from left
            for (int x = 0; x < width && newPixels[y * width + x] == Color.BLACK; x++) {
                // no need check boundary
                newPixels[y * width + x] = Color.TRANSPARENT;
            }
            // from right
            for (int x = (width - 1); x >= 0 && newPixels[y * width + x] == Color.BLACK; x--) {
                // no need check boundary
                newPixels[y * width + x] = Color.TRANSPARENT;
            }
        }
        // ARGB_4444 keeps an alpha channel for the cleared pixels. Black pixels not reached from
        // either end of a row stay opaque.
        return Bitmap.createBitmap(newPixels, width, height, Bitmap.Config.ARGB_4444);
    }
}
