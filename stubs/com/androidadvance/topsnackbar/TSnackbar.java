package com.androidadvance.topsnackbar;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the TopSnackbar library: a bar with one text (id snackbar_text) that show() puts
 * at the top of the nearest FrameLayout around the given view (the activity's content) and
 * removes after its duration.
 */
public class TSnackbar {

    /** The only length the callers use; it shows for 2750 ms. */
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final FrameLayout view;
    private final TextView textView;

    private TSnackbar(ViewGroup parent, CharSequence text) {
        this.parent = parent;
        view = new FrameLayout(parent.getContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        textView = new TextView(parent.getContext());
        textView.setId(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(text);
        view.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        while (!(view instanceof FrameLayout))
            view = (View) view.getParent();
        return new TSnackbar((ViewGroup) view, text);
    }

    /** The bar has no action button, so there is nothing to colour. */
    public TSnackbar setActionTextColor(int color) {
        return this;
    }

    /** Puts the drawable left of the text, size in dp. */
    public TSnackbar setIconLeft(int drawableRes, float sizeDp) {
        Drawable icon = view.getResources().getDrawable(drawableRes);
        int size = (int) (sizeDp * view.getResources().getDisplayMetrics().density);
        icon.setBounds(0, 0, size, size);
        textView.setCompoundDrawables(icon, null, null, null);
        return this;
    }

    public View getView() {
        return view;
    }

    public void show() {
        parent.addView(view);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
            }
        }, 2750);
    }
}
