/*
 * Lists the exams of one class and passes the chosen exam to the shared choice screen.
 * bindDataToView builds the exam-list URL from the class ID extra and hands it to PChoiceModelImp.
 * The model answers through successGetListData or errorGetListData on this activity. On success
 * the exam beans are kept in exams, and their titles fill a plain ArrayAdapter in the same order.
 * A tap looks up the exam at the tapped position and starts PublicChoiceActivity with that exam,
 * its ID and title, and a marker naming this screen.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.PlainScreenActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.TStuMarkBean;
import com.example.hedingding.mvp.contract.PublicChoiceContract;
import com.example.hedingding.mvp.model.modelImp.PChoiceModelImp;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The exams of the class "classID"; a tap opens the exam's subjects in PublicChoiceActivity.
 */
public class SendStuMarkActivity extends PlainScreenActivity implements PublicChoiceContract.ChoiceTaskListener {

    private ListView listView;
    /**
     * Set only by a successful answer; row N of the list shows exams.get(N), so a row position
     * indexes it directly.
     */
    private List<TStuMarkBean.ExamDataBean> exams;

    @Override
    protected String getScreenTitle() {
        return "发送成绩";
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_choice_list;
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.choiceListView);
    }

    @Override
    public void bindDataToView() {
        // The class ID extra is passed to UrlUtil exactly as received.
        String url = UrlUtil.getExamList(getIntent().getStringExtra(Globals.IntentKey.CLASSID));
        // The model calls back into this activity, which is its ChoiceTaskListener.
        new PChoiceModelImp().getChoiceData(url, false, TStuMarkBean.class, this);
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TStuMarkBean.ExamDataBean exam = exams.get(position);
                Intent intent = new Intent(SendStuMarkActivity.this, PublicChoiceActivity.class);
                // ACTIVITYCLASS tells PublicChoiceActivity which screen opened it. The exam title
                // is sent both as the subject name and as the toolbar title.
                intent.putExtra(Globals.IntentKey.ACTIVITYCLASS, Globals.IntentValue.SENDSTUMARKACTIVITY);
                intent.putExtra(Globals.IntentKey.DATABEAN, exam);
                intent.putExtra(Globals.IntentKey.EXAMID, exam.getExam_id());
                intent.putExtra(Globals.IntentKey.SUBJECTNAME, exam.getExam_title());
                intent.putExtra(Globals.IntentKey.TOOLBARTITLE, exam.getExam_title());
                intent.putExtra(Globals.IntentKey.TOOLBAERIGHTACTION, "上传成绩");
                startActivity(intent);
            }
        });
    }

    @Override
    public void successGetListData(BaseBean data) {
        // Any state other than the success code shows the server's message and leaves the list
        // unchanged.
        if (data.getState() != Globals.SUCESSCODE) {
            ToastUtil.toastString(data.getState_msg());
            return;
        }
        exams = ((TStuMarkBean) data).getData();
        List<String> titles = new ArrayList<>();
        for (TStuMarkBean.ExamDataBean exam : exams) {
            titles.add(exam.getExam_title());
        }
        // The titles are added in the order of exams, which keeps positions and indices aligned
        // for the click listener.
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.dialog_list_item, titles));
    }

    @Override
    public void errorGetListData(String err_msg) {
        ToastUtil.toastString(err_msg);
    }
}
