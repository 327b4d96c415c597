/*
 * Draws the six library choices as translucent hexagons with centred labels and turns a touch down
 * into one listener call. onSizeChanged builds the cells from the width, and onDraw and
 * onTouchEvent read them, so both rely on a size change having come first. The index of a label is
 * both its cell (column i % 3, row i / 3) and its listener method.
 */
package com.torbetra.mp3player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Home screen library choices drawn as six hexagon cells in the style of playcontrolview: three
 * per row, a fifth of the width in radius. A touch down inside a choice calls its listener method.
 */
public class seleclisttip extends View {

	/**
	 * onTouchEvent calls these by cell index: 0 playlistclicked, 1 songsclicked, 2 artistclicked,
	 * 3 folderclicked, 4 albumsclicked, 5 genresclicked.
	 */
	public interface mselecttipListener {
		public void playlistclicked();
		public void songsclicked();
		public void artistclicked();
		public void folderclicked();
		public void albumsclicked();
		public void genresclicked();
	}

	/**
	 * Called without a null check, so it has to be set before a touch down lands in a choice.
	 */
	public mselecttipListener mlistener;
	static final String[] secenekler = { "Playlists", "Songs", "Artists", "Folders",
			"Albums", "Genres" };
	private HexGridCell[] mCellMetrics;
	private final Paint pnt = new Paint(Paint.ANTI_ALIAS_FLAG);

	public seleclisttip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A fifth of the width because three columns span 5 radius: width 1000 gives radius 200,
		// and the last column's right corner falls at x 1000.
		int radius = Math.round(w * 0.2f);
		mCellMetrics = new HexGridCell[secenekler.length];
		for (int i = 0; i < secenekler.length; i++) {
			mCellMetrics[i] = new HexGridCell(radius);
			mCellMetrics[i].setCellIndex(i % 3, i / 3);
			// With false the odd column is lowered, so Songs and Albums sit half a cell below
			// their neighbours.
			mCellMetrics[i].computeCorners(false);
		}
		pnt.setTextSize(radius * 0.3f);
		pnt.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < secenekler.length; i++) {
			// setColor makes the paint opaque again, so the fill alpha has to be set after it on
			// every pass.
			pnt.setColor(Color.WHITE);
			pnt.setAlpha(60);
			pnt.setStyle(Paint.Style.FILL);
			canvas.drawPath(mCellMetrics[i].PATHSSMALL, pnt);
			pnt.setAlpha(255);
			// ascent is negative, so subtracting half of ascent plus descent moves the baseline
			// down until the glyphs are centred on the icon square.
			canvas.drawText(secenekler[i], mCellMetrics[i].btniconrect.centerX(),
					mCellMetrics[i].btniconrect.centerY() - (pnt.ascent() + pnt.descent()) / 2, pnt);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < secenekler.length; i++) {
				if (!mCellMetrics[i].getClickRect().contains((int) ev.getX(), (int) ev.getY())) {
					continue;
				}
				switch (i) {
				case 0: mlistener.playlistclicked(); break;
				case 1: mlistener.songsclicked(); break;
				case 2: mlistener.artistclicked(); break;
				case 3: mlistener.folderclicked(); break;
				case 4: mlistener.albumsclicked(); break;
				case 5: mlistener.genresclicked(); break;
				}
			}
		}
		// Returning true for every action keeps the rest of the gesture coming to this view.
		return true;
	}
}
