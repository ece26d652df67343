/*
 * Builds a screen root: a full-size FrameLayout holding an inflated content layout with an
 * image-button toolbar stacked on top of it. The hosting context is cast to ToolBarActionListener,
 * which is asked to set up both toolbar images and receives left and right taps. The constructor
 * order matters: the frame must exist before content and toolbar are added, and the content is
 * added first so the toolbar, added later, draws above it.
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

public class BothImageBarHelper implements View.OnClickListener {

    private View userView;
    private Context mContext;
    private FrameLayout baseLayout;
    private Toolbar mToolbar;
    private LayoutInflater mLayoutInflater;
    private RelativeLayout toolBarLeftLayout;
    private RelativeLayout toolBarRightLayout;
    private TextView toolBarTitle;
    private ImageView toolBarLeftContent;
    private ImageView toolBarRightContent;
    private int[] ATTR = new int[]{
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize
    };
    private ToolBarActionListener mToolBarActionListener;

    public BothImageBarHelper(int resId, Context mContext) {
        this.mContext = mContext;
        // The context must implement ToolBarActionListener, otherwise this cast throws
        // ClassCastException.
        mToolBarActionListener = (ToolBarActionListener) mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.initBaseLayout();
        this.initUserView(resId);
        this.initToolBar();
    }

    private void initToolBar() {
        // Passing baseLayout as root attaches the toolbar layout to it and returns baseLayout, so
        // the lookups below search the whole frame.
        View toolBarHeader = mLayoutInflater.inflate(R.layout.bothimagebar_layout,baseLayout);
        mToolbar = (Toolbar) toolBarHeader.findViewById(R.id.toolBar);
        toolBarTitle = (TextView) toolBarHeader.findViewById(R.id.toolBarTitle);
        this.toolBarLeftLayout = (RelativeLayout) mToolbar.findViewById(R.id.toolBarLeftLayout);
        this.toolBarLeftContent = (ImageView) mToolbar.findViewById(R.id.toolBarLeftContent);
        this.toolBarRightLayout = (RelativeLayout) mToolbar.findViewById(R.id.toolBarRightLayout);
        this.toolBarRightContent = (ImageView) mToolbar.findViewById(R.id.toolBarRightContent);
        toolBarRightLayout.setOnClickListener(this);
        toolBarLeftLayout.setOnClickListener(this);

        // Lets the listener fill or change the two image views; this runs once, after the click
        // listeners are set.
        if (mToolBarActionListener!=null){
            mToolBarActionListener.changeLeftContent(toolBarLeftContent);
            mToolBarActionListener.changeRightContent(toolBarRightContent);
        }
    }

    private void initUserView(int resId) {
        // Inflated without a parent, so the layout's own root layout params are dropped and
        // replaced by the MATCH_PARENT params below.
        this.userView = mLayoutInflater.inflate(resId,null);
        TypedArray typedArray = mContext.obtainStyledAttributes(ATTR);
        boolean overlay = typedArray.getBoolean(0,false);
        // Falls back to the support library's default action bar height when the theme lacks
        // actionBarSize.
        int height = (int)typedArray.getDimension(1,mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        typedArray.recycle();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        // Without overlay the content starts below the toolbar; with windowActionBarOverlay true
        // it starts at the top and the toolbar covers it.
        layoutParams.topMargin = overlay ? 0 : height;
        baseLayout.addView(userView,layoutParams);
    }

    private void initBaseLayout() {
        this.baseLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        baseLayout.setLayoutParams(layoutParams);
    }

    public Toolbar getmToolbar() {
        return mToolbar;
    }

    public FrameLayout getBaseLayout() {
         return  baseLayout;
    }

    public void setToolBarTitleContent(String content){
        // Null or empty titles are ignored, so this cannot clear the title.
        if (TextUtils.isEmpty(content)) return;
        this.toolBarTitle.setText(content);
    }


    public void setToolBarTitleVisibility(int visibility){
        // Values other than VISIBLE, INVISIBLE or GONE are ignored.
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

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the listener's left or right action; clicks from other views
        // are ignored.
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
