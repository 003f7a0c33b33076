/*
 * Runs a press-and-hold scan screen that plays a sound and sweeps a scan line while a finger is
 * held on the scanner image, and steps a gauge image through frames ray_1 to ray_19. If the
 * animation reaches its end before the finger lifts, the screen vibrates and runs a one-second
 * progress dialog, then opens SecondActivity and finishes. Touch, animation and tick callbacks all
 * run on the UI thread and share a set of flags: checkStatus, check, counting, touch_check, count,
 * ms, count1 and the current mediaPlayer. The order is: a press starts anim1, its start callback
 * rearms the countdown, and the tick loop advances the gauge. A lift then stops everything, or the
 * animation end leads to the result.
 */
package com.jalrolio.apps.finger.blood.sugar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {

	ImageView ScanLine;
	ImageView PrintIcon;
	ImageView scanner,info;
	ImageView thermometer;
	SeekBar seek;
	/**
	 * Cleared on every press and lift. It is set in onAnimationEnd only when no lift happened, and
	 * it gates the result step.
	 */
	Boolean checkStatus = true;
	/**
	 * Set on every lift and cleared on every press. onAnimationEnd reads it to tell a completed
	 * hold from an interrupted one.
	 */
	Boolean check = false;
	double counter;
	double checker;
	
	/**
	 * count and ms form a two-stage countdown run by animate(). count1 rises by 8 per tick and
	 * picks the gauge frame.
	 */
	int count=0;
	int ms=0;
	int count1=0;
	/**
	 * While false, the tick loop keeps rescheduling but changes nothing.
	 */
	private Boolean counting = true;
	/**
	 * Off while the help popup is open, so scanner touches are ignored.
	 */
	private Boolean touch_check = true;
	
	    private AdView adview;
	    private LinearLayout adLayout;
	    private ProgressDialog dialog;
	    private MediaPlayer mediaPlayer;
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView. Otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));

		// Find the Ad Container
		adLayout = (LinearLayout) findViewById(R.id.adLayout);

		// Add the adView to it
		adLayout.addView(adview);

		// Initiate a generic request to load it with an ad
		adview.loadAd(new AdRequest.Builder().build());

		ScanLine = (ImageView)findViewById(R.id.scan_line);
		PrintIcon = (ImageView)findViewById(R.id.print_icon);
		scanner = (ImageView)findViewById(R.id.scanner);
		thermometer = (ImageView)findViewById(R.id.seekbarImg1);
		info = (ImageView)findViewById(R.id.info);
		
		info.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With touch_check false the scanner listener returns false, so presses do
					// nothing until Dismiss is tapped. Making info unclickable stops a second
					// popup from opening.
					touch_check = false;
		        	info.setClickable(false);
		        	LayoutInflater layoutInflater 
		        	 = (LayoutInflater)getBaseContext()
		        	  .getSystemService(LAYOUT_INFLATER_SERVICE);  
		        	    final View popupView = layoutInflater.inflate(R.layout.popup, null);
		        	    final PopupWindow popupWindow = new PopupWindow(
		        	      popupView, 
		        	      LayoutParams.WRAP_CONTENT, 
		        	      LayoutParams.WRAP_CONTENT);
		        	    
		        	    TextView pop_up_gun = (TextView)popupView.findViewById(R.id.pop_up_gun);
		        	    
		        	    TextView scroll_text = (TextView)popupView.findViewById(R.id.scroll_text);
		        	    scroll_text.setTextSize(10);
		        	    scroll_text.setTextColor(Color.WHITE);
		        		
		        	    pop_up_gun.setText("How to Use");
		        	    
		        	    Read_File Rf = new Read_File(getBaseContext());
		        		
		        	    // The text of info.txt, as returned by Read_File, fills the scrolling help
		        	    // view.
		        	    String str=Rf.LoadData("info.txt");
		        		
		        		scroll_text.setText(str);
		        		Button btnDismiss = (Button)popupView.findViewById(R.id.dismiss);
		        	    btnDismiss.setOnClickListener(new Button.OnClickListener(){
							public void onClick(View v) {
								touch_check = true;
				        		info.setClickable(true);
								popupWindow.dismiss();
								
							}});
		        	    
		        	    popupWindow.showAtLocation(info, Gravity.CENTER, 0, 0);
					
				}
			});
		
		
		
		// Starts the 100 ms tick loop once. It reschedules itself until the activity finishes and
		// does work only while counting is true.
		animate();		

	// animation start here
		final Animation anim1 = AnimationUtils.loadAnimation(this, R.drawable.move_anim);
		
		anim1.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Rearms the tick loop. With count 4 and ms 0, the first tick sets ms to 20 and
				// count to 3, and count then drops every 21 ticks. It reaches -1 on tick 85, and
				// tick 86 clears counting, so the loop advances for about 8.5 s.
				count=4;
				ms=0;	
				counting = true;
				thermometer.setVisibility(ImageView.VISIBLE);
			
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				Toast.makeText(getApplicationContext(), "Repeat Method", Toast.LENGTH_SHORT).show();
				Log.e("Repeat Method", "Repeat Method");
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				Log.e("Animation End", "Animation End");
				// A sound that has already ended was released and cleared on completion.
				if(mediaPlayer != null)
					mediaPlayer.stop();
				// check is true here only if the finger lifted after the last press. In that case
				// checkStatus stays false and no result is shown, so only a hold that lasts the
				// full animation reaches the next step.
				if(!check){
					checkStatus = true;
				}
				if(checkStatus){
					scanner.setImageResource(R.drawable.box_green);
					Vibrator v = (Vibrator) MainActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
			        v.vibrate(100);
					 // Runs only once per completed hold, because the next press clears
					 // checkStatus again.
					 new CalculateTask().execute();
				}
				counter=0;
			}
		});
		
		scanner.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes ACTION_DOWN, so this listener also receives the
				// ACTION_UP. Returning false lets the touch pass on unhandled.
				if(touch_check){
				scanner.setImageResource(R.drawable.box_green);
				PrintIcon.setVisibility(PrintIcon.VISIBLE);
				// Draws the scan line above its sibling views so the sweep is not hidden by the
				// scanner image.
				ScanLine.bringToFront();
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN :
						PrintIcon.setImageResource(R.drawable.green_thumb);
						playSound(R.raw.scanning);
						// Starting anim1 fires onAnimationStart, which sets count to 4 and
						// counting to true.
						ScanLine.startAnimation(anim1);
						check = false;
						checkStatus = false;
						break;
						
					case MotionEvent.ACTION_UP :
						Log.e("Action up","Action up");
						checkStatus = false;
						if(mediaPlayer != null)
							mediaPlayer.stop();
						// Stopping counting freezes the gauge. Zeroing count1 makes the next press
						// begin again at ray_1, since the first tick after rearming sets count1 to
						// 8.
						counting = false;
						count1=0;
						thermometer.setVisibility(ImageView.INVISIBLE);
						scanner.setImageResource(R.drawable.box_red);
						PrintIcon.setImageResource(R.drawable.red_thumb);
						// checkStatus was cleared two lines above, so check is always set on a
						// lift.
						if(!checkStatus)
							check = true;
						
						scanner.setImageResource(R.drawable.box_red);
						PrintIcon.setImageResource(R.drawable.red_thumb);
						ScanLine.clearAnimation();
						break;
				}
				return true;
				}
				else
				return false;
			}
		});
		

	}
	
	/**
	 * Ticks every 100 ms and schedules the next tick, whether or not counting is set, until the
	 * activity finishes.
	 * While counting is true, ms counts down and reloads to 20 below zero, taking one off count
	 * each time. Counting stops once count is negative.
	 */
	private void animate(){
		// A no-argument Handler binds to the calling thread's looper. Here that is the main
		// thread, so the Runnable can change views.
		final Handler handler = new Handler();
	    handler.postDelayed(new Runnable() {
	      @Override 
	      public void run() {
	    	  if(counting){
	            ms--;
	    		// At startup count and ms are 0, so the first tick sets count to -1 and the second
	    		// clears counting. The loop then idles until an animation start rearms it.
	    		if(count<0){
	    			counting = false;
	    		}
	    		else{
	    			if(ms<0)
	    			{
	    				ms=20;
	    				count--;
	    			}
	    			
	    			
	    			// Values 8 to 152 map to ray_1 to ray_19, one frame per 100 ms tick, about 1.9
	    			// s in all. Above 152 no branch matches, so ray_19 stays shown.
	    			count1 = count1+8;
	    			if(count1 == 8){
	    				thermometer.setImageResource(R.drawable.ray_1);
	    			}else if(count1 == 16){
	    				thermometer.setImageResource(R.drawable.ray_2);
	    			}else if(count1 == 24){
	    				thermometer.setImageResource(R.drawable.ray_3);
	    			}else if(count1 == 32){
	    				thermometer.setImageResource(R.drawable.ray_4);
	    			}else if(count1 == 40){
	    				thermometer.setImageResource(R.drawable.ray_5);
	    			}else if(count1 == 48){
	    				thermometer.setImageResource(R.drawable.ray_6);
	    			}else if(count1 == 56){
	    				thermometer.setImageResource(R.drawable.ray_7);
	    			}else if(count1 == 64){
	    				thermometer.setImageResource(R.drawable.ray_8);
	    			}else if(count1 == 72){
	    				thermometer.setImageResource(R.drawable.ray_9);
	    			}else if(count1 == 80){
	    				thermometer.setImageResource(R.drawable.ray_10);
	    			}else if(count1 == 88){
	    				thermometer.setImageResource(R.drawable.ray_11);
	    			}else if(count1 == 96){
	    				thermometer.setImageResource(R.drawable.ray_12);
	    			}else if(count1 == 104){
	    				thermometer.setImageResource(R.drawable.ray_13);
	    			}else if(count1 == 112){
	    				thermometer.setImageResource(R.drawable.ray_14);
	    			}else if(count1 == 120){
	    				thermometer.setImageResource(R.drawable.ray_15);
	    			}else if(count1 == 128){
	    				thermometer.setImageResource(R.drawable.ray_16);
	    			}else if(count1 == 136){
	    				thermometer.setImageResource(R.drawable.ray_17);
	    			}else if(count1 == 144){
	    				thermometer.setImageResource(R.drawable.ray_18);
	    			}else if(count1 == 152){
	    				thermometer.setImageResource(R.drawable.ray_19);
	    			}

	    		}
	    		
	    	  }
	        // Once finish() has been called, for example in onPostExecute, the chain stops
	        // rescheduling itself.
	        if(!isFinishing())
	        	animate();
	      }    
	    }, 100);
	}
	
	/**
	 * Runs after onCreate and on every return to the foreground, so the scanner always reappears
	 * in its red idle state.
	 */
	protected void onStart() {
		super.onStart();
		scanner.setImageResource(R.drawable.box_red);
		PrintIcon.setImageResource(R.drawable.red_thumb);
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs off it. The
	 * dialog field carries the progress dialog from the first step to the last.
	 */
	private class CalculateTask extends AsyncTask<Void, Void, Void> {

		  protected void onPreExecute() {
           
			 dialog = ProgressDialog.show(MainActivity.this, "", 
                     "Calculating ...", true);
			 dialog.show();

		
		    }

		  @Override
		  protected Void doInBackground(Void... param) {
		   
		    	try {
					// The one-second sleep is the only background work. It keeps the "Calculating"
					// dialog on screen.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    
		   return null;
		  }

		  protected void onPostExecute(Void unused) {

			  dialog.dismiss();
			  Intent second = new Intent(getApplicationContext(),SecondActivity.class);
			  startActivity(second);
			  // Removing this activity from the back stack means Back from SecondActivity does not
			  // return to the scanner.
			  finish();
		  }
	}
	
	/**
	 * Plays the raw resource with the given id. A new player is created for each press, after the
	 * previous one is released, and any exception is ignored.
	 */
	public void playSound(int id){
		try {
           
            // A player that completed was already released and cleared.
            if(mediaPlayer != null)
            	mediaPlayer.release();
            
            // MediaPlayer.create returns null when the resource cannot be prepared. The next call
            // then throws, and the empty catch turns that into silence.
            mediaPlayer = MediaPlayer.create(this, id);
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
          
            // On completion the listener releases the player and clears the field. This lets the
            // null checks in onAnimationEnd, in the lift branch and in the next playSound skip a
            // released player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.release();
                    mediaPlayer = null;
                }
            });
        } catch (Exception e) {
            
        }
	}
	    
}
