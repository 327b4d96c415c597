/*
 * Adapter that renders a list of clistitem rows for a ListView. Each row is inflated from the
 * listitem layout and filled with a header, a subheader, a left image and a right image. The
 * header and subheader sizes in sp are fixed for the adapter's lifetime, and a subheader size of 0
 * hides the subheader entirely. Album art, when present, takes priority over the left icon
 * resource.
 */
package com.torbetra.mp3player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class myListAdapter extends BaseAdapter {
	private List<clistitem> mlistitems;
	private LayoutInflater mInflater;
	private float shTextsize;
	private float hTextSize;
	public myListAdapter(Activity activity,List<clistitem> mlistitems,float headerTextSizeasSP,float subHeaderTextSizeasSP){
		mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The caller's list is stored as is; later changes to it are read on the next getView
		// call.
		this.mlistitems=mlistitems;
		hTextSize=headerTextSizeasSP;
		shTextsize=subHeaderTextSizeasSP;
	}
	@Override
	public int getCount() {
		return mlistitems.size();
	}

	@Override
	public Object getItem(int position) {
		return mlistitems.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call; convertView is not reused.
		View satirView=mInflater.inflate(R.layout.listitem, null);
		TextView textView = (TextView)satirView.findViewById(R.id.textView1);
		TextView textView2 = (TextView)satirView.findViewById(R.id.textView12);
		ImageView imgleft = (ImageView)satirView.findViewById(R.id.imageView1);
		ImageView imgRight = (ImageView)satirView.findViewById(R.id.imageView2);
		clistitem citem=mlistitems.get(position);
		textView.setText(citem.getBaslik());
		textView2.setText(citem.getAltbaslik());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, hTextSize);
		// Size 0 acts as a switch. GONE also frees the subheader's space in the row.
		if(shTextsize==0){
			textView2.setVisibility(View.GONE);
		}
		else{
			textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, shTextsize);
		}
		Bitmap bmpAlb=citem.getBmpAlbumArt();
		//Eğer Album artjpeg olmadığı anlamında bmp null ise imgleft e icon'u getirir.
		if(bmpAlb==null  &(citem.getImgLeft()!=0))
		{
			imgleft.setImageResource(citem.getImgLeft());
		}
		// A resource id of 0 means no icon, which leaves the layout's default image in place.
		if(citem.getImgRight()!=0)
		{
			imgRight.setImageResource(citem.getImgRight());
		}
		// The bitmap is set after any icon, so album art always replaces the left resource.
		if(bmpAlb!=null)
		{
			imgleft.setImageBitmap(bmpAlb);
		}
		return satirView;
	}
}
