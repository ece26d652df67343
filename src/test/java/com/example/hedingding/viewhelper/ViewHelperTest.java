/*
 * Tests the view helpers under Robolectric through BarActivity, which implements the toolbar
 * callback interface and records what the helpers call on it. The four tests cover contact
 * ordering with PinyinComparator, the confirm dialog CommonDialog, and the two toolbar helpers.
 * Each toolbar helper wraps a content layout (dialog_common here), is set as the activity's
 * content, and is then driven through its setters and by clicks on the toolbar's views.
 */
package com.example.hedingding.viewhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.databean.SortModel;
import com.example.hedingding.interfaces.ToolBarActionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewHelperTest {

    /**
     * Public and static so that Robolectric can create it. It records the left and right clicks in
     * the order they happen and keeps the last view handed to each change*Content callback.
     */
    public static class BarActivity extends AppCompatActivity implements ToolBarActionListener {
        final List<String> actions = new ArrayList<>();
        View left, right;

        @Override
        public void onLeftAction(View view) {
            actions.add("left");
        }

        @Override
        public void onRightAction(View view) {
            actions.add("right");
        }

        @Override
        public void changeLeftContent(View view) {
            left = view;
        }

        @Override
        public void changeRightContent(View view) {
            right = view;
        }
    }

    /**
     * A new activity for each test, so the recorded actions always start empty.
     */
    private BarActivity activity() {
        return Robolectric.buildActivity(BarActivity.class).setup().get();
    }

    @Test
    public void pinyinOrderPutsAtFirstAndHashLastKeepingEqualKeysInTheirOrder() {
        // The two "#" entries are given in the order 1号, 2号. Collections.sort is stable, so this
        // also checks that the comparator ranks them equal rather than reordering them.
        List<SortModel> list = new ArrayList<>(Arrays.asList(new SortModel("1号", "", "#"), new SortModel("2号", "", "#"),
                new SortModel("李明", "", "L"), new SortModel("@明", "", "@")));
        Collections.sort(list, new PinyinComparator());
        StringBuilder names = new StringBuilder();
        for (SortModel model : list) {
            names.append(model.getName()).append(' ');
        }
        // The loop adds a space after every name, hence the trailing space.
        assertEquals("@明 李明 1号 2号 ", names.toString());
    }

    @Test
    public void commonDialogOkCallsItsListenerAndCancelDismisses() {
        final List<CommonDialog> ok = new ArrayList<>();
        CommonDialog dialog = new CommonDialog(activity(), "确定退出吗？", new CommonDialog.OnOkCommonDialogListener() {
            @Override
            public void onOk(CommonDialog dialog) {
                ok.add(dialog);
            }
        });
        dialog.show();
        assertEquals("确定退出吗？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        // The listener receives the dialog it was set on.
        assertSame(dialog, ok.get(0));
        // OK does not close the dialog by itself; closing is left to the listener. Cancel closes
        // it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void textBarHelperKeepsItsRulesAndReportsClicks() {
        BarActivity activity = activity();
        // The layout id is the content the helper wraps under its toolbar; any layout serves for
        // the test.
        OrImageBarHelper helper = new OrImageBarHelper(R.layout.dialog_common, activity);
        activity.setContentView(helper.getmFrameLayout());
        TextView title = (TextView) activity.findViewById(R.id.toolBarTitle);
        // An empty title is ignored, so the earlier title stays.
        helper.setToolBarTitleContent("个人中心");
        helper.setToolBarTitleContent("");
        assertEquals("个人中心", title.getText().toString());
        helper.setToolBarRightContent("保存");
        // The right-hand text is handed to the activity as a TextView through changeRightContent.
        assertEquals("保存", ((TextView) activity.right).getText().toString());
        helper.setToolBarRightLayoutVisibility(View.GONE);
        // A value that is not a View visibility constant is ignored, so GONE stays in force.
        helper.setToolBarRightLayoutVisibility(12345);
        assertEquals(View.GONE, activity.findViewById(R.id.toolBarRightLayout).getVisibility());
        activity.findViewById(R.id.toolBarLeftLayout).performClick();
        activity.findViewById(R.id.toolBarRightLayout).performClick();
        // The clicks reach the activity's listener methods in the order they were made.
        assertEquals("[left, right]", activity.actions.toString());
    }

    @Test
    public void imageBarHelperHandsOverBothImagesAndReportsClicks() {
        BarActivity activity = activity();
        BothImageBarHelper helper = new BothImageBarHelper(R.layout.dialog_common, activity);
        activity.setContentView(helper.getBaseLayout());
        // Building the helper already hands an ImageView to each side through the activity's
        // change*Content callbacks.
        assertTrue(activity.left instanceof ImageView && activity.right instanceof ImageView);
        helper.setToolBarTitleVisibility(View.INVISIBLE);
        // -1 is not a visibility constant and is ignored, so the left layout stays visible while
        // the valid INVISIBLE takes effect on the title.
        helper.setToolBarLeftLayoutVisibility(-1);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.toolBarTitle).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolBarLeftLayout).getVisibility());
        activity.findViewById(R.id.toolBarRightLayout).performClick();
        // Only the right click was made, so it is the only action recorded.
        assertEquals("[right]", activity.actions.toString());
    }
}
