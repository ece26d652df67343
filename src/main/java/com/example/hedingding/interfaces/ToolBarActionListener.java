package com.example.hedingding.interfaces;

import android.view.View;

/**
 * What the toolbar helpers call on their screen: the clicks on the two sides, and the two views
 * handed over once so that the screen can set their content.
 */
public interface ToolBarActionListener {

    void onLeftAction(View view);

    void onRightAction(View view);

    void changeLeftContent(View view);

    void changeRightContent(View view);
}
