package com.example.hedingding.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.util.LogUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The push messages of the signed-in user. A message's custom text is JSON: its "type", the
 * child's "studentID", a "title" and a "msg".
 */
public class PushUtils {

    /**
     * Registers the user with the push service under the user's id, as a parent or a teacher.
     */
    public static void setAlias(String userID, boolean isParent) {
        PushAgent pushAgent = WjxApp.getWjxApp().getmPushAgent();
        pushAgent.setAlias(userID, isParent ? "parent" : "teacher");
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage message) {
                handleMessage(context, message.custom);
            }
        });
    }

    /**
     * homework, attendance, comment and classbrand raise the child's count of that kind (a
     * teacher's class-brand count is the teacher's own); noTake and noAttendance store a hint
     * that the main screen shows once. Each posts its notification, then MARKHINTPUSH.
     */
    private static void handleMessage(Context context, String custom) {
        try {
            JSONObject message = new JSONObject(custom);
            String type = message.getString("type");
            String studentID = message.optString("studentID", "1");
            switch (type) {
                case "homework":
                    raiseCount(context, studentID, "homework_notif_mark");
                    notify(context, message, studentID, 2);
                    break;
                case "attendance":
                    raiseCount(context, studentID, "attence_notif_mark");
                    notify(context, message, studentID, 3);
                    break;
                case "comment":
                    raiseCount(context, studentID, "comment_notif_mark");
                    notify(context, message, studentID, 2);
                    break;
                case "classbrand":
                    if (WjxApp.getWjxApp().getIsTeacher() == 1) {
                        raiseCount(context, WjxApp.getWjxApp().getUserID(), "classbrand_notif_mark");
                    } else {
                        raiseCount(context, studentID, "jz_classbrand_notice_mark");
                    }
                    notify(context, message, studentID, 2);
                    break;
                case "noTake":
                case "noAttendance":
                    // showSingleDialog reads "noTake1" and "noAttendance" + the child's id
                    String suffix = type.equals("noTake") ? "1" : studentID;
                    context.getSharedPreferences(type + suffix, Context.MODE_PRIVATE).edit()
                            .putString("title", message.getString("title"))
                            .putString("msg", message.getString("msg"))
                            .putInt("studentID", Integer.parseInt(studentID)).commit();
                    notify(context, message, type, Integer.parseInt(studentID));
                    break;
                default:
                    return;
            }
            EventBus.getDefault().post(EventMessageType.MARKHINTPUSH);
        } catch (Exception e) {
            LogUtil.printErrorLog("PushUtils:" + e.toString());
        }
    }

    private static void raiseCount(Context context, String fileName, String key) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).commit();
    }

    private static void notify(Context context, JSONObject message, String tag, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(tag, id, new NotificationCompat.Builder(context, "HE_PUSH")
                .setSmallIcon(R.mipmap.ic_notice_new)
                .setContentTitle(message.optString("title"))
                .setContentText(message.optString("msg"))
                .build());
    }
}
