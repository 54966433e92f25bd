/*
 * Builds an ad controller for a fixed section id whenever a broadcast arrives, asks it to load a
 * notification, and prints rather than rethrows any exception.
 */
package org.telletor.wallpapers.juicyfruit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pad.android.xappad.AdController;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {

			AdController mycontroller = new AdController(context,
					"YOUR_AD_SECTION_ID");
			mycontroller.loadNotification();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
}
