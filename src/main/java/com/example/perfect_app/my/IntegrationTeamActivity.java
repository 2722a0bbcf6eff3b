/*
 * Shows the current user's reward-points team as a paged, sortable, filterable list. Each request
 * goes through getDatas, which builds a JSON body and hands it to an IntegrationPresenter with
 * this activity as its IView. The body carries guid and token from preferences plus the current
 * sort direction, sort field, level filter and page. DrawSuccess and DrawFail then update the
 * list, the empty-state panels and the page counter. The fields sorts, parsort, theme, type and
 * pageNums are shared state: header taps and the filter popup set them, and pull-to-refresh
 * replays them through loadDataRefresh. A separate flow, showSetting, stores invitation URLs and
 * shows a QR code dialog that shares a web page link through the WeChat SDK to a chat or to the
 * timeline.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.TeamResult;
import com.example.perfect_app.presenter.IntegrationPresenter;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 奖励积分团队
 */

public class IntegrationTeamActivity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener, IView {

    private LinearLayout rl_rl;
    private LinearLayout rl_rl2;
    private RelativeLayout rl_huiyuan_jibie;
    private RelativeLayout rl_buy_counnt;
    private RelativeLayout rl_xiaoliang;
    private TextView tv_team;
    private RelativeLayout rl_cumulative_consumption;
    private TextView tv_cumulative_consumption;
    private ImageView iv_cumulative_consumption;
    private RelativeLayout rl_frequ_ency;
    private TextView tv_frequ_ency;
    private ImageView iv_frequ_ency;
    private RelativeLayout rl_join_time;
    private TextView tv_join_time;
    private ImageView iv_join_time;
    private TextView tv_huiyuan_jibie;
    private TextView tv_acount_price;
    private TextView tv_buy_counnt;
    private PullToRefreshListView lv_goods;
    private List<TeamResult.RespBody.MemberPointStatusDto> member_team;
    /**
     * Holds the rows the adapter shows. On page 1 it becomes the same list object the adapter
     * receives, so later pages appended here appear after notifyDataSetChanged.
     */
    private List<TeamResult.RespBody.MemberPointStatusDto> orderList=new ArrayList<>();
    /**
     * Which sort header was last applied: 1 sends gmtCreate, 2 buyAmount and 3 buyCount as
     * pointsCondition, and loadDataRefresh replays it. It starts at 1, so the first pull-down
     * sorts by gmtCreate.
     */
    private int sorts=1;//排序
    /**
     * The 1-based page to request. Every new sort or filter resets it to 1, pull-up raises it, and
     * it is lowered again when a later page fails or comes back without a body.
     */
    private int pageNums=1;//页码
    /**
     * Page count from the last successful body; pull-up stops sending requests once pageNums
     * passes it.
     */
    private int totalPage;//总页数

    private MyTeamAdapter myTeamAdapter;
    private ProgressDialog dialog;
    private LinearLayout ll_nodata;
    private int res=0;
    /**
     * True means ascending. It mirrors the last header toggle so refreshes keep the same
     * direction, and it starts false, so the first pull-down asks for descending.
     */
    private boolean parsort;//升序降序
    /**
     * Id (1 to 3) of the header currently sorted ascending, or 0 when none is. A second tap on
     * that header switches it to descending and clears this.
     */
    private int theme=0;
    private RelativeLayout rl_username;
    private TextView tv_username;
    private PopupWindow popupWindow;
    private TextView tv_all;
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;
    private TextView tv_out;
    private int height;
    private int width;
    /**
     * Level filter sent as pointLevel: 0 for all, 1 to 3 for one level, -1 for the tv_out item.
     * Only when it is 0 does a response toggle the team panels and the empty-team message.
     */
    private int type =0;
    /**
     * Share dialog built by showSetting; widgetClick dismisses it before handling any click.
     */
    private ProgressDialog settingDialog;
    private TextView tv_my_code;
    private TextView tv_tuiguang_adress;
    private TextView tv_detlet;
    private ImageView iv_1;
    private ImageView iv_2;
    private IWXAPI api;
    private LinearLayout ll_no;
    private ImageView zxing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_my);
        //分享的
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        // bindViews also sends the first page request, unsorted and unfiltered.
        bindViews();
    }

    //加载刷新
    private void loadDataRefresh() {
        // Rebuilds the last sort request from sorts and parsort for the current pageNums; both
        // pull directions use it. A sorts value outside 1 to 3 sends nothing.
        switch (sorts){
            case 1:
                setAcounnt(1, iv_cumulative_consumption, "gmtCreate", type, parsort);
                break;
            case 2:
                setAcounnt(2,iv_frequ_ency,"buyAmount", type, parsort);
                break;
            case 3:
                setAcounnt(3,iv_join_time,"buyCount", type, parsort);
                break;
            default:
                break;
        }
    }
    //参数
    private String setParams(int pageNum,String sort,String pointsCondition, int points) {
            // sign carries asc, desc or an empty string, and pointsCondition carries the sort
            // field or an empty string. pointLevel comes from the level filter, and pageSize is
            // fixed at 10 rows.
            JSONObject js_request = new JSONObject();
            js_request.put("guid", sp.getString("guid", ""));
            js_request.put("token", sp.getString("token", ""));
            js_request.put("sign", sort);//排序 asc desc
            js_request.put("pointLevel",points);
            js_request.put("pointsCondition",pointsCondition);
            js_request.put("currentPage", pageNum);
            js_request.put("pageSize", 10);
            return js_request.toJSONString();
    }

    /**
     * 请求列表
     */
    private void getDatas(int pageNum,String sort,String pointsCondition, int points) {
        try {
            // A new presenter is made for each request, with this activity passed in as the IView
            // that receives the outcome.
            IntegrationPresenter getShoppingPresenter = new IntegrationPresenter(this);
            getShoppingPresenter.getMyPointsTeamDetail(setParams(pageNum,sort,pointsCondition,points));
        } catch (Exception e) {
            // If building or sending the request throws, this closes the loading dialog and shows
            // a failure toast; pageNums is left as it was.
            if(dialog!=null&&dialog.isShowing()){
                dialog.dismiss();
            }
            LogUtil.e("检查失败异常---", e.getMessage());
            Toast.makeText(IntegrationTeamActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    private void bindViews() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("奖励积分团队");
        tv_right.setText("筛选");
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        rl_rl = (LinearLayout) findViewById(R.id.rl_rl);
        ll_no = (LinearLayout) findViewById(R.id.ll_no);
        tv_team = (TextView) findViewById(R.id.tv_team);
        // Empty-team message; DrawSuccess makes this text open MemberActivity when tapped.
        tv_team.setText(Html.fromHtml("<font color=\"#686868\">您还没有奖励积分团队,<br/>可以前往</font>"+"<font color=\"#c02120\">“我的推广”</font>"+"<font color=\"#686868\">邀请好友参与~</font>"));
        tv_title.setText("奖励积分团队");
        iv_left.setOnClickListener(this);

        //三项筛选相关
        rl_cumulative_consumption = (RelativeLayout) findViewById(R.id.rl_cumulative_consumption);
        tv_cumulative_consumption = (TextView) findViewById(R.id.tv_cumulative_consumption);
        iv_cumulative_consumption = (ImageView) findViewById(R.id.iv_cumulative_consumption);
        rl_frequ_ency = (RelativeLayout) findViewById(R.id.rl_frequ_ency);
        tv_frequ_ency = (TextView) findViewById(R.id.tv_frequ_ency);
        iv_frequ_ency = (ImageView) findViewById(R.id.iv_frequ_ency);
        rl_join_time = (RelativeLayout) findViewById(R.id.rl_join_time);
        tv_join_time = (TextView) findViewById(R.id.tv_join_time);
        iv_join_time = (ImageView) findViewById(R.id.iv_join_time);

        rl_rl2 = (LinearLayout) findViewById(R.id.rl_rl2);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        rl_username = (RelativeLayout) findViewById(R.id.rl_username);
        tv_username = (TextView) findViewById(R.id.tv_username);

        rl_huiyuan_jibie = (RelativeLayout) findViewById(R.id.rl_huiyuan_jibie);
        tv_huiyuan_jibie = (TextView) findViewById(R.id.tv_huiyuan_jibie);
        rl_xiaoliang = (RelativeLayout) findViewById(R.id.rl_xiaoliang);
        tv_acount_price = (TextView) findViewById(R.id.tv_acount_price);
        rl_buy_counnt = (RelativeLayout) findViewById(R.id.rl_buy_counnt);
        tv_buy_counnt = (TextView) findViewById(R.id.tv_buy_counnt);

        lv_goods = (PullToRefreshListView) findViewById(R.id.lv_goods);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        lv_goods.setMode(PullToRefreshBase.Mode.BOTH);

        // All three arrows start neutral until a header is tapped.
        iv_cumulative_consumption.setBackgroundResource(R.mipmap.price);
        iv_frequ_ency.setBackgroundResource(R.mipmap.price);
        iv_join_time.setBackgroundResource(R.mipmap.price);

        // First request: page 1 with no sort field, no direction and level 0.
        getDatas(pageNums,"","",0);
        rl_cumulative_consumption.setOnClickListener(this);
        rl_frequ_ency.setOnClickListener(this);
        rl_join_time.setOnClickListener(this);
        lv_goods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        IntegrationTeamActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);
                // A pull-down always restarts from page 1, so DrawSuccess replaces the adapter
                // rather than appending.
                pageNums=1;
                //根据搜索的排序 排序
                loadDataRefresh();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPage 3 and pageNums 3, this makes 4, which exceeds 3, so no
                // request goes out. The toast and onRefreshComplete are instead posted 1000 ms
                // later, which releases the pull indicator.
                pageNums++;
                if(pageNums>totalPage){
                    lv_goods.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            Toast.makeText(IntegrationTeamActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            lv_goods.onRefreshComplete();
                        }}, 1000);

                }else{
                    loadDataRefresh();
                }
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        // Any click handled here first closes an open share dialog.
        if(settingDialog!=null&&settingDialog.isShowing()){
            settingDialog.dismiss();
        }
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                showPop();
                break;
            case R.id.rl_cumulative_consumption:
                // Each header tap restarts at page 1. Trace from theme 0: the first tap asks
                // ascending by gmtCreate and sets theme to 1. A second tap asks descending and
                // resets theme to 0. Tapping another header while theme is 1 starts that header
                // ascending.
                pageNums=1;
                if(theme==1){
                    setAcounnt(1, iv_cumulative_consumption, "gmtCreate", type, false);
                    theme=0;
                    parsort=false;
                } else {
                    setAcounnt(1, iv_cumulative_consumption, "gmtCreate", type, true);
                    theme=1;
                    parsort=true;
                }
                // The highlight is set after setAcounnt because its seclct call resets all three
                // labels to the normal color. The other two arrows go back to neutral.
                tv_cumulative_consumption.setTextColor(getResources().getColor(R.color.title_color));
                iv_frequ_ency.setBackgroundResource(R.mipmap.price);
                iv_join_time.setBackgroundResource(R.mipmap.price);
                break;
            case R.id.rl_frequ_ency://销量
                pageNums=1;
                // Same toggle as the first header, sorting on buyAmount under id 2.
                if(theme==2){
                    setAcounnt(2, iv_frequ_ency, "buyAmount", type, false);
                    theme=0;
                    parsort=false;
                } else {
                    setAcounnt(2, iv_frequ_ency, "buyAmount", type, true);
                    theme=2;
                    parsort=true;
                }
                tv_frequ_ency.setTextColor(getResources().getColor(R.color.title_color));
                iv_cumulative_consumption.setBackgroundResource(R.mipmap.price);
                iv_join_time.setBackgroundResource(R.mipmap.price);

                break;
            case R.id.rl_join_time:
                pageNums=1;
                // Same toggle for header 3, sorting on buyCount.
                if(theme==3){
                    setAcounnt(3, iv_join_time, "buyCount", type, false);
                    theme=0;
                    parsort=false;
                } else {
                    setAcounnt(3, iv_join_time, "buyCount", type, true);
                    theme=3;
                    parsort=true;
                }
                tv_join_time.setTextColor(getResources().getColor(R.color.title_color));
                iv_frequ_ency.setBackgroundResource(R.mipmap.price);
                iv_cumulative_consumption.setBackgroundResource(R.mipmap.price);
                break;
            default:
                break;
        }
    }
    /**
     * 设置排序
     */
    private void setAcounnt(int sor, ImageView iv, String samram,int TYPE, boolean bool) {
        // Sets the tapped header's arrow and sends the request with the current pageNums, so
        // callers must set pageNums first. True sends asc and false sends desc; TYPE passes the
        // level filter through as pointLevel.
        if(bool){
            iv.setBackgroundResource(R.mipmap.price_up);
            getDatas(pageNums,"asc",samram,TYPE);
        } else {
            iv.setBackgroundResource(R.mipmap.price_down);
            getDatas(pageNums,"desc",samram,TYPE);
        }
        // Stored so pull-to-refresh can replay this field. seclct then clears all label
        // highlights, which widgetClick sets again for the tapped header.
        sorts = sor;
        seclct();
    }

    private void seclct() {
        // Returns all three header labels to the normal text color.
        tv_frequ_ency.setTextColor(getResources().getColor(R.color.text_color));
        tv_cumulative_consumption.setTextColor(getResources().getColor(R.color.text_color));
        tv_join_time.setTextColor(getResources().getColor(R.color.text_color));
    }
    //弹出pop
    private void showPop() {
        // The visible display frame is measured only once, while height is still 0.
        if(height==0){
            Rect outRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            height = outRect.height();
            width = outRect.width();
        }
        View view = View.inflate(this, R.layout.pop_team_my, null);
        setOnclick(view);
        // A fresh 400 by 600 pixel popup, with new item listeners, is built on every open.
        popupWindow = new PopupWindow(view, 400, 600);
        popupWindow.setFocusable(true);
        // Focusable and outside-touchable with a transparent background, so a tap outside closes
        // the popup.
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // Anchored to the window's top-right corner, 200 pixels down.
        popupWindow.showAtLocation(view, Gravity.RIGHT|Gravity.TOP,0,200);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    //设置点击事件
    private void setOnclick(View view) {
        // Each item sets type to its level, restarts at page 1, requests with no sort field or
        // direction, then closes the popup. sorts and parsort are not touched, so the next
        // pull-to-refresh reapplies the last header sort under the new filter.
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type=0;
                pageNums=1;
                getDatas(pageNums,"","",0);
                popupWindow.dismiss();
            }
        });
        tv_one = (TextView) view.findViewById(R.id.tv_one);
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type=1;
                pageNums=1;
                getDatas(pageNums,"","",1);
                popupWindow.dismiss();
            }
        });
        tv_two = (TextView) view.findViewById(R.id.tv_two);
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type=2;
                pageNums=1;
                getDatas(pageNums,"","",2);
                popupWindow.dismiss();
            }
        });
        tv_three = (TextView) view.findViewById(R.id.tv_three);
        tv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type=3;
                pageNums=1;
                getDatas(pageNums,"","",3);
                popupWindow.dismiss();
            }
        });
        tv_out = (TextView) view.findViewById(R.id.tv_out);
        tv_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 is the pointLevel value this item sends.
                type=-1;
                pageNums=1;
                getDatas(pageNums,"","",-1);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Every gesture callback here returns false or does nothing, so this class consumes no
     * gesture.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void DrawSuccess(Object data) {
        // Closes the loading dialog and releases the pull indicator first, so both clear even when
        // the response is not a usable TeamResult.
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        lv_goods.onRefreshComplete();
        LogUtil.e("积分团队打印数据",data);
        // Only a TeamResult whose respCode is OK is handled; any other payload leaves the screen
        // as it was.
        if(data!=null&&data.getClass().isAssignableFrom(TeamResult.class)){
            TeamResult team = (TeamResult) data;
            if("OK".equals(team.respHead.respCode)){
                // The team panels are shown only for the unfiltered view; a filtered result never
                // changes them.
                if(type==0){
                    rl_rl2.setVisibility(View.VISIBLE);
                    rl_rl.setVisibility(View.VISIBLE);
                    ll_no.setVisibility(View.GONE);
                }
                ll_nodata.setVisibility(View.GONE);
                if(team.respBody!=null){
                    // totalPage is refreshed from every body, so it follows the current sort and
                    // filter.
                    totalPage = team.respBody.totalPage;
                    // Page 1 builds a new adapter over the response list. Later pages append to
                    // orderList, which is that same list object, and then notify the adapter.
                    if(pageNums==1){
                        orderList = team.respBody.memberPointStatusList;
                        myTeamAdapter = new MyTeamAdapter(IntegrationTeamActivity.this, team.respBody.memberPointStatusList);
                        lv_goods.setAdapter(myTeamAdapter);
                    } else {
                        orderList.addAll(team.respBody.memberPointStatusList);
                        myTeamAdapter.notifyDataSetChanged();
                    }

                }else{
                    // With no filter, a missing body is treated as an empty team. The list areas
                    // are hidden and the invitation panel is shown; tapping its text opens
                    // MemberActivity with the nickname, user id and QR code URL read from
                    // preferences. With a filter, only the no-data view appears.
                    if(type==0){
                        rl_rl2.setVisibility(View.GONE);
                        rl_rl.setVisibility(View.GONE);
                        ll_no.setVisibility(View.VISIBLE);
                        tv_team.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(IntegrationTeamActivity.this, MemberActivity.class);
                                intent.putExtra("nickname",sp.getString("nickName", ""));
                                intent.putExtra("code",sp.getString("userId", ""));
                                intent.putExtra("qr",sp.getString("qRCodeUrl", ""));
                                startActivity(intent);
                            }
                        });

                    } else {
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                    // The page that came back empty is taken back, so the next pull-up asks for it
                    // again rather than skipping ahead.
                    if(pageNums>1) {
                        pageNums--;
                    }
                }

            }
        }
    }

    @Override
    public void WaitMes(String mes) {
        // Kept in the dialog field so DrawSuccess, DrawFail and the error path in getDatas can
        // close it.
        dialog = DialogUtil.creatProgress(this, mes, "请稍后...");
    }

    @Override
    public void DrawFail(ErrMsgBase err) {
        // Mirrors the success cleanup: it closes the dialog, releases the pull indicator, and
        // rolls back any page above 1 so the next pull-up retries it. Then it shows the error text
        // from err.
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        lv_goods.onRefreshComplete();
        if(pageNums>1){
            pageNums--;
        }
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        Toast.makeText(this, err.getErrMsg(), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void DrawProgress(long pos, long totalSize) {

    }

    /**
     * Renders one row per team member from the list it is given. It keeps a reference rather than
     * a copy, so rows appended to that list appear after notifyDataSetChanged.
     */
    class MyTeamAdapter extends BaseAdapter {
        private Context context;
        private List<TeamResult.RespBody.MemberPointStatusDto> member;
        public MyTeamAdapter(Context context, List<TeamResult.RespBody.MemberPointStatusDto> member) {
            this.context = context;
            this.member = member;
        }

        @Override
        public int getCount() {
            // The count follows the shared list, so it grows as later pages are appended.
            return member.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder=null;
            // Holder pattern: a row view is inflated and its children looked up only when no
            // recycled view is passed in. Recycled views reuse the holder stored in their tag.
            if(view==null){
                view = View.inflate(context, R.layout.adapter_team_my, null);
                viewHolder=new ViewHolder();
                viewHolder.rl_username = (RelativeLayout) view.findViewById(R.id.rl_username);
                viewHolder.tv_username = (TextView) view.findViewById(R.id.tv_username);

                viewHolder.rl_huiyuan_jibie = (RelativeLayout) view.findViewById(R.id.rl_huiyuan_jibie);
                viewHolder.tv_huiyuan_jibie = (TextView) view.findViewById(R.id.tv_huiyuan_jibie);
                viewHolder.rl_xiaoliang = (RelativeLayout) view.findViewById(R.id.rl_xiaoliang);
                viewHolder.tv_acount_price = (TextView) view.findViewById(R.id.tv_acount_price);
                viewHolder.rl_buy_counnt = (RelativeLayout) view.findViewById(R.id.rl_buy_counnt);
                viewHolder.tv_buy_counnt = (TextView) view.findViewById(R.id.tv_buy_counnt);
                view.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder) view.getTag();
            }


            String
                    nickName = member.get(i).nickName;

            // Falls back to the account when the nickname is null or empty, since
            // TextUtils.isEmpty covers both.
            if(TextUtils.isEmpty(member.get(i).nickName)){
                viewHolder.tv_username.setText(member.get(i).account);
            }else{
                viewHolder.tv_username.setText(member.get(i).nickName); //名字
            }


            // Depth 0 is labelled 上级; any other depth n shows as n followed by 级, so 2 shows 2级.
            if("0".equals(String.valueOf(member.get(i).pointDeep))){
                viewHolder.tv_huiyuan_jibie.setText("上级");
            }else{
                viewHolder.tv_huiyuan_jibie.setText(String.valueOf(member.get(i).pointDeep) + "级");//等级
            }
            // The amount gets a yuan-sign prefix and the count a 次 suffix; both come straight from
            // the member fields, unformatted.
            viewHolder.tv_acount_price.setText("¥"+member.get(i).buyAmount);//消量

            viewHolder.tv_buy_counnt.setText(member.get(i).buyCount + "次");//消次
            return view;
        }

        private class ViewHolder{

            private TextView tv_username,tv_huiyuan_jibie, tv_acount_price,
                    tv_buy_counnt;
            private RelativeLayout rl_username, rl_huiyuan_jibie, rl_xiaoliang,rl_buy_counnt;

        }
    }



    /**
     * Builds an xUtils request with UTF-8 and JSON headers and a JSON body holding only guid and
     * token from preferences.
     */
    private RequestParams setParams() {
        RequestParams params = new RequestParams("http://www.shop.example:8071/qrcode/getMemberQrCode.json");
        params.addHeader("Charset", "UTF-8");
        params.addHeader("Content-Type", "application/json");
        JSONObject js_request = new JSONObject();
        js_request.put("guid", sp.getString("guid", ""));
        js_request.put("token", sp.getString("token", ""));
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        return params;
    }


    //setting
    private void showSetting(String url, String introducerId, String makeurl) {

        // commit writes the QR code path and share URL synchronously, so the empty-team link,
        // which reads qRCodeUrl, sees the new value.
        SharedPreferences.Editor et = sp.edit();
        et.putString("qRCodeUrl",url);
        et.putString("marketUrl",makeurl);
        et.commit();

        // A ProgressDialog serves as the container. show() comes before setContentView because the
        // dialog installs its own layout when first shown, which would replace one set earlier.
        settingDialog = new ProgressDialog(this);
        settingDialog.setCanceledOnTouchOutside(true);
        settingDialog.show();
        settingDialog.setContentView(R.layout.diolog_jianglijifen);
        tv_detlet = (TextView) settingDialog.findViewById(R.id.tv_detlet);


        //二维码
        zxing = (ImageView) settingDialog.findViewById(R.id.zxing);
        tv_my_code = (TextView) settingDialog.findViewById(R.id.tv_my_code);
        tv_tuiguang_adress = (TextView) settingDialog.findViewById(R.id.tv_tuiguang_adress);
        iv_1 = (ImageView) settingDialog.findViewById(R.id.iv_1);
        iv_2 = (ImageView) settingDialog.findViewById(R.id.iv_2);
        // The image loader fetches the QR image asynchronously from the fixed image base path
        // joined with url.
        ImageLoader.getInstance().displayImage("http://www.shop.example/img1/"+url,zxing);
        // Shows the invitation code passed in and a fixed promotion address.
        tv_my_code.setText("我的邀请码: " + " " +introducerId);
        tv_tuiguang_adress.setText("推广地址: " + " " + "www.shop.example");



        tv_detlet.setOnClickListener(this);
        iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both share buttons send the same web page message, with makeurl as the link and
                // the app logo as thumbnail; this one targets a chat session. If the client app is
                // not installed, only a toast is shown.
                if(!api.isWXAppInstalled()) {
                    Toast.makeText(IntegrationTeamActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                }else{
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = makeurl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = "示例商城-开启全民创富新时代";
                    msg.description = "点击注册，成为示例商城奖励积分会员，购物送积分，积分当钱花！";
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                    msg.setThumbImage(thumb);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds is used as the request's transaction
                    // string.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }
            }
        });
        iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!api.isWXAppInstalled()) {
                    Toast.makeText(IntegrationTeamActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                }else{
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = makeurl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = "示例商城-开启全民创富新时代";
                    msg.description = "点击注册，成为示例商城奖励积分会员，购物送积分，积分当钱花！";
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                    msg.setThumbImage(thumb);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // Timeline scene instead of the chat session used by iv_1; everything else is
                    // the same.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                }
            }
        });

    }

}
