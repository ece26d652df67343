/*
 * First-run screen whose one button clears the first-use flag, opens the login screen and
 * finishes, so back does not return here.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.view.View;

import com.example.hedingding.R;
import com.example.hedingding.baseui.NoToolBarBaseActivity;
import com.example.hedingding.util.ShareUtil;

/**
 * Shown on the first start only: its action remembers that and opens the login screen.
 */
public class FirstUseActivity extends NoToolBarBaseActivity {

    @Override
    public int getLayoutID() {
        return R.layout.activity_first_use;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindDataToView() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.startUse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before the login screen opens.
                ShareUtil.putData2Share(FirstUseActivity.this, ShareUtil.ISFIRSTUSE, false);
                startActivity(new Intent(FirstUseActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
