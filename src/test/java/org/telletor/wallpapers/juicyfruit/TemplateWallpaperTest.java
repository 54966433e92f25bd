/*
 * Robolectric tests for the live wallpaper app. They check that the manifest registers the
 * wallpaper service and the boot receiver, and that the engine cycles its pictures across the
 * canvas. They also check that redraws are queued on the main looper only while the engine is
 * visible, and that the ad clients start once for all engines. The ad checks read back log lines
 * written by the stub ad clients through ShadowLog, so they depend on the exact tag and message
 * text those stubs log.
 */
package org.telletor.wallpapers.juicyfruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TemplateWallpaperTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds and creates a fresh service each call, so every engine starts with its own drawing
	 * state, while static fields on TemplateWallpaper carry over between calls.
	 */
	private TemplateWallpaper.CubeEngine newEngine() {
		TemplateWallpaper service = Robolectric.buildService(TemplateWallpaper.class).create().get();
		return (TemplateWallpaper.CubeEngine) service.onCreateEngine();
	}

	@Test
	public void isListedAsLiveWallpaper() throws Exception {
		PackageManager pm = app.getPackageManager();
		List<ResolveInfo> found = pm.queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		// Exactly one service must answer the wallpaper intent, so a second declared wallpaper
		// service would fail this test.
		assertEquals(1, found.size());
		assertEquals(TemplateWallpaper.class.getName(), found.get(0).serviceInfo.name);
		assertEquals("android.permission.BIND_WALLPAPER", found.get(0).serviceInfo.permission);
		assertEquals(app.getString(R.string.app_name), found.get(0).loadLabel(pm).toString());
		assertEquals(R.drawable.ic_launcher, found.get(0).serviceInfo.getIconResource());
		WallpaperInfo info = new WallpaperInfo(app, found.get(0));
		assertEquals(app.getString(R.string.description), info.loadDescription(pm).toString());
	}

	@Test
	public void drawsEachPictureOverTheWholeCanvasInTurn() {
		TemplateWallpaper.CubeEngine engine = newEngine();
		// One engine draws six times, so its picture index advances per draw and wraps after five:
		// the sixth draw shows f001 again.
		String[] expected = {"f001", "f002", "f003", "f004", "f005", "f001"};
		for (String name : expected) {
			// A new 120x200 canvas per draw keeps older draws out of the description. endsWith
			// lets earlier operations such as clearing precede the bitmap, while the picture must
			// still be the last thing drawn, scaled to the full canvas.
			Canvas canvas = new Canvas(Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888));
			engine.drawCube(canvas);
			assertTrue(shadowOf(canvas).getDescription().endsWith("\nBitmap for resource:"
					+ "org.telletor.wallpapers.juicyfruit:drawable/" + name + " at (0,0) with height=200 and width=120"));
		}
	}

	private void assertNextDrawIn(long millis) {
		// getNextScheduledTaskTime is an absolute uptime, or Duration.ZERO when nothing is queued.
		// For example, at uptime 1000 a 7000 ms delay is expected as 8000.
		assertEquals(millis == 0 ? Duration.ZERO : Duration.ofMillis(SystemClock.uptimeMillis() + millis),
				shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void redrawsEverySevenSecondsOnlyWhileVisible() {
		TemplateWallpaper.CubeEngine engine = newEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onVisibilityChanged(true);
		assertNextDrawIn(7000);
		// Running the due draw must queue the next one another 7000 ms ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertNextDrawIn(7000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Three seconds into the wait, a surface change redraws and restarts the full 7000 ms
		// delay instead of leaving 4000 ms.
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 120, 200);
		assertNextDrawIn(7000);

		// Hiding, destroying the surface or destroying the engine must each remove the pending
		// draw, leaving the queue empty.
		engine.onVisibilityChanged(false);
		assertNextDrawIn(0);
		engine.onVisibilityChanged(true);
		engine.onSurfaceDestroyed(holder);
		assertNextDrawIn(0);
		engine.onVisibilityChanged(true);
		engine.onDestroy();
		assertNextDrawIn(0);
	}

	@Test
	public void startsTheAdClientsOnlyWithTheFirstEngine() {
		// The ad clients live in static fields that earlier tests may already have set. Clearing
		// them makes this test see the first-engine start regardless of test order.
		ReflectionHelpers.setStaticField(TemplateWallpaper.class, "myController", null);
		ReflectionHelpers.setStaticField(TemplateWallpaper.class, "airPush", null);
		newEngine();
		newEngine();
		// Two engines were made but only one set of calls was logged, so the second engine must
		// reuse the existing clients.
		assertEquals(List.of("loadNotification YOUR_AD_SECTION_ID"), messages("AdController"));
		assertEquals(List.of("startPushNotification false", "startIconAd"), messages("Airpush"));
	}

	@Test
	public void bootStartsTheAdNotification() throws Exception {
		PackageManager pm = app.getPackageManager();
		assertTrue(Arrays.asList(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
				.requestedPermissions).contains("android.permission.RECEIVE_BOOT_COMPLETED"));
		List<ResolveInfo> found = pm.queryBroadcastReceivers(
				new Intent(Intent.ACTION_BOOT_COMPLETED), 0);
		assertEquals(BootReceiver.class.getName(), found.get(0).activityInfo.name);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is delivered on the main looper, so it must be idled before BootReceiver
		// has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("loadNotification YOUR_AD_SECTION_ID"), messages("AdController"));
	}

	/**
	 * Returns only the message text for the tag, in logged order, so the lists above compare call
	 * names and arguments exactly.
	 */
	private static List<String> messages(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}
}
