/*
 * Shows a splash image, asks Play for update information, and opens the main screen once no update
 * is needed or an immediate update flow returns. onCreate sends the first query. Its success path
 * decides between launching the update flow and calling goToMain, and its failure path calls
 * goToMain. onResume queries again, to resume an update that is already running. goToMain fades
 * the image in over four seconds and only then starts MainActivity and finishes.
 */
package com.miridor.krishnabhajan.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.miridor.krishnabhajan.MainActivity;
import com.miridor.krishnabhajan.R;

public class SplashActivity extends AppCompatActivity {

	/**
	 * Created in onCreate and queried again on every onResume, so onCreate must run first.
	 */
	public AppUpdateManager updateManager;
	public Context context;
	public SplashActivity splashActivity;
	public ImageView splashImage;
	public ObjectAnimator fadeAnimator;
	public Animator.AnimatorListener animationListener;
	/**
	 * Request code that ties the update flow's result back to onActivityResult.
	 */
	public int updateRequestCode = 101;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that startUpdateFlowForResult receives this activity as the host for its result.
		splashActivity = this;
		context = this;
		setContentView(R.layout.activity_splash);
		splashImage = findViewById(R.id.imgSplash);
		updateManager = AppUpdateManagerFactory.create(context);

		try {
			Task<AppUpdateInfo> appUpdateInfoTask = updateManager.getAppUpdateInfo();
			appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<AppUpdateInfo>() {
				@Override
				public void onSuccess(AppUpdateInfo appUpdateInfo) {
					onUpdateInfoLoaded(appUpdateInfo);
				}
			});

			// A failed query still leads to the main screen instead of leaving the splash on
			// screen.
			appUpdateInfoTask.addOnFailureListener(TaskExecutors.MAIN_THREAD,
					new OnFailureListener() {
						@Override
						public void onFailure(Exception ex) {
							ex.printStackTrace();
							goToMain();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		splashActivity = this;
		// This also runs at first launch, right after onCreate, so two queries are in flight at
		// once. Only this one can restart a flow.
		Task<AppUpdateInfo> appUpdateInfoTask = updateManager.getAppUpdateInfo();
		appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<AppUpdateInfo>() {
			@Override
			public void onSuccess(AppUpdateInfo appUpdateInfo) {
				onUpdateInfoResumed(appUpdateInfo);
			}
		});
	}
	
	public void onUpdateInfoLoaded(AppUpdateInfo appUpdateInfo) {
		// When this check passes, navigation waits for the update flow to return through
		// onActivityResult; otherwise, or when the flow cannot be launched, the app goes straight
		// to the main screen.
		if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
				&& appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

			try {
				updateManager.startUpdateFlowForResult(appUpdateInfo,
						AppUpdateType.IMMEDIATE, splashActivity, updateRequestCode);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
				goToMain();
			}
		} else {
			goToMain();
		}
	}

	public void onUpdateInfoResumed(AppUpdateInfo appUpdateInfo) {
		try {
			// A developer-triggered update already in progress is relaunched as an immediate flow.
			// Its result also reaches onActivityResult.
			if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
				updateManager.startUpdateFlowForResult(appUpdateInfo,
						AppUpdateType.IMMEDIATE, splashActivity, updateRequestCode);
			}
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, accepted or cancelled, continues to the main screen.
		if (requestCode == updateRequestCode) {
			goToMain();
		}
	}

	public void goToMain(){
		// The listener only acts when the animation ends. Cancel and repeat do nothing.
		animationListener = new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) { }

			@Override
			public void onAnimationEnd(Animator animator) {

				// finish() takes the splash off the back stack, so Back from the main screen does
				// not return here.
				Intent mainPage = new Intent();
				mainPage.setClass(getApplicationContext(), MainActivity.class);
				startActivity(mainPage);
				finish();
			}

			@Override
			public void onAnimationCancel(Animator animator) { }

			@Override
			public void onAnimationRepeat(Animator animator) { }
		};
		// Alpha moves through the keyframes 0, 0.3, 0.4, 0.5 and 1 across 4000 ms. The
		// accelerate-decelerate curve slows the start and the finish.
		fadeAnimator = ObjectAnimator.ofFloat(splashImage,"alpha",0f, 0.3f, 0.4f, 0.5f, 1f);
		fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		fadeAnimator.setDuration(4000);
		fadeAnimator.addListener(animationListener);
		fadeAnimator.start();
	}
}
