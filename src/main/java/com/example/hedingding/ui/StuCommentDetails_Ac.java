/*
 * Detail screen for one student comment. The comment arrives as a Parcelable intent extra, and its
 * sender, student name, content and creation time are copied into four text views.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.StuComment_bean;

public class StuCommentDetails_Ac extends ImageAndTextBaseActivity {

	private TextView mComment_detail_sender;
	private TextView mCommentStu;
	private Intent dataIntent;
	private TextView mCommentContent;
	private TextView mCommentTime;
	private StuComment_bean.StuComment stuComment;

	@Override
	public int getLayoutID() {
		return R.layout.activity_stu_comment_details;
	}

	@Override
	public void initToolBar() {
		setRightLayoutVisibility(View.GONE);
		setToolBarTitle(getString(R.string.home1_student_commnet));
	}

	@Override
	public void initData() {
		dataIntent = getIntent();
		// Read as a Parcelable and cast to StuComment; a missing extra leaves stuComment null.
		stuComment = (StuComment_bean.StuComment) dataIntent.getParcelableExtra("StuCommentBean");
	}

	@Override
	public void initView() {
		mComment_detail_sender = (TextView) findViewById(R.id.comment_detail_sender);
		mCommentStu = (TextView) findViewById(R.id.commentStu);
		mCommentContent = (TextView) findViewById(R.id.commentContent);
		mCommentTime = (TextView) findViewById(R.id.commentTime);
	}

	@Override
	public void bindDataToView() {
		// If stuComment is null, the first setText call throws, the catch prints the stack trace,
		// and all four views keep their layout text.
		try {
			mComment_detail_sender.setText(stuComment.getSenduser());
			mCommentStu.setText(stuComment.getStudent_name());
			mCommentContent.setText(stuComment.getContent());
			mCommentTime.setText(stuComment.getCreate());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onLeftAction(View v) {
		finish();
	}
}
