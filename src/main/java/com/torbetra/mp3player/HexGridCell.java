package com.torbetra.mp3player;

import android.graphics.Path;
import android.graphics.Rect;

/**
 * One flat-topped hexagon of a grid. Columns stand 1.5 radius apart and odd columns sit half a
 * cell lower, so three columns fill 5 radius of width. Corners are numbered clockwise from the
 * top-left: 0 top-left, 1 top-right, 2 right, 3 bottom-right, 4 bottom-left, 5 left.
 */
public class HexGridCell {
	/**
	 * The outline drawn for the cell, a little smaller than the cell so cells stand apart.
	 */
	public Path PATHSSMALL = new Path();
	/**
	 * The icon square in the middle of the cell.
	 */
	public Rect btniconrect = new Rect();
	private int radius;
	private int column;
	private int row;
	private boolean button = false;
	private Rect clickRect = new Rect();
	private int[] mCornersX = new int[6];
	private int[] mCornersY = new int[6];

	public HexGridCell(int radius) {
		this.radius = radius;
	}

	public void setCellIndex(int column, int row) {
		this.column = column;
		this.row = row;
	}

	/**
	 * Fills the corners, outline, click and icon rectangles for the cell index. With
	 * evenColumnsLower false the odd columns are the lower ones; with true, the even columns.
	 */
	public void computeCorners(boolean evenColumnsLower) {
		// For a flat-topped hexagon the top-to-bottom height is sqrt(3) times the radius. With
		// radius 100 that is 173.2.
		float height = (float) Math.sqrt(3) * radius;
		// The first centre sits one radius in from the left edge. With radius 100, column 2 is
		// centred at 400, so its right corner is at 500, which is 5 radius.
		float cx = radius + column * 1.5f * radius;
		float cy = height / 2 + row * height;
		// Without the flag, column 1 of row 0 is centred at 86.6 + 86.6 = 173.2 instead of 86.6.
		if ((column % 2 == 1) != evenColumnsLower) {
			cy += height / 2;
		}
		float[] dx = { -0.5f, 0.5f, 1f, 0.5f, -0.5f, -1f };
		float[] dy = { -0.5f, -0.5f, 0f, 0.5f, 0.5f, 0f };
		PATHSSMALL.reset();
		for (int i = 0; i < 6; i++) {
			// Corners are rounded to whole pixels. The bottom of row 0 at radius 100 is 173.2,
			// stored as 173.
			mCornersX[i] = Math.round(cx + dx[i] * radius);
			mCornersY[i] = Math.round(cy + dy[i] * height);
			// The outline uses the same corners pulled in to 92% about the centre, which leaves a
			// gap between neighbouring cells.
			float sx = cx + dx[i] * radius * 0.92f;
			float sy = cy + dy[i] * height * 0.92f;
			if (i == 0) {
				PATHSSMALL.moveTo(sx, sy);
			} else {
				PATHSSMALL.lineTo(sx, sy);
			}
		}
		PATHSSMALL.close();
		// The middle band between the top and bottom edges lies wholly inside the hexagon.
		clickRect.set(mCornersX[0], mCornersY[0], mCornersX[1], mCornersY[3]);
		// The icon square's half side is 0.4 radius, so 40 for radius 100.
		int icon = Math.round(radius * 0.4f);
		btniconrect.set(Math.round(cx) - icon, Math.round(cy) - icon, Math.round(cx) + icon,
				Math.round(cy) + icon);
	}

	public Rect getClickRect() {
		return clickRect;
	}

	public boolean isButton() {
		return button;
	}

	public void setButton(boolean button) {
		this.button = button;
	}

	public int[] getmCornersX() {
		return mCornersX;
	}

	public int[] getmCornersY() {
		return mCornersY;
	}
}
