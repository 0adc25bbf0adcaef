package android.support.v4.animation;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Stand-in for support-compat 25's AnimatorCompatHelper, which 26.1.0 no longer has but
 * recyclerview-v7 25.3.1's DefaultItemAnimator still calls when a row is removed or moved.
 */
public final class AnimatorCompatHelper {

    private AnimatorCompatHelper() {
    }

    /** Puts the view's animator back to the default interpolator. */
    public static void clearInterpolator(View view) {
        view.animate().setInterpolator(new ValueAnimator().getInterpolator());
    }
}
