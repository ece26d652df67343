package com.example.hedingding.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.PlainScreenActivity;
import com.example.hedingding.util.Globals;

/**
 * One row that opens PublicChoiceActivity for this screen (its class name as "activityclass") and
 * shows what comes back; by default a course, returned with 1004.
 */
public abstract class ChoiceRowActivity extends PlainScreenActivity {

    protected TextView choiceRow;

    protected abstract String choiceTitle();

    protected Intent choiceIntent() {
        return new Intent();
    }

    protected void showChoice(int resultCode, Intent data) {
        if (resultCode == 1004) {
            choiceRow.setText(data.getStringExtra(Globals.IntentKey.NAME));
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_choice_row;
    }

    @Override
    public void initView() {
        choiceRow = (TextView) findViewById(R.id.choiceRow);
        choiceRow.setHint(choiceTitle());
    }

    @Override
    public void initListener() {
        choiceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = choiceIntent().setClass(ChoiceRowActivity.this, PublicChoiceActivity.class);
                intent.putExtra(Globals.IntentKey.ACTIVITYCLASS, ChoiceRowActivity.this.getClass().getSimpleName());
                intent.putExtra(Globals.IntentKey.TOOLBARTITLE, choiceTitle());
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            showChoice(resultCode, data);
        }
    }
}
