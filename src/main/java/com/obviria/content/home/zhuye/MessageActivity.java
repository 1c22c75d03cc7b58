/*
 * Lists the user's messages in a swipeable RecyclerView and sends status updates for them to the
 * server, reloading the list after each update that returns a body. Tapping a row outside edit
 * mode sends that row's guid with status "2"; swiping a row's delete item, or pressing delete in
 * edit mode, sends guids with status "1". The right title image enters edit mode, where taps
 * toggle each message's selection and a select-all control flips them all; the right text leaves
 * it. updateList and status are shared fields that each action fills just before calling
 * updateStatus.
 */
package com.obviria.content.home.zhuye;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.content.home.zhuye.adapter.MessageAdapter;
import com.obviria.content.home.zhuye.entity.MessageEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.ListSuccessEntity;
import com.obviria.http.demo.SuccessEntity;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends BaseActivity {


    private SwipeMenuRecyclerView recylerMsg;
    private RelativeLayout deleteLayout;
    private ImageView allIv;


    /**
     * The adapter holds this same list object; it is only cleared and refilled, so
     * notifyDataSetChanged shows every change.
     */
    private List<MessageEntity> list;
    private MessageAdapter mAdapter;

    private boolean isEdit = false;
    /**
     * Guids for the next updateStatus call; every caller clears it before filling it.
     */
    private List<String> updateList = new ArrayList<>();
    /**
     * Every path into updateStatus sets this first, so the starting value is never sent.
     */
    private String status = "2";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        setContentView(R.layout.activity_message);
        super.onCreate(savedInstanceState);
        initWhiteBar();
    }

    @Override
    protected void initView() {
        recylerMsg = findViewById(R.id.recyler_msg);
        deleteLayout = findViewById(R.id.message_delete_layout);
        allIv = findViewById(R.id.message_all_iv);

    }

    @Override
    protected void initEvent() {
        initTitle("消息中心");
        initRightImage(R.drawable.edit_msg);
        initRightText("取消");
        // The cancel text starts hidden; only edit mode shows it.
        rightText.setVisibility(View.GONE);

        findViewById(R.id.message_all_ll).setOnClickListener(this);
        findViewById(R.id.message_delete).setOnClickListener(this);


        list = new ArrayList<>();
        mAdapter = new MessageAdapter(this, list);

        // 设置菜单创建器。
        recylerMsg.setSwipeMenuCreator(mSwipeMenuCreator);
        recylerMsg.setLayoutManager(new LinearLayoutManager(mActivity));

        recylerMsg.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // The row is removed locally at once, before the server answers, and stays gone
                // until getMessageList next reloads.
                int adapterPosition = menuBridge.getAdapterPosition();

                updateList.clear();
                // The guid is read before the removal below, which would shift later indices.
                updateList.add(list.get(adapterPosition).getGuid());
                status = "1";
                list.remove(adapterPosition);//假删除
                mAdapter.notifyDataSetChanged();
                updateStatus();
            }
        });


        recylerMsg.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (isEdit) {
                    // Only the tapped index has its selection flipped; every other message keeps
                    // its state.
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            list.get(i).setClick(!list.get(i).isClick());
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                    // isAllClick ends true only when every message is selected, keeping the
                    // select-all icon and the next select-all press in step.
                    isAllClick = true;
                    for (MessageEntity entity : list) {
                        if (!entity.isClick()) {
                            isAllClick = false;
                        }
                    }
                    allIv.setBackgroundResource(isAllClick ? R.drawable.point_all_p : R.drawable.point);
                } else {
                    // Outside edit mode a tap sends just that message's guid, and a successful
                    // reply reloads the list.
                    updateList.clear();
                    updateList.add(list.get(position).getGuid());
                    status = "2";
                    updateStatus();
                }
            }
        });

        recylerMsg.setAdapter(mAdapter);
        getMessageList();
    }

    private void getMessageList() {
        showDialog();
        BaseHttp.getmInstance().getMessage().enqueue(new Callback<ListSuccessEntity<MessageEntity>>() {
            @Override
            public void onResponse(Call<ListSuccessEntity<MessageEntity>> call, Response<ListSuccessEntity<MessageEntity>> response) {
                if (response.body() == null){
                    ToastUtils.showMomentToast(mActivity, mActivity, "服务器返回消息body为null");
                    cancleDialog();
                    return;
                }
                // If rows is null the list keeps its old contents, though the dialog still closes.
                if (response.body().getRows() != null){
                    list.clear();
                    list.addAll(response.body().getRows());
                    // Reloaded messages take the screen's edit mode, none of them selected.
                    for (MessageEntity msg : list) {
                        msg.setEdit(isEdit);
                    }
                    isAllClick = false;
                    allIv.setBackgroundResource(R.drawable.point);
                    mAdapter.notifyDataSetChanged();
                }
                cancleDialog();
            }

            @Override
            public void onFailure(Call<ListSuccessEntity<MessageEntity>> call, Throwable t) {
                httpWrong(t);
                cancleDialog();
            }
        });
    }

    private void updateStatus() {
        showDialog();
        // updateList.toString gives a bracketed, comma-separated form; stripping spaces turns [a1,
        // b2] into [a1,b2], and an empty list sends [].
        BaseHttp.getmInstance().updateMessageStatus(updateList.toString().replace(" ", ""), status).enqueue(new Callback<SuccessEntity>() {
            @Override
            public void onResponse(Call<SuccessEntity> call, Response<SuccessEntity> response) {
                if (response.body() == null) {
                    ToastUtils.showLongToast(mActivity, "服务器返回的body为null");
                    cancleDialog();
                    return;
                }
                // Only a reply with a body reloads the list; a null body or a failure leaves the
                // screen as it is.
                cancleDialog();
                getMessageList();
            }

            @Override
            public void onFailure(Call<SuccessEntity> call, Throwable t) {
                httpWrong(t);
                cancleDialog();
                ToastUtils.showLongToast(mActivity, "操作失败");
            }
        });
    }

    @Override
    protected void clickRightImage() {
        super.clickRightImage();
        status = "1";
        isEdit = true;
        rightImage.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.VISIBLE);
        // Every message is flagged for edit here, and getMessageList applies isEdit to reloaded
        // messages so the flag survives a reload.
        for (MessageEntity msg : list) {
            msg.setEdit(true);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Starts false; true means every message is selected, as last computed after an edit-mode tap
     * or set by select-all.
     */
    boolean isAllClick;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Cancel leaves edit mode and clears every message's edit and selection flags before
            // redrawing.
            case R.id.title_back_righttext:
                status = "2";
                isEdit = false;
                rightImage.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                for (MessageEntity msg : list) {
                    msg.setEdit(false);
                    msg.setClick(false);
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.message_all_ll:
                // Select-all decides by isAllClick, as last computed in the item-click handler or
                // set by the previous press.
                isAllClick = !isAllClick;
                if (!isAllClick) {
                    allIv.setBackgroundResource(R.drawable.point);
                    for (MessageEntity msg : list) {
                        msg.setClick(false);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    allIv.setBackgroundResource(R.drawable.point_all_p);
                    for (MessageEntity msg : list) {
                        msg.setClick(true);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.message_delete:


                // Collects the guids of every selected message; with none selected updateStatus
                // still runs and sends [].
                updateList.clear();
                for (MessageEntity msgdele : list) {
                    if (msgdele.isClick()) {
                        updateList.add(msgdele.getGuid());
                    }
                }
                status = "1";
                updateStatus();

                break;
        }
    }

    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Every row gets the same single delete item on its right side, whatever viewType is;
            // tapping it reaches the SwipeMenuItemClickListener set in initEvent.
            SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
            deleteItem.setImage(R.drawable.delete_msg);
            deleteItem.setText("删除");

            deleteItem.setBackground(R.drawable.bg_delete61x61);

            // 添加菜单到右侧。
            rightMenu.addMenuItem(deleteItem);
        }
    };

}
