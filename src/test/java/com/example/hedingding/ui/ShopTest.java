/*
 * Robolectric tests cover the shop flow against a SchoolServer: loading a child's package into
 * WjxShopActivity, routing pay by mall status to OrderInfoActivity or the real-name form, order
 * details, the teacher's order list with pull-to-refresh, and the form with its photo picks.
 * Helpers build each screen from the signed-in account's data, wait on async answers with waitFor
 * and read started screens with nextStarted. The Photos content provider answers every gallery
 * query with one file path set by form(). form() keeps the form's controller in formScreen, so a
 * test can recreate the activity and deliver a pick result afterwards.
 */
package com.example.hedingding.ui;

import static com.example.hedingding.TestSupport.nextStarted;
import static com.example.hedingding.TestSupport.signIn;
import static com.example.hedingding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.ShopData;
import com.example.hedingding.ui.payui.OrderInfoActivity;
import com.example.hedingding.ui.payui.PostInfoActivity;
import com.example.hedingding.util.Globals;
import com.example.hedingding.viewhelper.ProgressBarHelper;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import backend.SchoolServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private SchoolServer server;
    /**
     * Set by form() so the recreate test can rebuild the same activity through its controller.
     */
    private ActivityController<PostInfoActivity> formScreen;

    @Before
    public void setUp() throws Exception {
        server = SchoolServer.start();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shop of the signed-in parent's child at index, once its answer is shown. */
    private static WjxShopActivity shop(int child) {
        // The index is into the signed-in parent's student list, so a parent must be signed in
        // first.
        Intent intent = new Intent().putExtra("studentBean", WjxApp.getWjxApp().getStudentBeanArrayList().get(child));
        return loaded(Robolectric.buildActivity(WjxShopActivity.class, intent).setup().get());
    }

    /**
     * Done once either the package layout or the empty message is visible, which covers success
     * and each failure the shop reports.
     */
    private static WjxShopActivity loaded(final WjxShopActivity shop) {
        waitFor(() -> shop.findViewById(R.id.shopLayout).getVisibility() == View.VISIBLE
                || shop.findViewById(R.id.shopEmpty).getVisibility() == View.VISIBLE);
        return shop;
    }

    @Test
    public void mainScreenOpensTheShopShowingThePackage() {
        signIn("13800000001", false);
        // The main screen's left toolbar button starts the shop. Building the shop from that
        // intent tests what the main screen passes.
        Robolectric.buildActivity(ParentsAndTeacherActivity.class).setup().get().findViewById(R.id.toolBarLeftLayout).performClick();
        WjxShopActivity shop = loaded(Robolectric.buildActivity(WjxShopActivity.class, nextStarted()).setup().get());
        assertEquals("平安校园套餐", text(shop, R.id.shopName));
        assertEquals("¥30.00", text(shop, R.id.shopPrice));
        assertEquals(4, ((BGABanner) shop.findViewById(R.id.shopBanner)).getItemCount());
        ViewGroup content = (ViewGroup) shop.findViewById(R.id.shopContent);
        assertEquals(3, content.getChildCount());
        assertEquals("进出校短信提醒", ((TextView) content.getChildAt(1)).getText().toString());
        RecyclerView grid = (RecyclerView) shop.findViewById(R.id.shopFreeUse);
        assertEquals(2, grid.getAdapter().getItemCount());
        // 3 columns of 80dp + 10dp fit the 320dp screen: capped at the 2 items, then all 3 used
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Appending three copies of the first sub item gives 5 items. With 3 columns fitting, the
        // span becomes min(3, 5) = 3.
        JsonObject pack = server.find("packages", "id", "31");
        for (int i = 0; i < 3; i++) pack.getAsJsonArray("sub").add(pack.getAsJsonArray("sub").get(0));
        grid = (RecyclerView) shop(0).findViewById(R.id.shopFreeUse);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // With no sub list the free-use grid is hidden.
        pack.remove("sub");
        grid = (RecyclerView) shop(0).findViewById(R.id.shopFreeUse);
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void shopShowsWhyNoPackageIsShown() {
        // Without sign-in no child bean is passed, which gives the no-child message.
        WjxShopActivity shop = loaded(Robolectric.buildActivity(WjxShopActivity.class).setup().get());
        assertEquals("未获取到孩子信息", text(shop, R.id.shopEmpty));

        signIn("13800000001", false);
        // With the first package removed, the child's package no longer resolves.
        server.data().getAsJsonArray("packages").remove(0);
        assertEquals("未获取到商品信息", text(shop(0), R.id.shopEmpty));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the shop reports the problem both in the empty text and in a
        // toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("网络连接出现问题，请检查网络", text(shop(0), R.id.shopEmpty));
        assertEquals("网络连接出现问题，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payFollowsTheMallStatus() {
        // On this account, pay for child 0 opens OrderInfoActivity naming PostInfoActivity as
        // "activityclass". Pay for child 1 (student 103) opens the form with the shop bean.
        signIn("13800000002", false);
        shop(0).findViewById(R.id.shopPay).performClick();
        Intent order = nextStarted();
        assertEquals(OrderInfoActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("PostInfoActivity", order.getStringExtra("activityclass"));

        shop(1).findViewById(R.id.shopPay).performClick();
        Intent form = nextStarted();
        assertEquals(PostInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("平安校园套餐", ((ShopData.ShopBean) form.getSerializableExtra("shopBean")).getName());

        // With student 103's mallstatus set to 3, pay starts nothing.
        server.find("students", "id", "103").addProperty("mallstatus", 3);
        shop(1).findViewById(R.id.shopPay).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void orderShowsThePackageDetailsOrWhyNot() {
        signIn("13800000002", false);
        shop(0).findViewById(R.id.shopPay).performClick();
        Intent intent = nextStarted();
        final OrderInfoActivity order = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        // The name fills in after the details request, so the other fields are checked only after
        // that wait.
        waitFor(() -> text(order, R.id.orderName).length() > 0);
        assertEquals("陈晨", text(order, R.id.orderStudent));
        assertEquals("¥30.00", text(order, R.id.orderPrice));
        assertEquals("每月300分钟通话/进出校短信提醒/电子围栏", text(order, R.id.orderContent));

        // A missing package and an unserved path both give the same toast.
        server.data().getAsJsonArray("packages").remove(0);
        Robolectric.buildActivity(OrderInfoActivity.class, intent).setup();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("获取商品详情失败", ShadowToast.getTextOfLatestToast());

        // Clears the toast count so the wait below sees only this attempt's toast.
        ShadowToast.reset();
        Globals.DOMAIN = server.url("gone/");
        Robolectric.buildActivity(OrderInfoActivity.class, intent).setup();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("获取商品详情失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherSeesAndRefreshesTheOrders() throws Exception {
        signIn("13900000001", true);
        // The teacher's clickSafe item on the main screen starts the order list.
        Robolectric.buildActivity(ParentsAndTeacherActivity.class).setup().get().findViewById(R.id.clickSafe).performClick();
        final StuOrderActivity orders = Robolectric.buildActivity(StuOrderActivity.class, nextStarted()).setup().get();
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.orderList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("王小明  平安校园套餐  ¥30.00", text(orders, R.id.orderItemName));

        // An extra order for student 103 on package 31, added to server data, appears on the next
        // refresh.
        JsonObject second = new JsonObject();
        second.addProperty("ordernum", "202612020001");
        second.addProperty("studentid", "103");
        second.addProperty("packageid", "31");
        second.addProperty("ordertime", "2026-12-02 09:00");
        server.data().getAsJsonArray("orders").add(second);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) orders.findViewById(R.id.orderRefresh);
        // The support SwipeRefreshLayout keeps its listener in the private field mListener with no
        // getter, so it is read by reflection and called as a swipe would. setRefreshing(true)
        // first mirrors the spinner a swipe shows, which the success path must turn off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener swipe = (SwipeRefreshLayout.OnRefreshListener) listener.get(refresh);
        refresh.setRefreshing(true);
        swipe.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(refresh.isRefreshing());

        // A failed refresh keeps the two rows already shown.
        Globals.DOMAIN = server.url("gone/");
        swipe.onRefresh();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("刷新失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());

        ShadowToast.reset();
        // With the domain restored, user id "399" has no teacher on the server, and the server's
        // message becomes the toast.
        Globals.DOMAIN = server.url("");
        WjxApp.getWjxApp().setUserID("399");
        swipe.onRefresh();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("教师不存在", ShadowToast.getTextOfLatestToast());
    }

    /** The gallery: every picture it gives is the file at path. */
    public static class Photos extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; form() sets it before
         * registering.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever the uri, returns one row whose DATA column is path. That is
            // how the picked content uri maps to the file the viewer later opens.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The real-name form that paying for 王小明's package (mallstatus 1) opens. */
    private PostInfoActivity form() throws Exception {
        // Writes a real 4x4 PNG so the picked file decodes into a bitmap for the slot.
        File photo = File.createTempFile("idcard", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Photos.path = photo.getPath();
        Robolectric.setupContentProvider(Photos.class, "photos");
        signIn("13800000001", false);
        shop(0).findViewById(R.id.shopPay).performClick();
        formScreen = Robolectric.buildActivity(PostInfoActivity.class, nextStarted()).setup();
        return formScreen.get();
    }

    /** Taps the photo slot and picks from the gallery in the popup. */
    private static ShadowActivity.IntentForResult openPicker(PostInfoActivity form, int slot) {
        form.findViewById(slot).performClick();
        // Tapping the slot opens a popup; its local-picture button starts the gallery for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pick_localPic).performClick();
        return shadowOf(form).getNextStartedActivityForResult();
    }

    /** Picks a photo for the slot and hands the picture back. */
    private static void pickPhoto(PostInfoActivity form, int slot) {
        // Delivers RESULT_OK with the provider uri for the recorded request, as the system would.
        shadowOf(form).receiveResult(openPicker(form, slot).intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
    }

    private static String submit(PostInfoActivity form) {
        form.findViewById(R.id.postSubmit).performClick();
        // Reads the toast at once, so it fits only checks that toast without a request.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void realNameFormPostsTheDetailsAndPhotosThenOpensTheOrder() throws Exception {
        final PostInfoActivity form = form();
        ((EditText) form.findViewById(R.id.postName)).setText("王芳");
        ((EditText) form.findViewById(R.id.postIdNumber)).setText("500103199001010021");
        ((EditText) form.findViewById(R.id.postAddress)).setText("重庆市渝中区");
        // Keeps the placeholder drawable to prove that a pick replaced it.
        Drawable placeholder = ((ImageView) form.findViewById(R.id.idCard_z)).getDrawable();
        for (int slot : new int[]{R.id.idCard_z, R.id.idCard_f, R.id.idCard_person}) pickPhoto(form, slot);
        assertNotSame(placeholder, ((ImageView) form.findViewById(R.id.idCard_z)).getDrawable());
        form.findViewById(R.id.idCard_f).performClick();
        Intent viewer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("file://" + Photos.path, viewer.getDataString());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        ((CheckBox) form.findViewById(R.id.postReadAgree)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.postAgree)).setChecked(true);
        form.findViewById(R.id.postSubmit).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Intent order = nextStarted();
        assertEquals(OrderInfoActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("PostInfoActivity", order.getStringExtra("activityclass"));
        // The stored record holds parent 201, student 101 and package 31 plus the typed fields, in
        // this key order.
        assertEquals("{\"parentid\":\"201\",\"studentid\":\"101\",\"productname\":\"31\",\"truename\":\"王芳\","
                + "\"idcardnum\":\"500103199001010021\",\"idcardaddr\":\"重庆市渝中区\"}",
                server.data().getAsJsonArray("realnames").get(0).toString());
        // Three photo uploads, one per slot; the third carries position 2.
        assertEquals(3, server.data().getAsJsonArray("uploads").size());
        assertEquals("2", server.data().getAsJsonArray("uploads").get(2).getAsJsonObject().get("position").getAsString());
    }

    @Test
    public void aPhotoPickedWhileTheFormIsRecreatedFillsTheTappedSlot() throws Exception {
        // The picker is opened for the person slot, then the form is recreated before the result
        // arrives. The tapped slot must survive recreation for the result to fill it.
        ShadowActivity.IntentForResult pick = openPicker(form(), R.id.idCard_person);
        PostInfoActivity again = formScreen.recreate().get();
        Drawable placeholder = ((ImageView) again.findViewById(R.id.idCard_person)).getDrawable();
        shadowOf(again).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
        assertNotSame(placeholder, ((ImageView) again.findViewById(R.id.idCard_person)).getDrawable());
    }

    @Test
    public void realNameFormStopsAtTheFirstGapAndOnARefusal() throws Exception {
        PostInfoActivity form = form();
        // Each submit names the first gap in screen order. Front and person photos without the
        // back one still get the photo message.
        assertEquals("请填写真实姓名", submit(form));
        ((EditText) form.findViewById(R.id.postName)).setText("王芳");
        assertEquals("请填写身份证号", submit(form));
        ((EditText) form.findViewById(R.id.postIdNumber)).setText("500103199001010021");
        assertEquals("请填写身份证地址", submit(form));
        ((EditText) form.findViewById(R.id.postAddress)).setText("重庆市渝中区");
        assertEquals("请上传相应身份照", submit(form));
        pickPhoto(form, R.id.idCard_z);
        pickPhoto(form, R.id.idCard_person);
        assertEquals("请上传相应身份照", submit(form));
        pickPhoto(form, R.id.idCard_f);
        assertEquals("请阅读《中国联通移动业务用户入网协议》", submit(form));
        ((CheckBox) form.findViewById(R.id.postReadAgree)).setChecked(true);
        assertEquals("请阅读《通信业实名制信息要求》", submit(form));
        ((CheckBox) form.findViewById(R.id.postAgree)).setChecked(true);
        // With every field done, a null user id fails locally and nothing is sent.
        WjxApp.getWjxApp().setUserID(null);
        assertEquals("获取用户或学生或套餐信息失败", submit(form));

        ShadowToast.reset();
        // Id 202 gets a refusal from the server: the toast, the progress helper hidden, the form
        // left open and no realname record stored.
        WjxApp.getWjxApp().setUserID("202");
        submit(form);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("用户或学生信息有误", ShadowToast.getTextOfLatestToast());
        assertFalse(ProgressBarHelper.getInstance().isShowing());
        assertFalse(form.isFinishing());
        assertEquals(0, server.data().getAsJsonArray("realnames").size());
    }
}
