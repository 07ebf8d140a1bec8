package com.norrorio.optimization.ad.triggerad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PathView extends View {
	public final Path path = new Path();
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public int width;
	public int height;

	public PathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	/**
	 * All points are fractions of the view size, so the curve scales with it. For 400x800 it
	 * starts at (0,800) and the first segment ends at (200,700) with control point (0,600).
	 */
	public final void buildPath() {
		// A new size replaces the curve of the size before.
		path.reset();
		path.moveTo(0, height);
		path.quadTo(0, height - (height >> 2), width >> 1, height - (height >> 3));
		path.cubicTo(width,
				Math.round(height * 0.98f),
				Math.round(width * 0.65f),
				Math.round(height * 0.5f),
				Math.round(width * 0.52f),
				height - (height >> 2));
		path.cubicTo(Math.round(width * 0.45f),
				Math.round(height * 0.99f),
				Math.round(width * 0.99f),
				Math.round(height * 0.7f),
				Math.round(width * 0.6f),
				Math.round(height * 0.55f));
		path.quadTo(width >> 1, height >> 1, Math.round(width * 0.7f), Math.round(height * 0.4f));
	}

	public final void initPaint() {
		paint.setColor(Color.RED);
		paint.setStrokeWidth(10);
		// Stroke style draws only the outline of the curve, never a filled shape.
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		// Width and height are only known here, so the path is built now rather than in the
		// constructor.
		buildPath();
	}
}
