/* Stand-in for the StandOut floating-window library (wei.mark.standout), which no registry serves: only the members this app calls. */
package wei.mark.standout.constants;

public class StandOutFlags {
    public static final int FLAG_BODY_MOVE_ENABLE = 1;
    public static final int FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH = 1 << 1;
    public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 2;
    public static final int FLAG_WINDOW_PINCH_RESIZE_ENABLE = 1 << 3;
    public static final int FLAG_WINDOW_FOCUS_INDICATOR_DISABLE = 1 << 4;
}
