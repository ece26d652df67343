/*
 * Builds a screen root with an image-left, text-right toolbar over inflated content: a full-size
 * FrameLayout receives the content layout and then the toolbar, so the toolbar draws above it. The
 * hosting context, cast to ToolBarActionListener, sets up the left image and right text and
 * receives taps on both sides. Each init step catches and prints any exception, so a failed step
 * leaves its fields null and the constructor still returns.
 */
package com.example.hedingding.viewhelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.interfaces.ToolBarActionListener;

public class OrImageBarHelper implements View.OnClickListener {

    private View userView;
    private Context mContext;
    private FrameLayout mFrameLayout;
    private Toolbar mToolbar;
    private LayoutInflater mLayoutInflater;
    private RelativeLayout toolBarLeftLayout;
    private RelativeLayout toolBarRightLayout;
    private TextView toolBarTitle;
    private ImageView toolBarLeftContent;
    private TextView toolBarRightContent;
    private int[] ATTR = new int[]{
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize
    };
    private ToolBarActionListener mToolBarActionListener;

    public OrImageBarHelper(int resId, Context mContext) {
        // Cast before anything else: a context that does not implement ToolBarActionListener
        // throws ClassCastException here, outside the try blocks.
        this.mToolBarActionListener = (ToolBarActionListener) mContext;
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        // Order matters: the frame must exist before the other two steps add into it, and the
        // content goes in before the toolbar.
        this.initBaseFrameLayout();
        this.initUserView(resId);
        this.initToolBar();
    }

    private void initToolBar() {
        try {
            // With mFrameLayout as root the toolbar layout is attached to it and the frame is
            // returned, so findViewById searches the whole frame.
            View toolBarHeaderView = mLayoutInflater.inflate(R.layout.orimagebar_layout,mFrameLayout);
            this.mToolbar = (Toolbar) toolBarHeaderView.findViewById(R.id.toolBar);
            this.toolBarTitle = (TextView) mToolbar.findViewById(R.id.toolBarTitle);
            this.toolBarLeftLayout = (RelativeLayout) mToolbar.findViewById(R.id.toolBarLeftLayout);
            this.toolBarLeftContent = (ImageView) mToolbar.findViewById(R.id.toolBarLeftContent);
            this.toolBarRightLayout = (RelativeLayout) mToolbar.findViewById(R.id.toolBarRightLayout);
            this.toolBarRightContent = (TextView) mToolbar.findViewById(R.id.toolBarRightContent);
            this.toolBarLeftLayout.setOnClickListener(this);
            this.toolBarRightLayout.setOnClickListener(this);

            // The listener gets the left ImageView and right TextView to fill in, after the click
            // listeners are set.
            if (mToolBarActionListener!=null){
                mToolBarActionListener.changeLeftContent(toolBarLeftContent);
                mToolBarActionListener.changeRightContent(toolBarRightContent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initUserView(int resId) {
        try {
            // No parent here, so the layout's root params are ignored and the MATCH_PARENT params
            // below are used instead.
            this.userView = mLayoutInflater.inflate(resId,null);
            TypedArray typedArray = mContext.obtainStyledAttributes(ATTR);
            boolean overlay = typedArray.getBoolean(0,false);
            // If the theme lacks actionBarSize, the support library's default action bar height is
            // used.
            int height = (int)typedArray.getDimension(1,mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
            typedArray.recycle();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            // Content is pushed below the toolbar unless windowActionBarOverlay is true, in which
            // case the toolbar lies over its top.
            layoutParams.topMargin = overlay ? 0 : height;
            mFrameLayout.addView(userView,layoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initBaseFrameLayout() {
        try {
            this.mFrameLayout = new FrameLayout(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            mFrameLayout.setLayoutParams(layoutParams);
        }catch (Exception e){
            e.printStackTrace();
         }
    }

    public Toolbar getmToolbar() {
        return mToolbar;
    }

    public FrameLayout getmFrameLayout() {
        return mFrameLayout;
    }


    public void setToolBarTitleContent(String content){
        // Null or empty text is ignored, so the title cannot be cleared this way.
        if (TextUtils.isEmpty(content)) return;
        this.toolBarTitle.setText(content);
    }


    public void setToolBarTitleVisibility(int visibility){
        // Ignores anything but VISIBLE, INVISIBLE or GONE.
        if (visibility!=View.GONE&&visibility!=View.INVISIBLE&&visibility!=View.VISIBLE) return;
        this.toolBarTitle.setVisibility(visibility);
    }

    public void setToolBarRightLayoutVisibility(int visibility){
        if (visibility!=View.GONE&&visibility!=View.INVISIBLE&&visibility!=View.VISIBLE) return;
        this.toolBarRightLayout.setVisibility(visibility);
    }

    public void setToolBarLeftLayoutVisibility(int visibility){
        if (visibility!=View.GONE&&visibility!=View.INVISIBLE&&visibility!=View.VISIBLE) return;
        this.toolBarLeftLayout.setVisibility(visibility);
    }

    public void setToolBarRightContent(String content){
        // Unlike the title setter there is no empty check, so null or empty text clears the right
        // label.
        this.toolBarRightContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id to onLeftAction or onRightAction; other ids fall through.
        switch (v.getId()){
            case R.id.toolBarLeftLayout:
                if (mToolBarActionListener!=null){
                    mToolBarActionListener.onLeftAction(v);
                }
                break;
            case R.id.toolBarRightLayout:
                if (mToolBarActionListener!=null){
                    mToolBarActionListener.onRightAction(v);
                }
                break;
            default:
                break;
        }
    }
}
