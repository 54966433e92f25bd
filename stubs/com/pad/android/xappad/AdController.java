// Stand-in for the ad service's notification client, which is not to be had: it only logs each call.
package com.pad.android.xappad;

import android.content.Context;
import android.util.Log;

public class AdController {
	private final String sectionId;

	public AdController(Context context, String sectionId) {
		this.sectionId = sectionId;
	}

	public void loadNotification() {
		// sectionId is kept only for this log line, which the test expects as "loadNotification
		// YOUR_AD_SECTION_ID".
		Log.i("AdController", "loadNotification " + sectionId);
	}
}
