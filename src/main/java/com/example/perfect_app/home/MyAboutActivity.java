/*
 * Shows the signed-in user's followed goods as a paged pull-to-refresh list, and lets the user
 * select items and delete them in bulk. getDatabasePath posts a JSON request for page pageNum and
 * either replaces favoriteAppList (page 1) or appends to it; AboutMyAdapter draws rows straight
 * from that field. Each item's isCheck flag holds its selection: row taps, the select-all control
 * and calculate all read or write it. The edit button's tag switches between edit and done, and
 * with it the static state_vizible that decides whether rows show their select icon. Delete
 * gathers the checked ids into ltDelete, asks for confirmation, posts them, then reloads from page
 * 1.
 */
package com.example.perfect_app.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.AboutMyResult;
import com.example.perfect_app.fragment.FragmentGoods;
import com.example.perfect_app.fragment.NewsHomeFragment;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Registers itself as the click listener for the header, bottom bar and empty-state views, and
 * handles them in widgetClick by view id.
 */
public class MyAboutActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_left;
    private TextView tv_title,tv_right,tv_goto_look;
    private LinearLayout ll_bottom,ll_about_null,rl_home;
    private TextView tv_liulan_delete;
    private PullToRefreshListView lv_list;
    private ImageView iv_home;//全选按钮
    private RelativeLayout rl_about;
    /**
     * Page count from the last successful list response; pull-up loading stops once pageNum would
     * go past it.
     */
    private int totalPage;
    /**
     * Single source of rows for the adapter and of selection flags for delete and select-all;
     * page-1 responses replace the reference, later pages append to it.
     */
    private List<AboutMyResult.RespBody.FavoriteApp> favoriteAppList;

    private AboutMyAdapter liulanAdapter;
    private static final int ACTION_EDIT = 1;//编辑
    private static final int ACITON_COMPLETE = 2;//完成
    private DisplayImageOptions options;
    /**
     * Set to 1 when select-all turns on and 2 when it turns off; onCreate resets it to 0.
     */
    public static int state = 0;//全选按钮的状态   1: 全选;2:全不选
    /**
     * Read by every row in getView to show or hide its select icon; true only while the edit bar
     * is showing.
     */
    public static boolean state_vizible = true;
    /**
     * Ids of the checked items, rebuilt on each delete press and sent as "ids" in the delete
     * request.
     */
    ArrayList<Long> ltDelete;
    /**
     * Kept in step with the checked rows by the adapter, while listSkuids holds their
     * goodsAnchoredId values; deletion reads the isCheck flags instead.
     */
    private List<Long> listRes;
    private List<String> listSkuids;
    private String json;
    /**
     * 1-based page sent with each list request; pull-up increments it before loading and failures
     * step it back.
     */
    private int pageNum=1;
    public MyAboutActivity() {
        // Starts non-null and empty so calculate, SetListState and the delete loop work before the
        // first response arrives.
        favoriteAppList = new ArrayList<>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_about);
        // The statics outlive the activity, so both are reset here so a new screen starts outside
        // edit mode.
        state = 0;
        state_vizible = false;
        init();
        // First load uses pageNum 1, so its response creates the adapter.
        getDatabasePath();
        // Rows use these options for each image: the default drawable while loading, for an empty
        // URI and on failure, memory and disk caching, and RGB_565 bitmaps.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.defalt_img_1)
                .showImageForEmptyUri(R.mipmap.defalt_img_1)
                .showImageOnFail(R.mipmap.defalt_img_1)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    //初始化控件
    private void init() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_goto_look = (TextView) findViewById(R.id.tv_goto_look); //去看看
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_about_null = (LinearLayout) findViewById(R.id.ll_about_null);
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);

        iv_home = (ImageView) findViewById(R.id.iv_home);
        rl_home = (LinearLayout) findViewById(R.id.rl_home);
        tv_liulan_delete = (TextView) findViewById(R.id.tv_liulan_delete);

        lv_list = (PullToRefreshListView) findViewById(R.id.rv_liulan);
        // Both directions are enabled: pulling down reloads page 1, pulling up loads the next
        // page.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Label shows date and time in abbreviated form, such as the moment of this pull.
                String label = DateUtils.formatDateTime(
                        MyAboutActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Resetting to 1 makes the response replace the list and adapter instead of
                // appending.
                pageNum = 1;
                getDatabasePath();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advance first, then check: with totalPage 3 and pageNum 3, pageNum becomes 4,
                // exceeds 3, and is set back to 3 after one second.
                pageNum++;
                if (pageNum > totalPage) {
                    lv_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Undoing the increment keeps the next pull-up aimed at the same next
                            // page if more pages appear later.
                            pageNum -= 1;
                            Toast.makeText(MyAboutActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            // Without this the pull-up loading indicator would stay visible, since
                            // no request is sent on this path.
                            lv_list.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    getDatabasePath();
                }
            }
        });
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(MyAboutActivity.this, FragmentGoods.class);
                // Subtracts one from the clicked position, so the row at position 1 opens
                // favoriteAppList element 0; the id is turned into a String by concatenation.
                mIntent.putExtra("goodSn", "" + favoriteAppList.get(position - 1).goodsAnchoredId);
                startActivity(mIntent);
            }
        });
        tv_title.setText("我的关注");
        tv_right.setText("编辑");
        // Starts in view mode: bottom bar hidden, button reads "编辑" and carries the ACTION_EDIT
        // tag that widgetClick reads.
        hideDeleteText();
        iv_left.setOnClickListener(MyAboutActivity.this);
        tv_right.setTag(ACTION_EDIT);
        tv_right.setOnClickListener(MyAboutActivity.this);
        tv_liulan_delete.setOnClickListener(MyAboutActivity.this);
        iv_home.setOnClickListener(MyAboutActivity.this);
        rl_home.setOnClickListener(MyAboutActivity.this);
        tv_goto_look.setOnClickListener(MyAboutActivity.this);
    }
    /**
     * 关注商品列表
     */
    private RequestParams setRequest() {
        // Body is JSON with guid and token read with empty-string defaults plus the paging fields.
        RequestParams params = new RequestParams("http://store.example:8071/myspace/member/my_favorite.json");
        params.addHeader("Charset", "UTF-8");
        params.addHeader("Content-Type", "application/json");
        JSONObject js_request = new JSONObject();
        js_request.put("guid", sp.getString("guid", ""));
        js_request.put("token", sp.getString("token", ""));//token
        js_request.put("pageNum", pageNum);//页数
        // Page size is sent as the string "10" while pageNum is sent as a number.
        js_request.put("pageSize", "10");//每页数量
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        return params;
    }
    /**
     * 批量删除接口
     */
    private RequestParams setRequest_delete() {
        RequestParams params = new RequestParams("http://store.example:8071/myspace/member/my_favorite_delete.json");
        params.addHeader("Charset", "UTF-8");
        params.addHeader("Content-Type", "application/json");
        JSONObject js_request = new JSONObject();
        js_request.put("guid", sp.getString("guid", ""));
        js_request.put("token", sp.getString("token", ""));
        // ltDelete must be filled by the delete button before this runs; it is serialized as a
        // JSON array of ids.
        js_request.put("ids", ltDelete); //关注商品的id号
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        LogUtil.e("TAG", "删除关注商品" + ltDelete);
        return params;
    }
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left://返回按钮
                finish();
                break;
            case R.id.tv_right://编辑
                // The tag, not the button text, picks the branch; showDeleteText and
                // hideDeleteText keep both in step.
                int action = (int) tv_right.getTag();
                if (action == ACTION_EDIT) {
                    state_vizible = true;
                    showDeleteText();
                    if (liulanAdapter != null) {
                        // Redraw so every visible row picks up the new state_vizible and shows its
                        // select icon.
                        liulanAdapter.notifyDataSetChanged();
                    }
                } else if (action == ACITON_COMPLETE) {
                    state_vizible = false;
                    hideDeleteText();
                    if (liulanAdapter != null) {
                        liulanAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.iv_home:
            case R.id.rl_home:
                SetListState(iv_home);//设置选择状态
                break;
            case R.id.tv_goto_look: {//去看看
                // Flag is set before leaving, and finish removes this screen after the home screen
                // is started.
                Constant.IsHomePage = true;
                Intent i = new Intent(MyAboutActivity.this, NewsHomeFragment.class);
                startActivity(i);
                finish();
                break;
            }
            case R.id.tv_liulan_delete://删除按钮
                // Rebuilt on each press from isCheck flags, so items unchecked since the last
                // press are not sent.
                ltDelete = new ArrayList<>();
                for (int i = 0; i < favoriteAppList.size(); i++) {
                    if (favoriteAppList.get(i).isCheck() == true) {
                        ltDelete.add(favoriteAppList.get(i).id);
                    }
                }
                // Nothing loaded yet or nothing checked: show a prompt and return without opening
                // the confirmation dialog.
                if (liulanAdapter == null || ltDelete.size() == 0) {
                    Toast.makeText(MyAboutActivity.this, "请选择要删除的商品!", Toast.LENGTH_SHORT).show();
                    return;
                }
                showDeleteDialog();
                break;
            default:
                break;
        }
    }
    /**
     * 删除确认对话框
     */
    private void showDeleteDialog() {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("操作提示");
        alert.setMessage("您确定要删除关注吗？");
        // Cancel does nothing beyond closing the dialog, so selections stay as they were.
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button sends the delete request.
                getDelete();
            }
        });
        alert.show();
    }
    /**
     * 获取删除接口请求数据
     */
    private void getDelete() {
        RequestParams params = setRequest_delete();
        // Dialog cannot be cancelled by the user; it is dismissed in onError or onFinished.
        final ProgressDialog dialog = setDialog("删除中");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(MyAboutActivity.this,"请求数据失败!",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            @Override
            public void onSuccess(String result) {
                LogUtil.e("TAG", "删除的返回结果json===>>>>" + result);
                try {
                    GetSmsNumberResult getresult = JSONObject.parseObject(result, GetSmsNumberResult.class);
                    // On "OK" in any letter case the list reloads from page 1; otherwise the
                    // server's respShow text is shown.
                    if ("OK".equalsIgnoreCase(getresult.respHead.respCode)) {
                        pageNum = 1;
                        // The reload is asynchronous, so the list changes only when its response
                        // arrives.
                        getDatabasePath();
                        liulanAdapter.notifyDataSetChanged();
                    } else {
                        showToast(getresult.respHead.respShow);
                    }
                } catch (Exception e) {
                   e.printStackTrace();
                    showToast("数据异常");
                }
            }
        });
    }
    /**
     * Leaves edit mode in the UI; callers set state_vizible themselves.
     */
    private void hideDeleteText() {
        ll_bottom.setVisibility(View.GONE);
        tv_right.setText("编辑");
        tv_right.setTag(ACTION_EDIT);
    }
    /**
     * Enters edit mode: shows the delete bar and turns the button into "完成" tagged
     * ACITON_COMPLETE.
     */
    private void showDeleteText() {
        ll_bottom.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
        tv_right.setTag(ACITON_COMPLETE);
    }
    /**
     * Reads rows from the activity's favoriteAppList field, so items appended there show after
     * notifyDataSetChanged.
     */
    class AboutMyAdapter extends BaseAdapter{
        /**
         * Each new adapter starts listRes and listSkuids empty; one is created on every page-1
         * response.
         */
        public AboutMyAdapter(List<AboutMyResult.RespBody.FavoriteApp> mdate) {
            listRes = new ArrayList<Long>();
            listSkuids = new ArrayList<String>();
        }
        @Override
        public int getCount() {
            // Count follows the field, so it changes when a later page is appended.
            return favoriteAppList.size();
        }
        @Override
        public Object getItem(int position) {
            return favoriteAppList.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The id is just the row position.
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and caches views only when no recycled view is passed in; recycled rows
            // reuse the ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(MyAboutActivity.this, R.layout.item_about, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_select_liulan = (ImageView) convertView.findViewById(R.id.iv_select_liulan);
                viewHolder.iv_photo_liulan = (ImageView) convertView.findViewById(R.id.iv_photo_liulan);
                viewHolder.tv_name_liulan = (TextView) convertView.findViewById(R.id.tv_name_liulan);
                viewHolder.tv_sale_no = (TextView) convertView.findViewById(R.id.tv_sale_no);
                viewHolder.tv_price_liulan = (TextView) convertView
                        .findViewById(R.id.tv_price_liulan);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // originalImg is a path appended to the image host; a null path shows the default
            // drawable instead.
            if (favoriteAppList.get(position).originalImg!= null) {
                ImageLoader.getInstance().displayImage("http://store.example/img1/" + favoriteAppList.get(position).originalImg,
                        viewHolder.iv_photo_liulan, options);
            } else {
                viewHolder.iv_photo_liulan.setImageResource(R.mipmap.defalt_img_1);
            }
            viewHolder.tv_name_liulan.setText(favoriteAppList.get(position).title);
            // The price is stored in cents and divided by 100 for display: 1999 shows as ¥19.99.
            String price = favoriteAppList.get(position).lowPrice + "";
            if (!TextUtils.isEmpty(price)) {
                double cos = Double.parseDouble(price) / 100;
                viewHolder.tv_price_liulan.setText("¥" + cos);
            } else {
                viewHolder.tv_price_liulan.setText("");
            }
            String goodsStatus = favoriteAppList.get(position).goodsStatus;
            //商品上架状态
            if ("on_sale".equals(goodsStatus)) {
                viewHolder.tv_price_liulan.setTextColor(getResources().getColor(R.color.title_color));
                viewHolder.tv_sale_no.setVisibility(View.GONE);
            } else {
                viewHolder.tv_price_liulan.setTextColor(getResources().getColor(R.color.text_color));
                viewHolder.tv_sale_no.setVisibility(View.VISIBLE);
            }
            viewHolder.iv_select_liulan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MyAboutActivity.this, FragmentGoods.class);
                    //商品id
                    intent.putExtra("goodSn", favoriteAppList.get(position).goodsAnchoredId);
                    startActivity(intent);
                }
            });

            // Visibility is set on every bind because recycled views may carry the other state.
            if(state_vizible){
                viewHolder.iv_select_liulan.setVisibility(View.VISIBLE);
            }
            if(!state_vizible){
                viewHolder.iv_select_liulan.setVisibility(View.GONE);
            }
            //回显选择按钮状态
            if (favoriteAppList.get(position).isCheck()) {
                if (!listRes.contains(favoriteAppList.get(position).id)) {
                    listRes.add(favoriteAppList.get(position).id);
                }
                if (!listSkuids.contains(favoriteAppList.get(position).goodsAnchoredId)) {
                    listSkuids.add(favoriteAppList.get(position).goodsAnchoredId);
                }
                viewHolder.iv_select_liulan.setSelected(true);
            } else {
                listRes.remove(favoriteAppList.get(position).id);
                listSkuids.remove(favoriteAppList.get(position).goodsAnchoredId);
                viewHolder.iv_select_liulan.setSelected(false);
            }

            /**
             * 设置是否选中
             */
            final ViewHolder finalViewHolder = viewHolder;
            // Toggles the item using the icon's current selected state, then flips the icon and
            // rechecks select-all.
            viewHolder.iv_select_liulan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalViewHolder.iv_select_liulan.isSelected()) {
                        listRes.remove(favoriteAppList.get(position).id);
                        listSkuids.remove(favoriteAppList.get(position).goodsAnchoredId);
                        // Flags are stored on the data item, not the view, so selection survives
                        // scrolling and recycling.
                        favoriteAppList.get(position).setIsCheck(false);
                    } else {
                        if (!listRes.contains(favoriteAppList.get(position).id)) {
                            listRes.add(favoriteAppList.get(position).id);
                        }
                        if (!listSkuids.contains(favoriteAppList.get(position).goodsAnchoredId)) {
                            listSkuids.add(favoriteAppList.get(position).goodsAnchoredId);
                        }
                        favoriteAppList.get(position).setIsCheck(true);
                    }
                    // Flip happens after the branch, which read the old state to decide whether to
                    // add or remove.
                    finalViewHolder.iv_select_liulan.setSelected(!finalViewHolder.iv_select_liulan.isSelected());
                    // Checking or unchecking one row can turn select-all on or off.
                    calculate();
                }
            });
            return convertView;
        }
        private class ViewHolder {
            private ImageView iv_photo_liulan, iv_select_liulan;
            private TextView tv_name_liulan, tv_price_liulan,tv_sale_no;
        }
    }
    /*
     * 计算全选状态
     */
    public void calculate() {
        // Counts checked items; select-all is selected only when all are checked, e.g. 10 of 10,
        // not 9 of 10.
        int cos = 0;
        if (favoriteAppList != null) {
            // An empty list leaves the select-all button as it was.
            if (favoriteAppList.size() > 0) {
                for (int i = 0; i < favoriteAppList.size(); i++) {
                    if (favoriteAppList.get(i).isCheck() == true) {
                        cos ++;
                    }
                }
                if (favoriteAppList.size() == cos) {
                    iv_home.setSelected(true);
                } else {
                    iv_home.setSelected(false);
                }
            }
        }
    }


    /*
     * 改变选中状态
     */
    public void SetListState(ImageView iv_all) {
        // Toggle first, then apply the new state to every item so the rows and the button agree.
        iv_all.setSelected(iv_all.isSelected()?false:true);
        if (iv_all.isSelected()) {
            MyAboutActivity.state = 1;// 选中全部
            if (favoriteAppList != null) {
                for (int i = 0; i < favoriteAppList.size(); i++) {
                    favoriteAppList.get(i).setIsCheck(true);
                }
            }
        } else {
            MyAboutActivity.state = 2;// 都不选
            if (favoriteAppList != null) {
                for (int i = 0; i < favoriteAppList.size(); i++) {
                    favoriteAppList.get(i).setIsCheck(false);
                }
            }
        }
        // Rows redraw from the updated flags; before the first response there is no adapter to
        // refresh.
        if (liulanAdapter != null && favoriteAppList != null) {
            liulanAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Builds a non-cancellable progress dialog titled with the given text; the caller shows and
     * dismisses it.
     */
    public ProgressDialog setDialog(String meseage) {
        ProgressDialog dialog = new ProgressDialog(MyAboutActivity.this);
        // 设置标题
        dialog.setTitle(meseage);
        // 设置信息
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 获取关注商品列表
     */
    private void getDatabasePath() {
        // Sends the current pageNum, so callers set it (reset to 1 or increment) before calling.
        RequestParams params = setRequest();

        LogUtil.e("TAg","关注商品"+params);
        final ProgressDialog dialog = setDialog("获取中");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>(){
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Guards the dismiss because onFinished may already have closed the dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(MyAboutActivity.this,"请求数据失败!",Toast.LENGTH_SHORT).show();

                // Stops the refresh animation on failure too, otherwise the list would stay in its
                // loading state.
                lv_list.onRefreshComplete();//当下拉刷新完毕的时候收起动画
                // Steps back a failed pull-up so the same page is requested again; page 1 is never
                // lowered.
                if (pageNum > 1)
                    pageNum--;
            }
            @Override
            public void onFinished() {
                // Runs after success or error and closes the progress dialog if it is still open.
                if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
            }
            @Override
            public void onSuccess(String result) {
                // Ends the refresh animation before parsing, so it stops even if parsing throws.
                lv_list.onRefreshComplete();//当下拉刷新完毕的时候收起动画
                LogUtil.e("TAG","返回的json===>>>>"+result);
                try {
                    AboutMyResult aboutMyResult = JSONObject.parseObject(result,AboutMyResult.class);
                    if ("OK".equalsIgnoreCase(aboutMyResult.respHead.respCode)) {
                        // A non-empty page updates totalPage and the rows; a null or empty page
                        // switches to the empty-state layout.
                        if (aboutMyResult.respBody.favoriteAppList!= null && aboutMyResult.respBody.favoriteAppList.size()>0) {// 有数据的话
                            totalPage = aboutMyResult.respBody.totalPageNum;
                            // Page 1 replaces the list reference and builds a fresh adapter, which
                            // also clears the selection tracking lists.
                            if (pageNum == 1) {
                                favoriteAppList = aboutMyResult.respBody.favoriteAppList;
                                liulanAdapter = new AboutMyAdapter(favoriteAppList);
                                lv_list.setAdapter(liulanAdapter);
                            } else {
                                // Later pages are added to the end of the existing list.
                                favoriteAppList.addAll(aboutMyResult.respBody.favoriteAppList);
                                liulanAdapter.notifyDataSetChanged();
                            }
                            // New unchecked items can turn select-all off.
                            calculate();
                        } else {
                            // Empty state hides the list container and the edit button and shows
                            // the empty view with its go-look link.
                            rl_about.setVisibility(View.GONE);
                            ll_about_null.setVisibility(View.VISIBLE);
                            tv_right.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-OK code also shows the empty state, plus the server's respShow
                        // message.
                        rl_about.setVisibility(View.GONE);
                        ll_about_null.setVisibility(View.VISIBLE);
                        tv_right.setVisibility(View.GONE);
                        Toast.makeText(MyAboutActivity.this,aboutMyResult.respHead.respShow,Toast.LENGTH_SHORT).show();
                        if (pageNum > 1)
                            pageNum--;
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse errors undo a pull-up increment so the next pull retries the same
                        // page.
                        if (pageNum > 1)
                            pageNum--;
                    }
            }
        });
    }
}
