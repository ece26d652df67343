/*
 * Lists the names of the teacher's classes from the app-wide JSON array. A tap forwards the
 * incoming intent, extras kept, to the screen resolved from the "activityclass" extra and adds the
 * tapped class's id. This screen then finishes, so back skips it.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.util.Globals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A teacher picks one of the classes taught; the screen named by "activityclass" then opens with
 * "classID".
 */
public class ClassSelectActivity extends ImageAndTextBaseActivity {

    private JSONArray classArray;
    private ListView listView;

    @Override
    public int getLayoutID() {
        return R.layout.activity_choice_list;
    }

    @Override
    public void initData() {
        classArray = WjxApp.getWjxApp().getTeacherListArray();
        // A missing array becomes empty, so the list simply shows no rows and the later steps need
        // no null checks.
        if (classArray == null) {
            classArray = new JSONArray();
        }
    }

    @Override
    public void initToolBar() {
        setToolBarTitle(getString(R.string.choice_class));
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.choiceListView);
    }

    @Override
    public void bindDataToView() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < classArray.length(); i++) {
            // Row position equals array index, which the click listener relies on to find the
            // class id; optString gives an empty name for a missing key.
            names.add(classArray.optJSONObject(i).optString("name"));
        }
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.dialog_list_item, names));
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String activityName = getIntent().getStringExtra(Globals.IntentKey.ACTIVITYCLASS);
                    // Copying getIntent keeps every extra the caller passed; setClass only
                    // replaces the target screen.
                    Intent intent = new Intent(getIntent()).setClass(ClassSelectActivity.this, ChoiceChildActivity.screenOf(activityName));
                    intent.putExtra(Globals.IntentKey.CLASSID, classArray.getJSONObject(position).getString(Globals.IntentKey.ID));
                    startActivity(intent);
                    finish();
                } catch (ClassNotFoundException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }
}
