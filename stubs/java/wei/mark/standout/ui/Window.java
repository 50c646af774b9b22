/* Stand-in for the StandOut floating-window library (wei.mark.standout), which no registry serves: only the members this app calls. */
package wei.mark.standout.ui;

import android.content.Context;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

public class Window extends FrameLayout {
    public Window(Context context) {
        super(context);
    }

    @Override
    public StandOutLayoutParams getLayoutParams() {
        return (StandOutLayoutParams) super.getLayoutParams();
    }

    public Editor edit() {
        return new Editor();
    }

    public class Editor {
        public void commit() {
        }
    }
}
