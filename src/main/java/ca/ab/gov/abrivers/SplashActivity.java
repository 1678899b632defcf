package ca.ab.gov.abrivers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ca.ab.gov.abrivers.fragments.DisclaimerDialogFragment;
import ca.ab.gov.abrivers.listeners.ConfirmOrCancelDialogListener;
import ca.ab.gov.abrivers.service.DisclaimerManifestLoader;
import ca.ab.gov.abrivers.utils.MapBuilder;
import ca.ab.gov.abrivers.utils.SharedPrefs;

import javax.inject.Inject;

/**
 * Splash screen that gates entry to BasinsActivity on the stored disclaimer acceptance; accepted
 * users move on after a delay, others must confirm the disclaimer dialog first.
 */
public class SplashActivity extends AppCompatActivity
{

	/**
	 * Constants
	 */
	private static final String PREF_DISCLAIMER_ACCEPTED = "disclaimer_accepted";
	private static final long SPLASH_DURATION = 2000;

	/**
	 * Fields
	 */
	@Inject
	SharedPrefs sharedPrefs;
	@Inject
	DisclaimerManifestLoader disclaimerManifestLoader;
	private FragmentManager fm;
	private DisclaimerDialogFragment disclaimerDialog;
	private Handler handler;
	private Runnable splashRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		// Injection must run before any use of sharedPrefs, which the dialog listener and onResume
		// both read.
		BasinsApp.getAppComponent().inject(this);
		fm = getSupportFragmentManager();
		// A dialog restored after rotation or process death cannot rebuild its listener (below), so
		// it goes, and onResume shows the new one in its place.
		Fragment restoredDialog = fm.findFragmentByTag("disclaimer_confirmed");
		if(restoredDialog != null){
			fm.beginTransaction().remove(restoredDialog).commitNow();
		}

		// The window feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		setContentView(R.layout.activity_splash);

		// The listener is Parcelable only to satisfy the dialog's argument type; it writes
		// nothing, so it cannot be rebuilt from a parcel.
		disclaimerDialog = DisclaimerDialogFragment.newInstance("default", new ConfirmOrCancelDialogListener()
		{
			@Override
			public void onConfirmButtonPressed(){
				BasinsApp.logFlurryEvent("Disclaimer", MapBuilder.build()
					.add("Accepted", "true")
					.map());
				// Acceptance is persisted before leaving so later launches skip the dialog and
				// take the timed path.
				sharedPrefs.markDisclaimerAccepted();
				// Start the basins activity
				startActivity(new Intent(getApplicationContext(), BasinsActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
				// Do not allow the back button to bring this activity back
				finish();
			}


			@Override
			public void onCancelButtonPressed(){
				BasinsApp.logFlurryEvent("Disclaimer", MapBuilder.build()
					.add("Accepted", "false")
					.map());
				// The disclaimer has not been accepted, therefore we finish the app
				finish();
			}

			@Override
			public int describeContents(){
				return 0;
			}

			@Override
			public void writeToParcel(Parcel parcel, int flags){

			}
		});

		// The handler is bound to the main looper, so the runnable runs on the UI thread.
		handler = new Handler();
		splashRunnable = new Runnable()
		{
			@Override
			public void run(){
				// Start the basins activity
				startActivity(new Intent(getApplicationContext(), BasinsActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
				finish();
			}
		};
	}

	@Override
	protected void onStart(){
		super.onStart();
		BasinsApp.startFlurrySession(this);
	}

	@Override
	protected void onStop(){
		super.onStop();
		BasinsApp.endFlurrySession(this);
	}

	@Override
	public void onPause(){
		super.onPause();
		// Dropping the pending runnable here stops BasinsActivity from launching while the splash
		// is in the background; onResume posts it again.
		handler.removeCallbacks(splashRunnable);
	}

	@Override
	public void onResume(){
		super.onResume();
		// Check whether the disclaimer has been accepted
		if(sharedPrefs.isDisclaimerAccepted()){
			handler.postDelayed(splashRunnable, SPLASH_DURATION);
		}
		else if(!disclaimerDialog.isAdded()){
			disclaimerDialog.show(fm, "disclaimer_confirmed");
		}
		// else wait for the user to decide
	}

	@Override
	public void onBackPressed(){
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent){
		// Check whether the disclaimer has been accepted
		if(sharedPrefs.isDisclaimerAccepted()){
			// Each touch posts another delayed runnable without removing the earlier one, so
			// several launches may be queued.
			handler.postDelayed(splashRunnable, SPLASH_DURATION);
		}
		else if(!disclaimerDialog.isAdded()){
			disclaimerDialog.show(fm, "disclaimer_confirmed");
		}
		// else wait for the user to decide
		return true;
	}
}
