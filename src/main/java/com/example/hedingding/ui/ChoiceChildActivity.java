/*
 * Lists the children by name, taken from the STUDENTLIST extra or, if that is absent, from the
 * app's stored list. Names keep the list's order, so a tapped position indexes studentList
 * directly. A tap resolves the target screen with screenOf and copies the incoming intent so its
 * extras carry over. It then adds the chosen StudentBean, starts that screen and finishes this
 * one. Screens reached with clear-top and single-top flags are reused if they already exist
 * instead of being stacked again.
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
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.util.Globals;

import java.util.ArrayList;
import java.util.List;

/**
 * A parent with several children picks one; the screen named by "activityclass" then opens with
 * "studentBean" and the other extras this screen got.
 */
public class ChoiceChildActivity extends ImageAndTextBaseActivity {

    private List<StudentBean> studentList;
    private ListView listView;

    /**
     * The screen a name in "activityclass" stands for. The attendance tile goes through the type
     * list first; the main screen ("ParentsAndTeacherActivity", the safety tile) and the personal
     * centre (its device and family-number items) route the child's device themselves.
     */
    static Class<?> screenOf(String activityName) throws ClassNotFoundException {
        // A switch on a null String throws NullPointerException, so "activityclass" has to be
        // present.
        switch (activityName) {
            case Globals.IntentValue.STUATTENDANCEACTIVITY:
                return AttendanceTypeAcstivity.class;
            case Globals.IntentValue.WEBVIEWACTIVITY:
                return WebViewActivity.class;
            case Globals.IntentValue.PARENTSANDTEACHERACTIVITYELECTRONICCLASSBRAND:
                return ClassBrandActivity.class;
            case Globals.IntentValue.SETIMEIACTIVITY:
            case Globals.IntentValue.BINDPHONEACTIVITY:
                return SettingActivity.class;
            default:
                // Any other name is read as a simple class name in this package: "X" resolves to
                // com.example.hedingding.ui.X. An unknown name throws ClassNotFoundException.
                return Class.forName(ChoiceChildActivity.class.getPackage().getName() + "." + activityName);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_choice_list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        studentList = (List<StudentBean>) getIntent().getSerializableExtra(Globals.IntentKey.STUDENTLIST);
        if (studentList == null) {
            // Used when the caller passed no list.
            studentList = WjxApp.getWjxApp().getStudentBeanArrayList();
        }
    }

    @Override
    public void initToolBar() {
        setToolBarTitle(getString(R.string.choice_child));
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.choiceListView);
    }

    @Override
    public void bindDataToView() {
        List<String> names = new ArrayList<>();
        for (StudentBean studentBean : studentList) {
            names.add(studentBean.getName());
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
                    Class<?> screen = screenOf(activityName);
                    // Copying the incoming intent carries every extra this screen got, including
                    // "activityclass", on to the target.
                    Intent intent = new Intent(getIntent()).setClass(ChoiceChildActivity.this, screen);
                    intent.putExtra(Globals.IntentKey.STUDENTBEAN, studentList.get(position));
                    // For these two screens, CLEAR_TOP removes the activities above an existing
                    // instance, and SINGLE_TOP hands it the intent instead of creating a new one.
                    if (screen == ParentsAndTeacherActivity.class || screen == SettingActivity.class) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    startActivity(intent);
                    // Finishing here keeps Back from returning to the picker.
                    finish();
                } catch (ClassNotFoundException e) {
                    // On an unknown name nothing opens and this screen stays.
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
