/*
 * Runs a live wallpaper that shows a slideshow of drawable frames, moving to the next frame every
 * seven seconds while it is visible. Each new engine first runs ad setup, which static fields
 * limit to one time per process, and then draws through a shared Handler that reposts the engine's
 * own draw Runnable. The static id list holds frames in groups of five. The engine decodes one
 * group into bitmaps and stretches the current bitmap over the whole canvas. When the list holds
 * other than five ids, it moves to the next group every three minutes.
 */
package org.telletor.wallpapers.juicyfruit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.eiUPIEXC.ToayyksT110631.Airpush;
import com.pad.android.xappad.AdController;

import java.util.ArrayList;
import java.util.List;

public class TemplateWallpaper extends WallpaperService {

    /**
     * Static so ad setup is shared by every engine; if the constructor throws, this stays null and
     * the next engine tries again.
     */
    private static AdController myController = null;
    private static Airpush airPush = null;
    /**
     * initImagesSet reads these ids in consecutive groups of five, so the size must be a multiple
     * of five for every group to be readable.
     */
    private static List<Integer> imagesIds = new ArrayList<Integer>();
    /**
     * Shared by all engines; each engine posts and removes only its own mDrawCube here.
     */
    private final Handler mHandler = new Handler();

	  static {
          imagesIds.add(R.drawable.f001);
          imagesIds.add(R.drawable.f002);
          imagesIds.add(R.drawable.f003);
          imagesIds.add(R.drawable.f004);
          imagesIds.add(R.drawable.f005);
	  }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        // Called before every engine is returned, but the null checks make the setup a one-time
        // step.
        onInitAirPush();
        return new CubeEngine();
    }

    private void onInitAirPush() {
        if (myController == null) {
            try {
                myController = new AdController(getApplicationContext(), "YOUR_AD_SECTION_ID");
                myController.loadNotification();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Build.VERSION.SDK is the API level as a string; Airpush is only set up above level 3.
        if (Integer.parseInt(Build.VERSION.SDK) > 3) {
            if (airPush == null) {
                try {
                    airPush = new Airpush(getApplicationContext());
                    airPush.startPushNotification(false);
                    airPush.startIconAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class CubeEngine extends Engine {

        public static final int FPS = 24;
        private final Paint mPaint = new Paint();

        private boolean mVisible;
        /**
         * Index into frames of the next bitmap to draw; drawCube wraps it to 0.
         */
        private int currentFrame = 0;
        private ArrayList<Bitmap> frames = new ArrayList<Bitmap>();

        boolean isOld = true;
        /**
         * Start of the current three-minute period used by initFrames.
         */
        long initTime;
        /**
         * Index of the next group of five ids to decode. initImagesSet increments it after
         * loading, so it is one past the group on screen.
         */
        int currentImageSet = 0;

        CubeEngine() {
            mPaint.setColor(0xffffffff);
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(2);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStyle(Paint.Style.STROKE);
            initTime = System.currentTimeMillis();
        }

        private final Runnable mDrawCube = new Runnable() {

            public void run() {
                drawFrame();
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mHandler.removeCallbacks(mDrawCube);
            // Drops the list so its bitmaps can be collected; recycleBitMap later replaces the
            // null with a new list.
            frames = null;
            System.gc();

        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            // Showing the wallpaper draws at once, which restarts the seven-second chain; hiding
            // it cancels the pending frame.
            if (visible) {
                drawFrame();
            } else {
                mHandler.removeCallbacks(mDrawCube);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            drawFrame();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Cleared so that no later drawFrame schedules another frame for a surface that is
            // gone.
            mVisible = false;
            mHandler.removeCallbacks(mDrawCube);
        }

        void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                // lockCanvas can return null, for example before the surface is ready; then
                // nothing is drawn, but rescheduling below still happens.
                c = holder.lockCanvas();
                if (c != null) {
                    drawCube(c);
                }
            } finally {
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }

            // drawFrame is also called directly on visibility and surface changes, so removing
            // first keeps at most one mDrawCube pending.
            mHandler.removeCallbacks(mDrawCube);

            if (mVisible) {
                // 7000 ms per frame, so five frames take 35 seconds per cycle.
                mHandler.postDelayed(mDrawCube, 1000 * 7);
            }
        }

        void drawCube(Canvas c) {
            c.save();

            initFrames();

            // With five frames the index runs 0 to 4, and reaching 5 resets it to 0.
            if (currentFrame == frames.size()) {
                currentFrame = 0;
            }

            // The null source rect takes the whole bitmap, so the image is stretched to the canvas
            // size whatever its aspect ratio.
            Rect rect = new Rect(0, 0, c.getWidth(), c.getHeight());
            c.drawBitmap(frames.get(currentFrame), null, rect, mPaint);
            c.restore();
            currentFrame++;
        }

        // Loads the first image set; with more than one set, moves to the next one every three minutes.
        private void initFrames() {
            if (frames.isEmpty()) {
                initImagesSet();
            } else if (imagesIds.size() != 5) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - initTime) > 180 * 1000) {
                    initTime = currentTime;
                    initImagesSet();
                    if (currentImageSet >= imagesIds.size() / 5) {
                        currentImageSet = 0;
                    }
                }
            }
        }

        private void initImagesSet() {
            // Frees the old set's bitmaps first, so only one set is held in memory.
            recycleBitMap();
            Resources res = TemplateWallpaper.this.getBaseContext().getResources();
            // Takes ids currentImageSet*5 through currentImageSet*5+4; for set 1 that is indexes 5
            // to 9.
            for (int j = currentImageSet * 5; j < currentImageSet * 5 + 5; j++) {
                frames.add(BitmapFactory.decodeResource(res, imagesIds.get(j)));
            }
            currentImageSet++;
        }

        private void recycleBitMap() {
            // The null check covers the list that onDestroy cleared.
            if (frames != null && !frames.isEmpty()) {
                for (Bitmap bitmap : frames) {
                    bitmap.recycle();
                }
            }
            frames = new ArrayList<Bitmap>();
        }
    }
}
