/*
 * Shows one result image chosen at random from Utils.Images, with a banner ad and an interstitial
 * ad. The share button opens a popup whose Save, Share and Cancel buttons write the image to
 * external storage, send it through a share chooser, or close the popup. Each of those buttons,
 * and Back, shows the interstitial if one is loaded. Closing the interstitial requests the next
 * one. img_no is picked once in onCreate and used by the display, the popup, sharing and saving,
 * so all of them use the same image.
 */
package com.jalrolio.apps.finger.blood.sugar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;

public class SecondActivity extends Activity {
	
	private Typeface tf; 
	public int img_no;
	/**
	 * Begins and ends with a slash because saveToGallery appends it directly to the storage path
	 * and then appends a file name after it.
	 */
	private String newFolder = "/Blood Sugar Scanner/";
	Button share_btn;
	ImageView img;
	 private AdView adview;
	 private LinearLayout adLayout;
	 InterstitialAd mInterstitialAd;
	 private static final String DEV_HASH = "76BHYBEB6J2RT5D84766VFBYQJUEI";
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.second_activity);
		// The ad unit must be set before requestNewInterstitial calls loadAd.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.adMobInterstitialId));

		// Create ad request.
		requestNewInterstitial() ;

		// Load a new interstitial once the current one is closed.
		mInterstitialAd.setAdListener(new AdListener() {

		    @Override
		    public void onAdClosed() {
		    	// Reloading on close keeps an ad ready for the next button press or Back.
		    	requestNewInterstitial() ;  
		        super.onAdClosed();
		    }});
		
		//Ads
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));

		// Find the Ad Container
		adLayout = (LinearLayout) findViewById(R.id.adLayout);

		// Add the adView to it
		adLayout.addView(adview);

		// Initiate a generic request to load it with an ad
		adview.loadAd(new AdRequest.Builder().build());
		
		tf = Typeface.createFromAsset(getAssets(), "DigitalDismay.otf");
		
		img = (ImageView)findViewById(R.id.img);
		share_btn = (Button)findViewById(R.id.share_btn);
		
		Random r1 = new Random();
		// nextInt(22) returns 0 to 21 inclusive, so img_no indexes the first 22 entries of
		// Utils.Images.
		img_no = r1.nextInt(22 - 0) + 0;
		try {			
			img.setImageResource(Utils.Images[img_no]);
		} catch (Exception e) {
		// If the lookup or setImageResource throws, p7 is shown. img_no keeps the drawn index.
		img.setImageResource(R.drawable.p7);
		}
		share_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater layoutInflater 
        	 = (LayoutInflater)getBaseContext()
        	  .getSystemService(LAYOUT_INFLATER_SERVICE);  
        	    final View popupView = layoutInflater.inflate(R.layout.share_dialog, null);
        	    final PopupWindow popupWindow = new PopupWindow(
        	      popupView, 
        	      LayoutParams.WRAP_CONTENT, 
        	      LayoutParams.WRAP_CONTENT);
        	    
        	    ImageView res_img = (ImageView)popupView.findViewById(R.id.res_img);
        	    Button btnSave = (Button)popupView.findViewById(R.id.dialog_save_btn);
        	    Button btnShare = (Button)popupView.findViewById(R.id.dialog_share_btn);
        	    Button btnDismiss = (Button)popupView.findViewById(R.id.dialog_cancel_btn);
        	    
        	    res_img.setImageResource(Utils.Images[img_no]);
        	    
        	    
        	    btnSave.setOnClickListener(new Button.OnClickListener(){
        	    	public void onClick(View v) {
        	    		// Saving runs synchronously on the UI thread before the interstitial is
        	    		// shown and the popup closes.
        	    		saveToGallery();	
        	    		if (mInterstitialAd.isLoaded()) {
        	    		    mInterstitialAd.show();
        	    		}
        	    		popupWindow.dismiss();
        	    	}});
        	    
        	    
        	    btnShare.setOnClickListener(new Button.OnClickListener(){
        	    	public void onClick(View v) {
        	    		if (mInterstitialAd.isLoaded()) {
        	    		    mInterstitialAd.show();
        	    		}
        	    		// The chooser opens while the popup stays up. Only Save and Cancel dismiss
        	    		// it.
        	    		btnShareOnClick();
        		    	 
        	    	}});
        	    
        	    btnDismiss.setOnClickListener(new Button.OnClickListener(){
        	    	public void onClick(View v) {
        	    		if (mInterstitialAd.isLoaded()) {
        	    		    mInterstitialAd.show();
        	    		}
        		    	popupWindow.dismiss();
        		    }});

            popupWindow.showAtLocation(share_btn, Gravity.CENTER, 0, 0); 
			}

		});
		
	}
	
private void btnShareOnClick(){
        
	    String url = "https://play.google.com/store/apps/details?id=com.jalrolio.apps.finger.blood.pressure";

        // The android.resource URI is made from the package name and the numeric resource id of
        // the chosen image.
        Uri imageUri = Uri.parse("android.resource://" + getPackageName() + "/drawable/"
                        + Utils.Images[img_no]);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, "Finger Blood Pressure");
        // Intent extras are keyed by name, so this value replaces the EXTRA_TEXT set on the line
        // above. Only the text with the link is sent.
        share.putExtra(Intent.EXTRA_TEXT,
                        "Finger Blood Pressure Available here.."
                                        + "Play Link \n" + url);
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.setType("image/*");
        // Grants the receiving app read access to the image URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivity(Intent.createChooser(share, "Share This Image Via"));
        
}

/**
 * Writes the current image under newFolder on external storage and then shows where. Any failure
 * is only printed.
 */
public void saveToGallery () {
		
		    // Decodes the chosen drawable into a full bitmap before any file work starts.
		    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Utils.Images[img_no]);
		    try {
		    	 String path = Environment.getExternalStorageDirectory().toString();
		    	 File imgDirectory = new File(Environment.getExternalStorageDirectory()+newFolder);
		    	 // mkdirs returns false when the folder already exists. The result is not checked,
		    	 // so the write goes ahead either way.
		    	 imgDirectory.mkdirs();
		    	 
		    	 Calendar c = Calendar.getInstance(); 
		    	 int seconds = c.get(Calendar.SECOND);
		    	 // HOUR_OF_DAY is the 24-hour field, and values are not zero-padded, so 3:05:09 PM
		    	 // gives "15-5-9.png".
		    	 int hour = c.get(Calendar.HOUR_OF_DAY);
		    	 int min = c.get(Calendar.MINUTE);
		    	 
		    	 
		    	 String time = String.valueOf(hour) +"-"+ String.valueOf(min)+"-"+String.valueOf(seconds);
		    	 
		         // Gives a path such as "<storage>/Blood Sugar Scanner/15-5-9.png". Two saves in
		         // the same second get the same name, and FileOutputStream overwrites the earlier
		         // file.
		         File file = new File(path, newFolder + time + ".png");
		         
		         OutputStream fOut = new FileOutputStream(file);
		         // PNG is lossless, so the quality value of 100 has no effect on the output.
		         bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		         fOut.flush();
		         fOut.close();
		         Toast.makeText(this, "saved at: "+  file.getAbsolutePath(), Toast.LENGTH_LONG).show();
		        
			} catch (Exception e) {
				e.printStackTrace();
			}
		    
		    
}

private void requestNewInterstitial() {
    // Builds a request that also registers one test device.
    AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice("oF6W1BDMSVWF8kywvUKdnR5Z1ic=")
        .build();

    mInterstitialAd.loadAd(adRequest);
  }

public void onBackPressed() {	
		// The base call finishes the activity. After that the interstitial is shown if one is
		// loaded.
		super.onBackPressed();
		if (mInterstitialAd.isLoaded()) {
    		    mInterstitialAd.show();
    		}
}
	 
}
