package com.android.launcher3.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.android.launcher3.Launcher;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.elnefen.theme.R;

/**
 * Handles license check results. It stores the licensed flag and, for a retry or unlicensed
 * result, shows a blocking dialog.
 */
public class MyLicenseCheckerCallback implements LicenseCheckerCallback {

	private Activity mActivity;
	private Handler mHandler;

	public MyLicenseCheckerCallback(Activity acitvity, Handler handler) {
		mActivity = acitvity;
		mHandler = handler;
	}

	@Override
	public void allow(int policyReason) {
		// The flag is stored before the finishing check, so the grant persists even while the
		// activity is closing.
		ProviderConfig.setAppLicensed(mActivity, true);
		if (mActivity.isFinishing()) {
			// Don't update UI if Activity is finishing.
			return;
		}

	}

	@Override
	public void dontAllow(int policyReason) {
		if (mActivity.isFinishing()) {
			// Don't update UI if Activity is finishing.
			return;
		}
		// Any other reason leaves the stored flag unchanged and shows nothing.
		if (policyReason == Policy.RETRY) {
			// If the policy response is caused by a transient error, allow the
			// user to try again.
			displayDialog(true);
		} else if (policyReason == Policy.LICENSED) {
			ProviderConfig.setAppLicensed(mActivity, true);
		} else if (policyReason == Policy.NOT_LICENSED) {
			// If the response indicates a non-transient error, direct the user
			// to buy
			// the proper application. If the problem isn't with the
			// application then allow the user to exit.
			ProviderConfig.setAppLicensed(mActivity, false);
			displayDialog(false);
		}
	}

	/**
	 * Errors change neither the stored flag nor the UI.
	 */
	@Override
	public void applicationError(int errorCode) {
		if (mActivity.isFinishing()) {
			// Don't update UI if Activity is finishing.
			return;
		}
	}

	/**
	 * Display the dialog on the main thread of Looper.
	 * 
	 * @param retry
	 *            true if the retry button should be displayed
	 */
	private void displayDialog(final boolean retry) {
		// The checker may report from a background thread, so posting to mHandler runs the dialog
		// on that handler's Looper.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				int id = (retry) ? 1 : 0;
				showDialog(id);
			}
		});
	}

	/**
	 * Create and show the unlicensed dialog.
	 * 
	 * @param id
	 *            1 if the "retry" button should be displayed
	 */
	private void showDialog(int id) {
		final boolean retryFlag = (id == 1) ? true : false;
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
				.setTitle(R.string.unlicensed_dialog_title)
				.setMessage(
						retryFlag ? R.string.unlicensed_dialog_retry_body
								: R.string.unlicensed_dialog_body);
		Dialog dialog = builder.setPositiveButton(
				retryFlag ? R.string.retry_button : R.string.buy_button,
				new DialogInterface.OnClickListener() {
					boolean mRetry = retryFlag;

					public void onClick(DialogInterface dialog, int which) {
						// Retry rechecks only when the activity is a Launcher; otherwise the
						// dialog just closes.
						if (mRetry) {
							// check again
							if (mActivity instanceof Launcher) {
								((Launcher) mActivity).doCheck();
							}
						} else {
							// Opens the store page for this package, then closes the activity.
							Intent marketIntent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://market.android.com/details?id="
											+ mActivity.getPackageName()));
							mActivity.startActivity(marketIntent);
							mActivity.finish();
						}
					}

				}).setNegativeButton(R.string.quit_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mActivity.finish();
					}
				}).create();
		// Not cancelable, so back cannot dismiss it; the user must retry, buy or quit.
		dialog.setCancelable(false);
		dialog.show();
	}

}
