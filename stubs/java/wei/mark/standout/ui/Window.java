/* Stand-in for the StandOut floating-window library (wei.mark.standout), which no registry serves:
 * only the members this app calls, written from its calls. */
package wei.mark.standout.ui;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

/** One window of a StandOutWindow service: the frame its createAndAttachView fills. */
public class Window extends FrameLayout {
    private final StandOutWindow service;
    private final int id;

    /** The current gesture, kept by StandOutWindow.onTouch: where it began and the window then. */
    public float touchX, touchY, startSpan;
    public int startX, startY, startWidth, startHeight;

    public Window(StandOutWindow service, int id) {
        super(service);
        this.service = service;
        this.id = id;
    }

    @Override
    public StandOutLayoutParams getLayoutParams() {
        return (StandOutLayoutParams) super.getLayoutParams();
    }

    /** Touches that no child takes move, resize or raise the window. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return service.onTouch(id, this, event);
    }

    public Editor edit() {
        return new Editor();
    }

    /** Changes to this window's layout params, applied by commit. */
    public class Editor {
        private final StandOutLayoutParams params = getLayoutParams();

        /** Moves the window back within the screen, whose size changes when the device turns. */
        public Editor keepInsideScreen() {
            params.keepInside(getResources().getDisplayMetrics());
            return this;
        }

        public void commit() {
            service.updateViewLayout(id, params);
        }
    }
}
