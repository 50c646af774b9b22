/* Stand-in for the StandOut floating-window library (wei.mark.standout), which no registry serves: only the members this app calls. */
package wei.mark.standout;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {

    public static void sendData(Context context, Class<? extends StandOutWindow> toCls, int toId, int requestCode,
            Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
    }

    public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
    }

    public abstract String getAppName();

    public abstract int getAppIcon();

    public abstract void createAndAttachView(int id, FrameLayout frame);

    public abstract StandOutLayoutParams getParams(int id, Window window);

    public int getFlags(int id) {
        return 0;
    }

    public Window show(int id) {
        return null;
    }

    public Window getWindow(int id) {
        return null;
    }

    public void updateViewLayout(int id, StandOutLayoutParams params) {
    }

    public boolean onCloseAll() {
        return false;
    }

    public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
    }

    public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
        return false;
    }

    public void onMove(int id, Window window, View view, MotionEvent event) {
    }

    public String getPersistentNotificationTitle(int id) {
        return getAppName();
    }

    public String getPersistentNotificationMessage(int id) {
        return "";
    }

    public Intent getPersistentNotificationIntent(int id) {
        return null;
    }

    public Notification getPersistentNotification(int id) {
        Intent intent = getPersistentNotificationIntent(id);
        return new Notification.Builder(this)
                .setSmallIcon(getAppIcon())
                .setContentTitle(getPersistentNotificationTitle(id))
                .setContentText(getPersistentNotificationMessage(id))
                .setContentIntent(intent == null ? null : PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class StandOutLayoutParams extends WindowManager.LayoutParams {
        public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos, int minWidth, int minHeight) {
            super(w, h);
            x = xpos;
            y = ypos;
        }
    }
}
