/*
 * Holds a class's exam list; each exam carries its subjects and the subjects that have a score
 * picture. Exams, subjects and score-picture subjects are all Parcelable, and the exam writes its
 * two lists as typed lists. ScorePicListBean reuses the subject fields, parcel layout and
 * equality, so entries of both kinds compare equal when their subject ids match.
 */
package com.example.hedingding.databean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A class's exams, each with its subjects and its subjects that have a score picture.
 */
public class TStuMarkBean extends BaseBean {
    private List<ExamDataBean> data;

    public List<ExamDataBean> getData() {
        return data;
    }

    public static class ExamDataBean implements Parcelable {
        private String exam_id;
        private String exam_title;
        private ArrayList<SubjectsListBean> subjects_list;
        private ArrayList<ScorePicListBean> score_pic_list;

        /**
         * Reads in the order writeToParcel writes: id, title, subjects, then score-picture
         * subjects. Each list is rebuilt with its own CREATOR, so score-picture entries come back
         * as ScorePicListBean rather than plain subjects.
         */
        protected ExamDataBean(Parcel in) {
            exam_id = in.readString();
            exam_title = in.readString();
            subjects_list = in.createTypedArrayList(SubjectsListBean.CREATOR);
            score_pic_list = in.createTypedArrayList(ScorePicListBean.CREATOR);
        }

        public String getExam_id() {
            return exam_id;
        }

        public String getExam_title() {
            return exam_title;
        }

        public ArrayList<SubjectsListBean> getSubjects_list() {
            return subjects_list;
        }

        public ArrayList<ScorePicListBean> getScore_pic_list() {
            return score_pic_list;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(exam_id);
            dest.writeString(exam_title);
            // A null list is written as a marker that createTypedArrayList turns back into null,
            // so an exam without a list keeps it null after the trip.
            dest.writeTypedList(subjects_list);
            dest.writeTypedList(score_pic_list);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ExamDataBean> CREATOR = new Creator<ExamDataBean>() {
            @Override
            public ExamDataBean createFromParcel(Parcel in) {
                return new ExamDataBean(in);
            }

            @Override
            public ExamDataBean[] newArray(int size) {
                return new ExamDataBean[size];
            }
        };

        /**
         * A subject of the exam; two entries with the same subject id are the same subject.
         */
        public static class SubjectsListBean implements Parcelable {
            private String subject_id;
            private String subject_title;
            private String subject_remark;

            /**
             * Copies a score-picture entry's id, title and remark into a plain subject, which then
             * equals that entry and any subject with the same id.
             */
            public SubjectsListBean(ScorePicListBean info) {
                subject_id = info.getSubject_id();
                subject_title = info.getSubject_title();
                subject_remark = info.getSubject_remark();
            }

            protected SubjectsListBean(Parcel in) {
                subject_id = in.readString();
                subject_title = in.readString();
                subject_remark = in.readString();
            }

            public String getSubject_id() {
                return subject_id;
            }

            public String getSubject_title() {
                return subject_title;
            }

            public String getSubject_remark() {
                return subject_remark;
            }

            /**
             * Only the subject id is compared, through TextUtils.equals, so two null ids are equal
             * and title and remark are ignored. The test uses instanceof, so a ScorePicListBean
             * and a SubjectsListBean with id "3" are equal in both directions.
             */
            @Override
            public boolean equals(Object o) {
                return o instanceof SubjectsListBean && TextUtils.equals(subject_id, ((SubjectsListBean) o).subject_id);
            }

            /**
             * Hashes the same id that equals compares, so equal entries get equal hashes; a null
             * id hashes to 0.
             */
            @Override
            public int hashCode() {
                return subject_id == null ? 0 : subject_id.hashCode();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(subject_id);
                dest.writeString(subject_title);
                dest.writeString(subject_remark);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<SubjectsListBean> CREATOR = new Creator<SubjectsListBean>() {
                @Override
                public SubjectsListBean createFromParcel(Parcel in) {
                    return new SubjectsListBean(in);
                }

                @Override
                public SubjectsListBean[] newArray(int size) {
                    return new SubjectsListBean[size];
                }
            };
        }

        /**
         * A subject that has a score picture; it reads as a subject of its own.
         */
        public static class ScorePicListBean extends SubjectsListBean {

            /**
             * Reads through the subject constructor, so the parcel holds just the three subject
             * strings.
             */
            protected ScorePicListBean(Parcel in) {
                super(in);
            }

            /**
             * Its own CREATOR is what makes createTypedArrayList build ScorePicListBean instances;
             * the parent's would yield plain subjects.
             */
            public static final Creator<ScorePicListBean> CREATOR = new Creator<ScorePicListBean>() {
                @Override
                public ScorePicListBean createFromParcel(Parcel in) {
                    return new ScorePicListBean(in);
                }

                @Override
                public ScorePicListBean[] newArray(int size) {
                    return new ScorePicListBean[size];
                }
            };
        }
    }
}
