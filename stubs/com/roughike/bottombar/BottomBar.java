package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the BottomBar library's bar: a LinearLayout whose tabs are its child views from
 * the layout XML. Tapping a tab selects it; tapping the selected tab reselects it.
 */
public class BottomBar extends LinearLayout {

    private int selectedId;
    private OnTabSelectListener selectListener;
    private OnTabReselectListener reselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == selectedId) {
                        if (reselectListener != null)
                            reselectListener.onTabReSelected(selectedId);
                    } else {
                        select(v.getId());
                        if (selectListener != null)
                            selectListener.onTabSelected(selectedId);
                    }
                }
            });
        }
        if (getChildCount() > 0)
            select(getChildAt(0).getId());
    }

    public void setDefaultTab(int tabId) {
        select(tabId);
    }

    /** Like the library, tells the new listener of the current tab at once. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        selectListener = listener;
        listener.onTabSelected(selectedId);
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        reselectListener = listener;
    }

    private void select(int tabId) {
        selectedId = tabId;
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setSelected(getChildAt(i).getId() == tabId);
    }
}
