/*
 * Draws a touch-driven player control panel: a grid of hexagonal cells, five of which serve as
 * play/pause, next, previous, shuffle and repeat buttons, plus a visualizer strip at the top that
 * renders either a waveform or FFT bars from byte arrays passed in by callers. Layout and icons
 * are built once, on the first onDraw through initme, because they depend on the view's width.
 * Finger-down touches are routed to mlistener, which has to be assigned before the first touch.
 * When album art is set, a static Handler ticks every 200 ms to fade the buttons out and then
 * replace them with the art; a touch outside the visualizer restarts that cycle.
 */
package com.torbetra.mp3player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class playcontrolview extends View{
	
	/**
	 * Fired from onTouchEvent on ACTION_DOWN; the first five match the button cells, and
	 * onvisClicked matches the visualizer strip rcteq.
	 */
	public interface mplaycontrollerviewListener{
		public void previoussongclicked();
		public void playstopclicked();
		public void nextsongclicked();
		public void shuffleclicked();
		public void againclicked();
		public void onvisClicked();
	}
	
	public Bitmap getBmpArtist() {
		return bmpArtist;
	}
	
	private Bitmap bmpArtist;
	
	public playcontrolview(Context con,AttributeSet set,int style) {
		super(con,set,style);	
	}

	/**
	 * Resets the fade state and removes any pending tick so that two tick chains never run at
	 * once. A non-null bitmap starts a new cycle 200 ms later; null marks the art absent, and the
	 * buttons then stay at full alpha.
	 */
	public void setBmpArtist(Bitmap artistbitmap) {
		alphaKatSayisi = 1f;
		gecenmilisaniye=0;
		albumartgosterilsinmi = false;
			
		this.bmpArtist = artistbitmap;
		if(runforalphacontisrunning){
			alphaconthandler.removeCallbacks(runforalphacont);
		}
		if (bmpArtist == null) {
			albumartvarmi = false;
		} else {
			albumartvarmi = true;
			alphaconthandler.postDelayed(runforalphacont, 200);
			runforalphacontisrunning=true;
		}
		
	}

	boolean albumartvarmi = false;
	boolean albumartgosterilsinmi = false;
	/**
	 * Static, so it is shared by every instance and bound to the Looper of the thread that first
	 * loads this class.
	 */
	static Handler alphaconthandler = new Handler();

	// Keeps the buttons visible for 3 s, fades them out, then shows the album art after 6 s
	Runnable runforalphacont = new Runnable() {
		// Each tick adds 200 ms to the counter. Ticks at 200–2800 ms only reschedule. From 3000 to
		// 5800 ms, 15 ticks each multiply alpha by 0.935, which leaves about 0.935^15 ≈ 0.37. At
		// 6000 ms alpha is forced to 0, the art is shown, the counter is reset and no further tick
		// is posted.
		public void run() {
			gecenmilisaniye = gecenmilisaniye + 200;
			if(gecenmilisaniye > 5999){
				alphaKatSayisi = 0f;
				albumartgosterilsinmi = true;
				alphaconthandler.removeCallbacks(runforalphacont);
				runforalphacontisrunning=false;
				invalidate();
				gecenmilisaniye = 0;
				return;
			}
			if(gecenmilisaniye>2999){
				alphaKatSayisi = alphaKatSayisi -(alphaKatSayisi * 0.065f);
				invalidate();
				alphaconthandler.postDelayed(runforalphacont, 200);
				runforalphacontisrunning=true;
			}else{
				alphaconthandler.postDelayed(runforalphacont, 200);			
				runforalphacontisrunning=true;
			}
		}
	};
	
	/**
	 * Multiplier from 0 to 1 applied to every button alpha in onDraw; 1 means fully visible.
	 */
	float alphaKatSayisi = 1f;
	private int gecenmilisaniye=0;
	private boolean runforalphacontisrunning=false;
	int ColorGround = Color.rgb(0,5,25);
	private Rect btneqopen;
	private int bareqmaxheight;
	private int CELL_RADIUS;
	private  HexGridCell[] mCellMetrics;
	/**
	 * initme lays the 12 cells out as 3 columns by 4 rows, using column i%3 and row i/3.
	 */
	private int HEXCOUNT = 12;
	private Bitmap ic_ply,ic_pause,ic_nextsong,ic_backsongbtn,
					ic_nobtn2,ic_shuffleon,ic_againall,ic_againone,ic_againoff;
	private int textsize;
	boolean Playing = true;
	private int vizType;
	
	public playcontrolview(Context con,AttributeSet set){
		super(con,set);
	}
	
	public playcontrolview(Context context) {
		super(context);
	}
	
	public boolean isPlaying() {
		return Playing;
	}
	public void setPlaying(boolean val){
		Playing = val;
	}
	
	final Paint pnt = new Paint();
    final Paint pnteq = new Paint();
    
    public int getVizType() {
    	return vizType;
    }
    
    /**
     * Type 1 is the waveform and type 2 is the FFT bars. Both use the same translucent blue and
     * differ only in line width: 2 px for the waveform and 8 px for the bars. Any other value
     * leaves the paint unchanged, and onDraw then draws no visualizer.
     */
    public void setVizType(int type){
    	vizType=type;
        if(pnteq!=null){
		if(type==1){
			pnteq.setAlpha(100);
			pnteq.setStyle(Paint.Style.FILL);
			pnteq.setColor(Color.argb(100, 51,181, 229));
			pnteq.setStrokeWidth(2f);
		}
		if(type==2){
			pnteq.setAlpha(100);
			pnteq.setStyle(Paint.Style.FILL);
			pnteq.setColor(Color.argb(100, 51,181, 229));
			pnteq.setStrokeWidth(8f);
		}
        }
    }
    
    /**
     * Indices into mCellMetrics. With the 3-wide layout, 3, 4 and 5 form row 1 with play/stop in
     * the middle, and 6 and 8 are the outer cells of row 2.
     */
    private int btnplystop = 4;
    private int btnnextsong=8;
    private int btnprevioussong=6;
    private int btnshuffle=3;
    private int btnagain=5;
    private Rect rcteq;
    public boolean iseqopaned=false;
    private boolean vizIsCleared=false;
    
    mplaycontrollerviewListener mlistener;
    
	Rect artistbictrect;

	boolean shuffleOn;
	public boolean isShuffleOn() {
		return shuffleOn;
	}
	public void setShuffleOn(boolean shuffleOn) {
		this.shuffleOn = shuffleOn;
	}
	
	/**
	 * Values other than 1, 2 and 3 make onDraw draw no repeat icon.
	 */
	int repeattip=1;
	public int getrepeattip() {
		return repeattip;
	}
	public void setrepeattip(int rptip) {
		repeattip = rptip;
	}
				
	/**
	 * Buttons are hit-tested only while the art is hidden. A touch outside the visualizer strip,
	 * when art exists, restores full alpha and restarts the countdown; a tick is posted only if
	 * none is pending, so the chain is not doubled. Returning true consumes the whole gesture.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	
            	if(!albumartgosterilsinmi){
            	if( mCellMetrics[btnplystop].getClickRect().contains((int)ev.getX(), (int)ev.getY())){
    				mlistener.playstopclicked();
    			}
            	if( mCellMetrics[btnshuffle].getClickRect().contains((int)ev.getX(), (int)ev.getY())){
    				mlistener.shuffleclicked();
    			}
            	if( mCellMetrics[btnagain].getClickRect().contains((int)ev.getX(), (int)ev.getY())){
    				mlistener.againclicked();
    			}
            	if( mCellMetrics[btnnextsong].getClickRect().contains((int)ev.getX(), (int)ev.getY())){
    				mlistener.nextsongclicked();
    			}
            	if( mCellMetrics[btnprevioussong].getClickRect().contains((int)ev.getX(), (int)ev.getY())){
    				mlistener.previoussongclicked();
    			}
            	}
            	
            	if(rcteq.contains((int)ev.getX(), (int)ev.getY())){
            		mlistener.onvisClicked();
            	}else{
	            	if(albumartvarmi){
	            		alphaKatSayisi = 1f;
	            		gecenmilisaniye=0;
	            		albumartgosterilsinmi = false;
	            		invalidate();
	    				if(!runforalphacontisrunning){
	    					alphaconthandler.postDelayed(runforalphacont, 200);
	    					runforalphacontisrunning=true;
	    				}
	            	}
            	}
            	
                break;
        }
        return true;
    }

	/**
	 * Needs a measured width. For example, 1080 px gives a cell radius of 216 and a text size of
	 * round(43.2) = 43.
	 */
	public void initme(){
		CELL_RADIUS = Math.round(  getWidth() * 0.2f);	
		mCellMetrics = new HexGridCell[HEXCOUNT];
		for(int i = 0; i < HEXCOUNT; i++){
			mCellMetrics[i] = new HexGridCell(CELL_RADIUS);
			mCellMetrics[i].setCellIndex(i%3, i / 3);
			mCellMetrics[i].computeCorners(false);
		}
		
		mCellMetrics[btnplystop].setButton(true);
		mCellMetrics[btnnextsong].setButton(true);
		mCellMetrics[btnprevioussong].setButton(true);
		mCellMetrics[btnshuffle].setButton(true);
		mCellMetrics[btnagain].setButton(true);
		
		
		ic_ply = BitmapFactory.decodeResource(getResources(), R.drawable.play);
		ic_pause = BitmapFactory.decodeResource(getResources(), R.drawable.pause);
		ic_nextsong = BitmapFactory.decodeResource(getResources(), R.drawable.nextsong);
		ic_backsongbtn = BitmapFactory.decodeResource(getResources(), R.drawable.backsong);
		ic_nobtn2 = BitmapFactory.decodeResource(getResources(), R.drawable.nobtn2);
		ic_shuffleon = BitmapFactory.decodeResource(getResources(), R.drawable.shuffle);
		ic_againall = BitmapFactory.decodeResource(getResources(), R.drawable.againall);
		ic_againone = BitmapFactory.decodeResource(getResources(), R.drawable.aggainone);
		ic_againoff = BitmapFactory.decodeResource(getResources(), R.drawable.againoff);
		
		textsize = Math.round(CELL_RADIUS * 0.2f);		
		Playing = true;
		
		isInit  = true;

		// The strip spans the full width from the top down to 15 px above a corner of cell 2, the
		// right cell of the first row. Bars may rise to 13% of its height per log10 unit.
		rcteq = new Rect(0, 0,getWidth(),mCellMetrics[2].getmCornersY()[3]-15);
		
		bareqmaxheight=Math.round(rcteq.height()*0.13f);
		
		btneqopen = new Rect(0, 0,getWidth(),Math.round(getWidth()*0.05f));
		
		// The art covers rows 1–2, from a corner of cell 3 to a corner of cell 8, which is where
		// the buttons sit.
		artistbictrect = new Rect( mCellMetrics[3].getmCornersX()[0], mCellMetrics[3].getmCornersY()[0] , mCellMetrics[8].getmCornersX()[3] , mCellMetrics[8].getmCornersY()[3] ); 
		
	}
    
	
	 /*
     * Stores new waveform data and redraws the visualizer area.
     */
    public void updateVisualizer(byte[] bytes) {
        mBytes = bytes;
        // Only the visualizer strip is invalidated. The array is held by reference, so callers
        // should not reuse it while a draw is pending.
        invalidate(rcteq.left, rcteq.top, rcteq.right, rcteq.bottom);
    }

    /**
     * Stored for vizType 2; the redraw is limited to the strip, as with the waveform.
     */
    public void updateVisualizerFFT(byte[] bytes) {
        mfftbyte = bytes;
        invalidate(rcteq.left, rcteq.top, rcteq.right, rcteq.bottom);
    }

    private byte[] mBytes;
    private byte[] mfftbyte;
    private float[] mPoints;
    
    boolean isInit = false;
    
    
    private Rect clipBounds = new Rect();
	@Override 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(!isInit){
			initme();
		}
		
		canvas.getClipBounds(clipBounds);
		
		pnt.setColor(Color.WHITE);
		pnt.setTextSize(textsize);
		pnt.setTypeface(Typeface.SERIF);
		
		if(bmpArtist!=null & albumartgosterilsinmi){
			canvas.drawBitmap(bmpArtist, null, artistbictrect, null);
		}
		
		// Every cell is filled faintly, at alpha up to 22–25 of 255 scaled by the fade. Button
		// cells also get a 5 px outline, and then an icon is drawn at an alpha specific to that
		// cell.
		if(!albumartgosterilsinmi){	
			for (int ik = 0; ik < HEXCOUNT; ik++){
				if( mCellMetrics[ik].isButton()){
					pnt.setAlpha(Math.round(alphaKatSayisi * 25));
					pnt.setStyle(Paint.Style.FILL);
		            canvas.drawPath(mCellMetrics[ik].PATHSSMALL, pnt);
					pnt.setStyle(Paint.Style.STROKE);
					pnt.setAlpha(Math.round(alphaKatSayisi * 30));
		            pnt.setStrokeWidth(5);
		            canvas.drawPath(mCellMetrics[ik].PATHSSMALL, pnt);
				}else{
					pnt.setAlpha(Math.round(alphaKatSayisi * 22));
					pnt.setStyle(Paint.Style.FILL);
		            canvas.drawPath(mCellMetrics[ik].PATHSSMALL, pnt);
				}
	            if(ik==btnplystop){
	            	pnt.setAlpha(Math.round(alphaKatSayisi * 150));
	            	pnt.setStrokeWidth(2);
	            	pnt.setStyle(Paint.Style.FILL);
	            	// While playing, the cell shows the pause icon, because that is the action a
	            	// tap would take.
	            	if(Playing){
	            		canvas.drawBitmap(ic_pause, null,mCellMetrics[ik].btniconrect , pnt );
	            	}else{
	            		canvas.drawBitmap(ic_ply, null,mCellMetrics[ik].btniconrect , pnt );
	            	}
	            }else if(ik==btnnextsong){
	            	pnt.setAlpha(Math.round(alphaKatSayisi * 255));
	            	pnt.setStrokeWidth(2);
	            	pnt.setStyle(Paint.Style.FILL);
	            	canvas.drawBitmap(ic_nextsong, null,mCellMetrics[ik].btniconrect , pnt );
				}else if(ik==btnprevioussong){
	            	pnt.setAlpha(Math.round(alphaKatSayisi * 255));
	            	pnt.setStrokeWidth(2);
	            	pnt.setStyle(Paint.Style.FILL);
	            	canvas.drawBitmap(ic_backsongbtn, null,mCellMetrics[ik].btniconrect , pnt );
	            }else if(ik==btnagain){
	            	// 1 repeat all, 2 repeat one, 3 repeat off
	            	pnt.setAlpha(Math.round(alphaKatSayisi * 255));
	            	pnt.setStrokeWidth(2);
	            	pnt.setStyle(Paint.Style.FILL);
	            	if(repeattip==1){
	            		canvas.drawBitmap(ic_againall, null,mCellMetrics[ik].btniconrect , pnt );
	            	}
	            	if(repeattip==2){
	            		canvas.drawBitmap(ic_againone, null,mCellMetrics[ik].btniconrect , pnt );
	            	}
	            	if( repeattip==3){
	            		canvas.drawBitmap(ic_againoff, null,mCellMetrics[ik].btniconrect , pnt );
	            	}
	            }else if(ik==btnshuffle){
	            	
	            	if(shuffleOn){
	            		pnt.setAlpha(Math.round(alphaKatSayisi * 255));
		            	pnt.setStrokeWidth(2);
		            	pnt.setStyle(Paint.Style.FILL);
		            	canvas.drawBitmap(ic_shuffleon, null,mCellMetrics[ik].btniconrect , pnt );
	            	}else{
	            		// Shuffle off reuses the same icon at lower alpha (100 instead of 255)
	            		// rather than a separate bitmap.
	            		pnt.setAlpha(Math.round(alphaKatSayisi * 100));
		            	pnt.setStrokeWidth(2);
		            	pnt.setStyle(Paint.Style.FILL);
		            	canvas.drawBitmap(ic_shuffleon, null,mCellMetrics[ik].btniconrect , pnt );
	            	}
				}else{
	            	// Non-button cells show a placeholder icon at alpha 70.
	            	pnt.setAlpha(Math.round(alphaKatSayisi * 70));
	            	pnt.setStrokeWidth(2);
	            	pnt.setStyle(Paint.Style.FILL);
	            	canvas.drawBitmap(ic_nobtn2, null,mCellMetrics[ik].btniconrect , pnt );
				}
			}
		// End if scope for alpha - album art
		}
		
		// FFT
		if((mfftbyte!=null) & (vizType==2)){
	            // Every 16th byte and the byte after it are read as the real and imaginary parts
	            // of one bin. For example, 1024 bytes give 64 bars spaced 64 px apart.
	            final int mDivisions = 16;
	            final int n = mfftbyte.length;
	            // The buffer is shared with the waveform mode and only ever grows, so a larger
	            // earlier allocation is reused; only the bars' own points are drawn.
	            if (mPoints == null || mPoints.length < n / mDivisions * 4 + 3) {
	                mPoints = new float[(n / mDivisions * 4 + 3)];
	            }
	            final boolean mTop=false;
	            for (int i = 0; i < n / mDivisions; i++) {
	                mPoints[i * 4] = i * 4 * mDivisions;
	                mPoints[i * 4 + 2] = i * 4 * mDivisions;
	                byte rfk = mfftbyte[ mDivisions  * i ];
	                byte ifk = mfftbyte[ mDivisions  * i + 1];
	                float magnitude = (rfk * rfk + ifk * ifk);
	                // The bar height is 2*dbValue-10, measured up from the strip's bottom. For
	                // example, re=6 and im=8 give a magnitude of 100 and log10 of 2; with
	                // bareqmaxheight 20, dbValue is 40 and the bar is 70 px tall.
	                int dbValue = (int) (bareqmaxheight * Math.log10(magnitude));
	                if (mTop) {
	                    mPoints[i * 4 + 1] = 0;
	                    mPoints[i * 4 + 3] = (dbValue * 2 - 10);
	                } else {
	                    mPoints[i * 4 + 1] = rcteq.height();
	                    mPoints[i * 4 + 3] = rcteq.height() - (dbValue * 2 - 10);
	                }
	            }
	            
	            // The count is 4 floats per bar, so any larger leftover part of the buffer is
	            // ignored.
	            canvas.drawLines(mPoints, 0, n / mDivisions * 4, pnteq);  
			// end draw fft
		}
		
		// Waveform
		if((mBytes!=null) & (vizType==1)){
	     // Each sample pair becomes one segment with 4 coordinates, and the segments together span
	     // the strip's full width.
	     if (mPoints == null || mPoints.length < mBytes.length * 4) {
	            mPoints = new float[mBytes.length * 4];
	     }
	     
	     for (int i = 0; i < mBytes.length - 1; i++) {
	            mPoints[i * 4] = rcteq.width() * i / (mBytes.length - 1);
	            mPoints[i * 4 + 1] = rcteq.height() / 2
	                    + ((byte) (mBytes[i] + 128)) * (rcteq.height() / 2) / 128;
	            mPoints[i * 4 + 2] = rcteq.width() * (i + 1) / (mBytes.length - 1);
	            mPoints[i * 4 + 3] = rcteq.height() / 2
	                    + ((byte) (mBytes[i + 1] + 128)) * (rcteq.height() / 2) / 128;
	       }
	     canvas.drawLines(mPoints, pnteq);
	     vizIsCleared=false;
	     
		}
		
	}
	
}
