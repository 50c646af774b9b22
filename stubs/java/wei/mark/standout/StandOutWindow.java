/* Stand-in for the StandOut floating-window library (wei.mark.standout), which no registry serves:
 * only the members this app calls, written from its calls. */
package wei.mark.standout;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

/**
 * A service showing windows over other apps: each is a Window built by createAndAttachView and
 * added to the WindowManager as an overlay. Requests reach a running service as start commands.
 */
public abstract class StandOutWindow extends Service {

    private static final String ACTION_SEND_DATA = "wei.mark.standout.SEND_DATA";
    private static final String ACTION_CLOSE_ALL = "wei.mark.standout.CLOSE_ALL";

    /** Shown windows by id, the front one last. */
    private final LinkedHashMap<Integer, Window> windows = new LinkedHashMap<Integer, Window>();
    private WindowManager windowManager;

    /** Delivers data to toCls's onReceiveData, starting that service if needed. */
    public static void sendData(Context context, Class<? extends StandOutWindow> toCls, int toId, int requestCode,
            Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
        context.startService(new Intent(context, toCls).setAction(ACTION_SEND_DATA)
                .putExtra("id", toId).putExtra("requestCode", requestCode).putExtra("data", data)
                .putExtra("fromCls", fromCls).putExtra("fromId", fromId));
    }

    /** Asks cls's service to close all its windows. */
    public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
        context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
    }

    public abstract String getAppName();

    public abstract int getAppIcon();

    public abstract void createAndAttachView(int id, FrameLayout frame);

    public abstract StandOutLayoutParams getParams(int id, Window window);

    public int getFlags(int id) {
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_SEND_DATA.equals(intent.getAction())) {
                @SuppressWarnings("unchecked")
                Class<? extends StandOutWindow> fromCls = (Class<? extends StandOutWindow>) intent.getSerializableExtra("fromCls");
                onReceiveData(intent.getIntExtra("id", 0), intent.getIntExtra("requestCode", 0),
                        intent.getBundleExtra("data"), fromCls, intent.getIntExtra("fromId", 0));
            } else if (ACTION_CLOSE_ALL.equals(intent.getAction())) {
                closeAll();
            }
        }
        return START_NOT_STICKY;
    }

    /** Closes every window unless onCloseAll returns true. */
    private void closeAll() {
        if (onCloseAll()) {
            return;
        }
        for (Integer id : new ArrayList<Integer>(windows.keySet())) {
            close(id);
        }
    }

    @Override
    public void onDestroy() {
        for (Integer id : new ArrayList<Integer>(windows.keySet())) {
            close(id);
        }
        super.onDestroy();
    }

    /**
     * Shows window id, building it on first show; the first window puts the service in the
     * foreground with the persistent notification.
     */
    public Window show(int id) {
        Window window = windows.get(id);
        if (window != null) {
            bringToFront(id);
            return window;
        }
        window = new Window(this, id);
        createAndAttachView(id, window);
        StandOutLayoutParams params = getParams(id, window);
        DisplayMetrics screen = getResources().getDisplayMetrics();
        if (params.x == Integer.MIN_VALUE) {
            params.x = (screen.widthPixels - params.width) / 2;
        }
        if (params.y == Integer.MIN_VALUE) {
            params.y = (screen.heightPixels - params.height) / 2;
        }
        if (windows.isEmpty()) {
            startForeground(getClass().getName().hashCode(), getPersistentNotification(id));
        }
        windows.put(id, window);
        windowManager.addView(window, params);
        return window;
    }

    /** Removes window id; the last one takes the service out of the foreground. */
    private void close(int id) {
        Window window = windows.remove(id);
        if (window == null) {
            return;
        }
        windowManager.removeView(window);
        if (windows.isEmpty()) {
            stopForeground(true);
        }
    }

    /** Raises window id above the service's other windows. */
    private void bringToFront(int id) {
        Window window = windows.get(id);
        ArrayList<Integer> ids = new ArrayList<Integer>(windows.keySet());
        if (window == null || ids.get(ids.size() - 1) == id) {
            return;
        }
        StandOutLayoutParams params = window.getLayoutParams();
        windowManager.removeView(window);
        windows.remove(id);
        windows.put(id, window);
        windowManager.addView(window, params);
    }

    public Window getWindow(int id) {
        return windows.get(id);
    }

    /**
     * Applies params to window id. A position of Integer.MIN_VALUE keeps the window's own; with
     * FLAG_WINDOW_EDGE_LIMITS_ENABLE the window stays inside the screen.
     */
    public void updateViewLayout(int id, StandOutLayoutParams params) {
        Window window = getWindow(id);
        if (window == null) {
            return;
        }
        StandOutLayoutParams current = window.getLayoutParams();
        if (params.x == Integer.MIN_VALUE) {
            params.x = current.x;
        }
        if (params.y == Integer.MIN_VALUE) {
            params.y = current.y;
        }
        if ((getFlags(id) & StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE) != 0) {
            params.keepInside(getResources().getDisplayMetrics());
        }
        windowManager.updateViewLayout(window, params);
    }

    /**
     * Called by Window for a touch on window id's body: onTouchBody sees it first; then, as
     * getFlags allows, it brings the window to front, drags it with one finger or resizes it with
     * two.
     */
    public boolean onTouch(int id, Window window, MotionEvent event) {
        int flags = getFlags(id);
        StandOutLayoutParams params = window.getLayoutParams();
        onTouchBody(id, window, window, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                window.touchX = event.getRawX();
                window.touchY = event.getRawY();
                window.startX = params.x;
                window.startY = params.y;
                window.startSpan = 0;
                if ((flags & StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH) != 0) {
                    bringToFront(id);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2 && (flags & StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE) != 0) {
                    window.startSpan = span(event);
                    window.startWidth = params.width;
                    window.startHeight = params.height;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (window.startSpan > 0 && event.getPointerCount() >= 2) {
                    float scale = span(event) / window.startSpan;
                    params.width = Math.max(params.minWidth, (int) (window.startWidth * scale));
                    params.height = Math.max(params.minHeight, (int) (window.startHeight * scale));
                    updateViewLayout(id, params);
                } else if (window.startSpan == 0 && (flags & StandOutFlags.FLAG_BODY_MOVE_ENABLE) != 0) {
                    params.x = window.startX + (int) (event.getRawX() - window.touchX);
                    params.y = window.startY + (int) (event.getRawY() - window.touchY);
                    updateViewLayout(id, params);
                    onMove(id, window, window, event);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    public boolean onCloseAll() {
        return false;
    }

    public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
    }

    public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
        return false;
    }

    /** Called as a drag moves the window. */
    public void onMove(int id, Window window, View view, MotionEvent event) {
    }

    public String getPersistentNotificationTitle(int id) {
        return getAppName();
    }

    public String getPersistentNotificationMessage(int id) {
        return "";
    }

    /** The intent the persistent notification sends to this service when tapped, or null. */
    public Intent getPersistentNotificationIntent(int id) {
        return null;
    }

    public Notification getPersistentNotification(int id) {
        Intent intent = getPersistentNotificationIntent(id);
        return new Notification.Builder(this)
                .setSmallIcon(getAppIcon())
                .setContentTitle(getPersistentNotificationTitle(id))
                .setContentText(getPersistentNotificationMessage(id))
                .setContentIntent(intent == null ? null : PendingIntent.getService(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** An overlay window's layout: top-left based, not focusable, with its smallest size for resizing. */
    public static class StandOutLayoutParams extends WindowManager.LayoutParams {
        public final int minWidth;
        public final int minHeight;

        /** xpos/ypos Integer.MIN_VALUE: centred when first shown. */
        @SuppressWarnings("deprecation")
        public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos, int minWidth, int minHeight) {
            super(w, h, Build.VERSION.SDK_INT >= 26 ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
                    FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            gravity = Gravity.TOP | Gravity.LEFT;
            x = xpos;
            y = ypos;
            this.minWidth = minWidth;
            this.minHeight = minHeight;
        }

        /** Moves the position so that the window lies within the screen as far as its size allows. */
        public void keepInside(DisplayMetrics screen) {
            x = Math.max(0, Math.min(x, screen.widthPixels - width));
            y = Math.max(0, Math.min(y, screen.heightPixels - height));
        }
    }
}
