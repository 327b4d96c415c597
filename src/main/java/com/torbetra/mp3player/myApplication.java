/*
 * Process-wide Application object that activities reach by casting getApplicationContext(). It
 * holds the music service reference together with its ServiceConnection and a bound flag, and it
 * unbinds through that connection. It can check whether a service class is running, and it keeps a
 * call counter that decides when to load and show a full-screen interstitial ad.
 */
package com.torbetra.mp3player;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ServiceConnection;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class myApplication extends Application {
	/**
	 * Set and read by activities through the accessors below; it is null until setmServ is called.
	 */
	private DGSMuzikService mServ;
	private ServiceConnection Scon;
	private boolean mIsBound = false;
	/**
	 * Counts calls to tamekranreklam since the process started and is never reset.
	 */
	private int tamekranreklamsayisi=0;
	
	public void setmServ(DGSMuzikService mServ) {
        this.mServ = mServ;
    }
	
	public DGSMuzikService getmServ() {
	    return mServ;
	}

	public ServiceConnection getScon() {
		return Scon;
	}

	public void setScon(ServiceConnection scon) {
		Scon = scon;
	}

	public boolean ismIsBound() {
		return mIsBound;
	}

	public void setmIsBound(boolean mIsBound) {
		this.mIsBound = mIsBound;
	}

	public myApplication() {	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public void doUnbindService() {
	    // Unbinding happens only while the flag is set, and the flag is then cleared, so repeated
	    // calls do nothing. The connection must already have been supplied through setScon.
	    if(mIsBound) {
	        // Detach our existing connection.
	        unbindService(Scon);
	        mIsBound = false;
	    }
	}
	public boolean isMyServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE asks for every running service, and each one is compared against the
	    // fully qualified class name.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	public int getTamekranreklamsayisi() {
		return tamekranreklamsayisi;
	}
	public void TamEkranReklamSayisiArttir() {
		this.tamekranreklamsayisi++;
	}

	public void tamekranreklam(Context ctx){
		// An ad is requested only when the counter mod 5 equals 2. Starting from 0, that is the
		// 3rd, 8th and 13th call, and so on.
		if(getTamekranreklamsayisi() % 5==2){
			final InterstitialAd interstitial;
			interstitial = new InterstitialAd(ctx);
			interstitial.setAdUnitId("YOUR_AD_UNIT_ID");	
			AdRequest.Builder adbld=new AdRequest.Builder();
			adbld.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			adbld.addTestDevice("YOUR_TEST_DEVICE_ID");
			AdRequest adRequestInterstitialAd=adbld.build();
			interstitial.loadAd(adRequestInterstitialAd);
			// Showing is deferred to onAdLoaded because the ad cannot be displayed until the load
			// completes.
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					interstitial.show();
				}
			});
		}
		// The increment runs on every call, including calls that request no ad.
		TamEkranReklamSayisiArttir();
	}
	
}
