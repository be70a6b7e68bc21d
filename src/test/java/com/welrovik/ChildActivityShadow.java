/*
 * Robolectric shadow for every Activity that overrides only getParent, reading the framework's own
 * mParent field from the wrapped real activity by reflection instead of the shadow's copy. Child
 * activities started through a LocalActivityManager then report the parent that was attached to
 * them.
 */
package com.welrovik;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fix: Robolectric's ShadowActivity answers getParent() from its own field, so the tab screens
 * that MainActivity starts through LocalActivityManager would see no parent. This returns the
 * parent the framework really set.
 */
@Implements(Activity.class)
public class ChildActivityShadow extends ShadowActivity {
    /**
     * Injected by Robolectric with the activity this shadow wraps; getParent reads its parent from
     * here.
     */
    @RealObject
    private Activity real;

    @Implementation
    protected Activity getParent() {
        return ReflectionHelpers.getField(real, "mParent");
    }
}
