/*
 * Custom view that draws a stroked 100-sided polygon approximating a circle and redraws itself
 * continuously. setup must run before the first draw, because it builds the paint, the path and a
 * PathMeasure whose length bounds a distance counter. Each onDraw draws the path and, while
 * distance is below that length, samples position and tangent at distance into pos and tan and
 * advances it by 10. Past the end it wraps distance to zero, then invalidates so another frame
 * follows.
 */
package com.cyvelia.cachecleaner.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

public class AnimationView extends View {
    float[] pos;
    float[] tan;
    float distance;
    PathMeasure pathMeasure;
    Matrix matrix;
    float step;
    float length;
    Paint paint;
    Path path;
    Context context;

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setup(int backgroundColor, int radius, int x, int y) {
        paint = new Paint();
        paint.setColor(backgroundColor);
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.STROKE);
        // The path and measure are built only here, and onDraw dereferences them.
        path = createCirclePath(100, radius, x, y);
        pathMeasure = new PathMeasure(path, false);
        length = pathMeasure.getLength();
        step = 10;
        distance = 0;
        pos = new float[2];
        tan = new float[2];
        matrix = new Matrix();
    }

    public Path createCirclePath(int points, float radius, int originX, int originY) {
        Path shape = new Path();
        // This is the angle between consecutive vertices; with 100 points it is 2π/100, about
        // 0.0628 rad.
        float section = (float) (2.0f * Math.PI / points);
        shape.moveTo((float) (originX + radius * Math.cos(0)), (float) (originY + radius * Math.sin(0)));
        // Vertex 0 coincides with the moveTo point, and close() joins vertex 99 back to the start.
        for (int i = 0; i < points; i++) {
            shape.lineTo((float) (originX + radius * Math.cos(i * section)), (float) (originY + radius * Math.sin(i * section)));
        }
        shape.close();
        return shape;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
        // For example, radius 400 gives a length near 2513, so about 252 frames advance by 10
        // before one frame resets distance to 0.
        if (distance < length) {
            pathMeasure.getPosTan(distance, pos, tan);
            matrix.reset();
            distance += step;
        } else {
            distance = 0;
        }
        // Requesting another frame from every onDraw keeps the loop running for as long as the
        // view is drawn.
        invalidate();
    }
}
