/*
 * Wraps one PopupWindow around an inflated layout. The constructor inflates layoutID with no
 * parent, builds the window at the given size and then calls doSomething. The setters pass through
 * to the window and return this, and showAtLocation and dismiss do the same without returning it.
 */
package com.example.hedingding.viewhelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup of a layout; the subclass wires the layout's views in doSomething, which runs once
 * the layout is inflated. The setters chain.
 */
public abstract class WjxPopupWindow {

    private final PopupWindow popupWindow;

    public WjxPopupWindow(Context context, int layoutID, int width, int height) {
        // With a null root the layout's own root layout params are dropped, so the width and
        // height given here size the window.
        View view = LayoutInflater.from(context).inflate(layoutID, null);
        popupWindow = new PopupWindow(view, width, height);
        doSomething(popupWindow, view);
    }

    /**
     * Runs inside the superclass constructor, before the subclass's field initializers and
     * constructor body, so subclass fields are still unset here.
     */
    public abstract void doSomething(PopupWindow popupWindow, View parentView);

    public WjxPopupWindow setWjxAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
        return this;
    }

    public WjxPopupWindow setWjxBackgroundDrawable(Drawable background) {
        popupWindow.setBackgroundDrawable(background);
        return this;
    }

    public WjxPopupWindow setWjxFocusable(boolean focusable) {
        popupWindow.setFocusable(focusable);
        return this;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
