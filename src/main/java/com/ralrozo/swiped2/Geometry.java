package com.ralrozo.swiped2;

import android.graphics.Point;
import android.view.MotionEvent;

public class Geometry {

	/**
	 * Scales the screen coordinates of a MotionEvent to the 320x480 virtual
	 * screen using the given screen dimensions
	 * */
	static Point toScreenPoint(int screenWidth, int screenHeight, MotionEvent me) {
		Point point = new Point();

		// The virtual screen size
		float virtualWidth = 320.0f;
		float virtualHeight = 480.0f;
		// If the game window isn't 320x480, then we adjust
		// Touch coordinates scale by 320/screenWidth and 480/screenHeight; on a 640x960 screen a
		// touch at (100, 300) maps to (50, 150).
		point.x = (int) (me.getX() * (virtualWidth / screenWidth));
		point.y = (int) (me.getY() * (virtualHeight / screenHeight));

		return point;
	}

	/**
	 * Computes the distance between two points.
	 */
	static int distance(int x1, int y1, int x2, int y2) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		double exactDistance = Math.sqrt(dx * dx + dy * dy);
		// Adding 0.5 before truncating rounds to nearest, which is correct here because sqrt is
		// never negative; (0,0)-(3,4) gives 5.
		return (int) (exactDistance + 0.5); // Round to nearest
	}

	/**
	 * Computes the angle in degrees between the vectors (x1,y1)->(x2,y2) and
	 * (x3,y3)->(x4,y4).
	 */
	static int angleBetween(int x1, int y1, int x2, int y2, int x3, int y3,
			int x4, int y4) {
		// Use dot product to find angle between two vectors
		float a[] = new float[2];
		float b[] = new float[2];
		a[0] = x2 - x1;
		a[1] = y2 - y1;
		b[0] = x4 - x3;
		b[1] = y4 - y3;
		float lengthA = (float) Math.sqrt(a[0] * a[0] + a[1] * a[1]);
		float lengthB = (float) Math.sqrt(b[0] * b[0] + b[1] * b[1]);
		// Don't divide by 0
		if (lengthA == 0.0f)
			lengthA = 0.0000001f;
		if (lengthB == 0.0f)
			lengthB = 0.0000001f;

		float cosAngle = (a[0] * b[0] + a[1] * b[1]) / (lengthA * lengthB);

		// Keep ACOS valid
		if (cosAngle > 1.0f)
			cosAngle = 1.0f;
		else if (cosAngle < -1.0f)
			cosAngle = -1.0f;

		double angle = Math.acos(cosAngle);

		// Radians to degrees, rounded; the result is always 0..180.
		return (int) (angle * 180.0 / 3.141592654 + 0.5);
	}

}
