package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings screen's switch: a SwitchCompat, inflated from its layout.
 */
public class FriendlySwitchCompat extends SwitchCompat {

    public FriendlySwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
