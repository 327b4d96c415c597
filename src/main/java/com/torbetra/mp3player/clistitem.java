/*
 * Holds the data for one list row: heading and subheading text, two drawable resource ids and an
 * optional album-art bitmap. The list screens fill it and hand it to myListAdapter.
 */
package com.torbetra.mp3player;

import android.graphics.Bitmap;

public class clistitem {
	
	/**
	 * May be null: the genre screen always passes null, and other screens pass whatever
	 * helper.getAlbumart returns.
	 */
	Bitmap bmpAlbumArt;
	
	public Bitmap getBmpAlbumArt() {
		return bmpAlbumArt;
	}
	public void setBmpAlbumArt(Bitmap bmpAlbumArt) {
		this.bmpAlbumArt = bmpAlbumArt;
	}
	public int getImgLeft() {
		return imgLeft;
	}
	public void setImgLeft(int imgLeft) {
		this.imgLeft = imgLeft;
	}
	public int getImgRight() {
		return imgRight;
	}
	public void setImgRight(int imgRight) {
		this.imgRight = imgRight;
	}
	private String baslik;
	private String altbaslik;
	/**
	 * Drawable resource ids, not bitmaps. The list screens pass their category icon on the left
	 * and notamavicam on the right.
	 */
	private int imgLeft;
	private int imgRight;
	public clistitem(String baslik,String altbaslik,int pimgleft,int pimgright,Bitmap tbmpAlbumArt) {
		this.baslik =baslik;
		this.altbaslik = altbaslik;
		this.imgLeft = pimgleft;
		this.imgRight = pimgright;
		this.bmpAlbumArt = tbmpAlbumArt;
	}
	public String getBaslik() {
		return baslik;
	}
	public void setBaslik(String baslik) {
		this.baslik = baslik;
	}
	public String getAltbaslik() {
		return altbaslik;
	}
	public void setAltbaslik(String altbaslik) {
		this.altbaslik = altbaslik;
	}  
}
