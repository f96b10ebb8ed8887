package me.cx.xandroid;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code. Robolectric's stock shadow keeps the tab indicators out of the
 * TabWidget, where the sign-in screen and the hub screens look them up.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Keeps each tab's indicator and content in the TabSpec itself, where TabHost reads them. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
