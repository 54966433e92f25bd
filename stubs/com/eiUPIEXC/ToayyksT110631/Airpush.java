// Stand-in for the ad service's push and icon ad client, which is not to be had: it only logs each call.
package com.eiUPIEXC.ToayyksT110631;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context) {
	}

	public void startPushNotification(boolean option) {
		// The tag and message text here are what the test's messages("Airpush") compares, so
		// changing them breaks it.
		Log.i("Airpush", "startPushNotification " + option);
	}

	public void startIconAd() {
		Log.i("Airpush", "startIconAd");
	}
}
