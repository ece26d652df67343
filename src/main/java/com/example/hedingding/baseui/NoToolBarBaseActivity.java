package com.example.hedingding.baseui;

/**
 * A screen with no toolbar: the layout alone.
 */
public abstract class NoToolBarBaseActivity extends BaseActivity {
}
