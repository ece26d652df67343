/*
 * Shows the orders fetched for the logged-in user's ID and reloads them on a swipe-down. The
 * adapter is built once in initView over the orders list it shares with this activity. Each answer
 * replaces that list's contents in place and calls notifyDataSetChanged instead of making a new
 * adapter. OrderListModelImp is created with this activity as its listener and answers through
 * successGetData or failureGetData. The first load shows the progress dialog, while a swipe load
 * relies on the refresh spinner and passes isRefresh as true.
 */
package com.example.hedingding.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.OrderListData;
import com.example.hedingding.mvp.contract.OrderListContract;
import com.example.hedingding.mvp.model.modelImp.OrderListModelImp;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表界面: the orders of the students in the teacher's classes; a swipe refreshes them.
 */
public class StuOrderActivity extends ImageAndTextBaseActivity implements OrderListContract.OrderListener {

    private OrderListModelImp orderListModel;
    private SwipeRefreshLayout orderRefresh;
    /**
     * Final and shared with the adapter. It must only be changed in place (clear, addAll) so the
     * adapter keeps seeing the same list.
     */
    private final List<OrderListData.OrderBean> orders = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_stu_order;
    }

    @Override
    public void initData() {
        // loadOrders uses this model, so it must exist before bindDataToView or a refresh runs.
        orderListModel = new OrderListModelImp(this);
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("订单列表");
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
        orderRefresh = (SwipeRefreshLayout) findViewById(R.id.orderRefresh);
        RecyclerView orderList = (RecyclerView) findViewById(R.id.orderList);
        orderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new WjxRecyclerAdapter<OrderListData.OrderBean>(orders, this, R.layout.item_order) {
            @Override
            public void bindData2View(WjxRecyclerViewHolder holder, OrderListData.OrderBean data, int position) {
                // For example, a price of 99 shows as "¥99" after the student and product names,
                // each separated by two spaces.
                holder.setViewText(R.id.orderItemName, data.getStudentname() + "  " + data.getProductname() + "  ¥" + data.getPrice());
                holder.setViewText(R.id.orderItemTime, data.getOrdernum() + "  " + data.getOrdertime());
            }
        };
        orderList.setAdapter(adapter);
    }

    @Override
    public void bindDataToView() {
        showProgressDialog();
        // false marks this first load as not a refresh.
        loadOrders(false);
    }

    @Override
    public void initListener() {
        orderRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders(true);
            }
        });
    }

    private void loadOrders(boolean isRefresh) {
        // The URL is built from the user ID held by WjxApp. The refresh flag is passed through to
        // the model unchanged.
        orderListModel.getOrderList(UrlUtil.getOrderListUrl(WjxApp.getWjxApp().getUserID()), isRefresh);
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void successGetData(OrderListData bean) {
        dismissProgressDialog();
        // Both outcomes close the dialog and stop the spinner, whichever of them the load started
        // with.
        orderRefresh.setRefreshing(false);
        // Clearing before addAll makes a refresh replace the rows instead of appending duplicates.
        orders.clear();
        orders.addAll(bean.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void failureGetData(String message) {
        dismissProgressDialog();
        orderRefresh.setRefreshing(false);
        ToastUtil.toastString(message);
    }
}
