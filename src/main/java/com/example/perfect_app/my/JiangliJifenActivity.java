/*
 * Shows a member's reward-point summary: on creation it posts the stored guid and token to the
 * award-point endpoint with Volley, then fills counters, a seven-day line chart and two pie charts
 * from the reply. The reply's maps are copied into four pairs of parallel key/value lists, and the
 * chart methods read them by looking up keys "1" to "3" or "1" to "7". Once a reply has arrived,
 * two image toggles switch the line chart between weekly point data and weekly team data. A
 * separate xUtils request fetches a QR code and invite details, stores them in preferences and
 * shows them in a dialog that can share to WeChat chats or moments. widgetClick opens other
 * screens from the header and menu views.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.JiangliJifenReq;
import com.example.perfect_app.result.JiangliJifenResult;
import com.example.perfect_app.result.ZxingResult;
import com.example.perfect_app.util.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Reply data is kept in instance fields so the toggle listeners, which are created inside the
 * response callback, can redraw from it later.
 */
public class JiangliJifenActivity extends BaseActivity implements View.OnClickListener {
	private LineChartView lcv_demo;// 一周动态
	private PieChartView pcv_demo;// 团队动态
	private PieChartView pcv_demo2;// 积分动态
	/**
	 * iv_1 and iv_2 are looked up from the QR dialog layout in showSetting, not from the activity
	 * layout.
	 */
	private ImageView iv_1, iv_2, iv_3, iv_4, iv_5;
	private IWXAPI api;
	/**
	 * Sent as the "type" extra to the points-agreement web page that the title bar's right text
	 * opens.
	 */
	private static final String type = "002";
	private Intent intent;
	private TextView tv_title, tv_right, tv_code, tv_jifen, tv_old_jifen,
			tv_tixian, tv_team, tv_my_tuandui, tv_today_tognji,
			tv_xinzeng_jifen, tv_news_jifen, tv_people, tv_my_people,
			tv_zonghe_tongji, tv_yizhou_dongtai, tv_detlet, tv_my_code,
			tv_tuiguang_adress;
	private ImageView tv_tuanduidongtai, tv_jifendongtai;
	private LinearLayout rl_zxing, ll_team_have, ll_ponit_have, ll_jiangli,
			ll_balance, ll_ponit, ll_team;
	/**
	 * Shared by the four copy loops in getMyawardpoint, and reassigned to each map's key iterator
	 * in turn.
	 */
	private Iterator<String> it;
	/**
	 * Team totals by class (keys "1" to "3"). Element i of list_value1 belongs to element i of
	 * list_key1, so lookups call indexOf on the key list and read the same position in the value
	 * list.
	 */
	private List<String> list_key1 = new ArrayList<String>();
	private List<String> list_value1 = new ArrayList<String>();
	/**
	 * Points by class, keys "1" to "3", paired with list_value2 for the second pie chart.
	 */
	private List<String> list_key2 = new ArrayList<String>();
	private List<String> list_value2 = new ArrayList<String>();
	/**
	 * Weekly points, keys "1" to "7", paired with list_value3 for the line chart's point view.
	 */
	private List<String> list_key3 = new ArrayList<String>();
	private List<String> list_value3 = new ArrayList<String>();
	/**
	 * Weekly team totals, keys "1" to "7", paired with list_value4 for the line chart's team view.
	 */
	private List<String> list_key4 = new ArrayList<String>();
	private List<String> list_value4 = new ArrayList<String>();
	/**
	 * The QR dialog currently on screen; widgetClick dismisses it before handling any click.
	 */
	private ProgressDialog settingDialog;
	private ImageView zxing;
	/**
	 * Set in init; getMyawardpoint builds its Volley queue and loading dialog from it.
	 */
	private Context ctx;
	private DisplayImageOptions options;
	/**
	 * Created on the first award-point request and reused afterwards.
	 */
	private RequestQueue nRequest;
	private StringRequest nString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiangli_jifen);
		// The WeChat API object is created and registered with the app id here, before the share
		// buttons in showSetting call isWXAppInstalled or sendReq on it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon_my_head)
				.showImageForEmptyUri(R.mipmap.icon_my_head)
				.showImageOnFail(R.mipmap.icon_my_head).resetViewBeforeLoading(true)
				.cacheOnDisk(true).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		// init must run first: it sets ctx, which getMyawardpoint passes to Volley and to its
		// progress dialog, and it finds the views that the response fills.
		init();
		getMyawardpoint();
	}

	/**
	 * Binds the views, routes their clicks to this activity and sets the initial tab images; the
	 * two chart toggles are rebound to chart-switching listeners once data arrives.
	 */
	private void init() {
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		ll_ponit_have = (LinearLayout) findViewById(R.id.ll_ponit_have);
		ll_team_have = (LinearLayout) findViewById(R.id.ll_team_have);
		ll_ponit = (LinearLayout) findViewById(R.id.ll_ponit);
		ll_team = (LinearLayout) findViewById(R.id.ll_team);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		pcv_demo = (PieChartView) findViewById(R.id.pcv_demo);
		pcv_demo2 = (PieChartView) findViewById(R.id.pcv_demo2);
		lcv_demo = (LineChartView) findViewById(R.id.lcv_demo);
		iv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		// widgetClick has no case for the title, so a tap on it only dismisses an open QR dialog.
		tv_title.setOnClickListener(this);
		tv_right.setText("积分说明");
		tv_title.setText("奖励积分");
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		tv_old_jifen = (TextView) findViewById(R.id.tv_old_jifen);
		tv_tixian = (TextView) findViewById(R.id.tv_tixian);
		tv_team = (TextView) findViewById(R.id.tv_team);
		tv_my_tuandui = (TextView) findViewById(R.id.tv_my_tuandui);
		tv_today_tognji = (TextView) findViewById(R.id.tv_today_tognji);
		tv_xinzeng_jifen = (TextView) findViewById(R.id.tv_xinzeng_jifen);
		tv_news_jifen = (TextView) findViewById(R.id.tv_news_jifen);
		tv_people = (TextView) findViewById(R.id.tv_people);
		tv_my_people = (TextView) findViewById(R.id.tv_my_people);
		tv_zonghe_tongji = (TextView) findViewById(R.id.tv_zonghe_tongji);
		tv_yizhou_dongtai = (TextView) findViewById(R.id.tv_yizhou_dongtai);
		tv_tuanduidongtai = (ImageView) findViewById(R.id.tv_tuanduidongtai);
		tv_jifendongtai = (ImageView) findViewById(R.id.tv_jifendongtai);
		rl_zxing = (LinearLayout) findViewById(R.id.rl_zxing);
		ll_jiangli = (LinearLayout) findViewById(R.id.ll_jiangli);
		ll_balance = (LinearLayout) findViewById(R.id.ll_balance);
		rl_zxing.setOnClickListener(this);
		tv_tuanduidongtai.setOnClickListener(this);
		tv_jifendongtai.setOnClickListener(this);
		ll_jiangli.setOnClickListener(this);
		ll_balance.setOnClickListener(this);
		ctx = this;
		// The point tab starts selected, matching the first chart that getMyawardpoint draws
		// (weekly points).
		tv_jifendongtai.setImageResource(R.mipmap.point_choice);
		tv_tuanduidongtai.setImageResource(R.mipmap.team_defalt);
	}

	/**
	 * Draws the team pie from key1/value1 and the points pie from key2/value2, one slice per key
	 * "1", "2" and "3" in fixed green, blue and orange. Values are parsed with Float.valueOf, so a
	 * non-numeric value throws NumberFormatException. A missing key makes indexOf return -1, and
	 * get then throws IndexOutOfBoundsException. Both reach the try in onResponse, which shows a
	 * failure toast.
	 */
	private void showPieChart(List<String> key1, List<String> value1,
			List<String> key2, List<String> value2) {
		/**
		 * 团队人数
		 */
		List<SliceValue> values = new ArrayList<SliceValue>();
		String a1 = value1.get(key1.indexOf("1"));
		String a2 = value1.get(key1.indexOf("2"));
		String a3 = value1.get(key1.indexOf("3"));
		// The chart counts as empty only when all three values are exactly the string "0". For
		// example "0", "0", "0" shows the ll_team placeholder, but "0", "0.0", "0" draws a chart.
		// In the empty case the slice list stays empty and the chart still receives that empty
		// data.
		if (a1.equalsIgnoreCase(a2) && a2.equalsIgnoreCase(a3)
				&& (a1.equalsIgnoreCase("0"))) {
			/**
			 * 如果 3者都相等并且都等于0 则显示特殊的
			 */
			ll_team.setVisibility(View.VISIBLE);
			ll_team_have.setVisibility(View.GONE);
		} else {
			values.add(new SliceValue(Float.valueOf(value1.get(key1
					.indexOf("1"))), Color.rgb(64, 210, 165)));
			values.add(new SliceValue(Float.valueOf(value1.get(key1
					.indexOf("2"))), Color.rgb(70, 168, 224)));
			values.add(new SliceValue(Float.valueOf(value1.get(key1
					.indexOf("3"))), Color.rgb(249, 143, 79)));
		}
		PieChartData data = new PieChartData(values);
		data.setHasLabels(true);
		data.setHasCenterCircle(true);
		// The hole is 40% of the radius, which turns the pie into a ring.
		data.setCenterCircleScale(0.4f);
		data.setSlicesSpacing(1);
		data.setCenterCircleColor(Color.WHITE);
		pcv_demo.setPieChartData(data);
		// Rotation is off, so the slices keep their positions when touched.
		pcv_demo.setChartRotationEnabled(false);
		/**
		 * 我的积分
		 */
		List<SliceValue> values1 = new ArrayList<SliceValue>();
		String b1 = value2.get(key2.indexOf("1"));
		String b2 = value2.get(key2.indexOf("2"));
		String b3 = value2.get(key2.indexOf("3"));
		// Uses the same all-"0" rule as the team chart, here toggling ll_ponit and ll_ponit_have.
		if (b1.equalsIgnoreCase(b2) && b2.equalsIgnoreCase(b3)
				&& (b1.equalsIgnoreCase("0"))) {
			ll_ponit.setVisibility(View.VISIBLE);
			ll_ponit_have.setVisibility(View.GONE);
		} else {
			values1.add(new SliceValue(Float.valueOf(value2.get(key2
					.indexOf("1"))), Color.rgb(64, 210, 165)));
			values1.add(new SliceValue(Float.valueOf(value2.get(key2
					.indexOf("2"))), Color.rgb(70, 168, 224)));
			values1.add(new SliceValue(Float.valueOf(value2.get(key2
					.indexOf("3"))), Color.rgb(249, 143, 79)));
		}
		PieChartData data1 = new PieChartData(values1);
		data1.setHasLabels(true);
		data1.setHasCenterCircle(true);
		data1.setCenterCircleScale(0.4f);
		data1.setSlicesSpacing(1);
		data1.setCenterCircleColor(Color.WHITE);
		pcv_demo2.setPieChartData(data1);
		pcv_demo2.setChartRotationEnabled(false);
	}

	/**
	 * Returns seven "MM/dd" labels, oldest first: index 0 is seven days before today and index 6
	 * is yesterday; today is not included. Subtracting from DAY_OF_YEAR relies on the lenient
	 * Calendar rolling back into the previous year, so in early January the labels still come out
	 * as late December days.
	 */
	private List<String> getPassedSevenDays() {
		List<String> list = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat("MM/dd");
		for (int i = 7; i > 0; i--) {
			// A fresh instance on each pass keeps each offset relative to now rather than to the
			// previous result.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_YEAR,
					calendar.get(Calendar.DAY_OF_YEAR) - i);
			Date day = calendar.getTime();
			list.add(format.format(day));
		}
		return list;
	}

	/**
	 * Plots seven values from key/value, mapping keys to x positions in reverse: key "1" lands at
	 * x=6 under yesterday's label and key "7" at x=0 under the label seven days back. As in
	 * showPieChart, a missing key or a non-numeric value throws.
	 */
	private void showChart(List<String> key, List<String> value) {
		List<String> lt = getPassedSevenDays();
		lcv_demo.setInteractive(true);// 是否支持触摸
		lcv_demo.setZoomEnabled(true);// 图表的数据和坐标轴是否可以缩放
		lcv_demo.setContainerScrollEnabled(true,
				ContainerScrollType.HORIZONTAL);

		List<Line> lines = new ArrayList<Line>();
		List<PointValue> values = new ArrayList<PointValue>();
		// Key "1" goes to x=6, so the newest day sits at the right end of the axis.
		values.add(new PointValue(6, Float
				.valueOf((value.get(key.indexOf("1"))))));
		values.add(new PointValue(5, Float
				.valueOf(value.get(key.indexOf("2")))));
		values.add(new PointValue(4, Float
				.valueOf(value.get(key.indexOf("3")))));
		values.add(new PointValue(3, Float
				.valueOf((value.get(key.indexOf("4"))))));
		values.add(new PointValue(2, Float
				.valueOf(value.get(key.indexOf("5")))));
		values.add(new PointValue(1, Float
				.valueOf((value.get(key.indexOf("6"))))));
		values.add(new PointValue(0, Float
				.valueOf((value.get(key.indexOf("7"))))));
		Line line = new Line(values);
		line.setColor(Color.BLUE);
		line.setPointColor(Color.RED);
		line.setCubic(false);// 曲线是否平滑
		line.setHasLabels(true);
		line.setHasLabelsOnlyForSelected(false);
		line.setHasPoints(true);
		line.setShape(ValueShape.CIRCLE);
		line.setStrokeWidth(1);
		line.setPointRadius(2);
		line.setHasLines(true);
		line.setFilled(false);
		lines.add(line);
		LineChartData data = new LineChartData(lines);
		data.setValueLabelBackgroundColor(Color.RED);
		data.setValueLabelsTextColor(Color.WHITE);
		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		for (int i = 0; i < 7; i++) {
			axisValues.add(new AxisValue(i));
		}
		List<AxisValue> axisValuesx = new ArrayList<AxisValue>();// 设置横坐标的值
		// Label i comes from getPassedSevenDays, so x positions 0 to 6 read from oldest day to
		// yesterday.
		for (int i = 0; i < 7; i++) {
			AxisValue value1 = new AxisValue(i);
			value1.setLabel(lt.get(i));
			axisValuesx.add(value1);
		}
		Axis axisX = new Axis();// 设置横坐标的样式
		axisX.setTextSize(10);// 设置字体大小
		axisX.setValues(axisValuesx);// 赋值
		Axis axisY = new Axis();// 设置纵坐标样式
		axisY.setTextSize(11);// 设置字体大小
		axisX.setLineColor(Color.BLACK);
		axisX.setInside(false);
		axisX.setTextColor(Color.BLACK);
		data.setAxisXBottom(axisX);// X轴在底部
		axisY.setLineColor(Color.BLACK);
		axisY.setInside(false);
		axisY.setHasLines(true);
		axisY.setTextColor(Color.BLACK);
		axisY.setHasSeparationLine(true);
		data.setAxisYLeft(axisY);// Y轴在左边
		data.setBaseValue(Float.NEGATIVE_INFINITY);// 设置基数为负无穷
		// Fixes the window at x 0 to 6 and y 0 to 20. The maximum viewport is set to the same
		// window, so a daily value of 35 lies above the top edge and cannot be scrolled into view.
		Viewport v = new Viewport(lcv_demo.getMaximumViewport());// 设定Y轴的高度显示
		v.left = 0;
		v.top = 20;
		v.right = 6;
		v.bottom = 0;
		lcv_demo.setMaximumViewport(v);
		lcv_demo.setCurrentViewport(v);
		// Disabled before setLineChartData, so assigning the data does not replace the fixed
		// window with one computed from the values.
		lcv_demo.setViewportCalculationEnabled(false);
		lcv_demo.setValueSelectionEnabled(false);
		lcv_demo.setLineChartData(data);

	}

	/**
	 * Dismisses any open QR dialog before dispatching by view id. A click that reaches here from a
	 * view with no case below, such as tv_detlet in that dialog, therefore only closes the dialog.
	 */
	@Override
	public void widgetClick(View v) {
		if (settingDialog != null && settingDialog.isShowing()) {
			settingDialog.dismiss();
		}
		switch (v.getId()) {

		case R.id.iv_left: {
			finish();
		}
			break;
		case R.id.tv_right:
			intent = new Intent(this,YanglaoJifenXieyiWeb.class);
			intent.putExtra("type",type);
			startActivity(intent);
			break;
		case R.id.ll_jiangli: {
			intent = new Intent(this, BounsPointsActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.ll_balance: {
			intent = new Intent(this, IntegrationTeamActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.rl_zxing: {
			intent = new Intent(this, MemberActivity.class);
			// These values come from preferences. qRCodeUrl is written by showSetting, so before
			// any QR fetch it holds the empty default.
			intent.putExtra("nickname",sp.getString("nickName",""));
			intent.putExtra("code",sp.getString("userId",""));
			intent.putExtra("qr",sp.getString("qRCodeUrl",""));
			startActivity(intent);
		}
			break;
		}
	}

	/**
	 * Persists the QR image path and the market link, then shows them in a custom dialog with
	 * share buttons. url is a path appended to the image host, introducerId is shown as the invite
	 * code, and makeurl is the page shared to WeChat.
	 */
	private void showSetting(String url, String introducerId, String makeurl) {
		// 保存持久化数据
		SharedPreferences.Editor et = sp.edit();
		et.putString("qRCodeUrl", url);
		et.putString("marketUrl", makeurl);
		// commit writes before returning, so the rl_zxing handler reads the new qRCodeUrl from
		// then on.
		et.commit();
		settingDialog = new ProgressDialog(this);
		settingDialog.setCanceledOnTouchOutside(true);
		// The dialog is shown before its content is replaced; the child views are then found on
		// the dialog, not on the activity.
		settingDialog.show();
		settingDialog.setContentView(R.layout.diolog_jianglijifen);
		tv_detlet = (TextView) settingDialog.findViewById(R.id.tv_detlet);
		zxing = (ImageView) settingDialog.findViewById(R.id.zxing);
		tv_my_code = (TextView) settingDialog.findViewById(R.id.tv_my_code);
		tv_tuiguang_adress = (TextView) settingDialog
				.findViewById(R.id.tv_tuiguang_adress);
		iv_1 = (ImageView) settingDialog.findViewById(R.id.iv_1);
		iv_2 = (ImageView) settingDialog.findViewById(R.id.iv_2);
		// The relative url is appended to the image host, and ImageLoader loads it into the
		// dialog's image view.
		ImageLoader.getInstance().displayImage(
				"http://www.mall-app.example/img1/" + url, zxing);

		tv_my_code.setText("我的邀请码:  " + introducerId);
		tv_tuiguang_adress.setText("推广地址:  www.mall-app.example");
		// The close text routes to widgetClick, whose dismiss at the top closes this dialog.
		tv_detlet.setOnClickListener(this);
		iv_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without the WeChat app installed, a toast is shown and nothing is sent.
				if (!api.isWXAppInstalled()) {
					Toast.makeText(JiangliJifenActivity.this, "您还未安装微信客户端",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = makeurl;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = "优品汇-开启全民创富新时代";
					msg.description = "点击注册，成为优品汇奖励积分会员，购物送积分，积分当钱花！";
					Bitmap thumb = BitmapFactory.decodeResource(getResources(),
							R.mipmap.share_logo);
					msg.setThumbImage(thumb);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The current time in milliseconds serves as the transaction tag that
					// identifies this request in WeChat's response.
					req.transaction = String.valueOf(System
							.currentTimeMillis());
					req.message = msg;
					// 微信好友
					req.scene = SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req);
				}
			}
		});
		// Sends the same message as iv_1, but to the timeline scene instead of a chat.
		iv_2.setOnClickListener(new View.OnClickListener() {
			/**
			 * 朋友圈
			 */
			public void onClick(View v) {
				if (!api.isWXAppInstalled()) {
					Toast.makeText(JiangliJifenActivity.this, "您还未安装微信客户端",
							Toast.LENGTH_SHORT).show();
					return;
				}

				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = makeurl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "优品汇-开启全民创富新时代";
				msg.description = "点击注册，成为优品汇奖励积分会员，购物送积分，积分当钱花！";
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						R.mipmap.share_logo);
				msg.setThumbImage(thumb);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				// 朋友圈
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			}
		});
		iv_3.setOnClickListener(this);
		iv_4.setOnClickListener(this);
		iv_5.setOnClickListener(this);
	}

	/**
	 * 设置dialog
	 */
	public ProgressDialog setDialog(String meseage) {
		// Not cancelable, so the back key cannot dismiss it; callers must dismiss it themselves
		// when the request ends.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle(meseage);
		dialog.setMessage("请稍候...");
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Builds the QR request with a JSON body holding guid and token from preferences, which are
	 * empty strings when absent.
	 */
	private RequestParams setParams() {
		RequestParams params = new RequestParams(
				"http://www.mall-app.example:8071/qrcode/getMemberQrCode.json");
		/**
		 * 请求头
		 */
		params.addHeader("Charset", "UTF-8");
		params.addHeader("Content-Type", "application/json");
		/**
		 * 请求内容
		 */
		JSONObject js_request = new JSONObject();
		js_request.put("guid", sp.getString("guid", ""));
		js_request.put("token", sp.getString("token", ""));
		// Sends the body as raw JSON content rather than as form fields.
		params.setAsJsonContent(true);
		params.setBodyContent(js_request.toString());
		return params;
	}

	/**
	 * Posts the QR request while a blocking dialog is shown. On an "OK" reply it hands the image
	 * path, invite id and market link to showSetting; otherwise it shows a failure toast. Parse
	 * errors are only printed.
	 */
	public void getMemberQrCode() {
		final RequestParams params = setParams();
		final ProgressDialog dialog = setDialog("获取中");
		dialog.show();
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable ex, boolean isCallback) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(JiangliJifenActivity.this, "请求数据失败!",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
				// Closes the dialog after success as well. onError closes it too, and the
				// isShowing check avoids a second dismiss.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onSuccess(String result) {
				LogUtil.e("TAG", "返回的json===>>>>" + result);
				/**
				 * 数据解析
				 */
				try {
					// fastjson maps the reply into ZxingResult, and a respHead.respCode of "OK"
					// marks success.
					ZxingResult zxingResult = JSONObject.parseObject(result,
							ZxingResult.class);
					if ("OK".equals(zxingResult.respHead.respCode)) {
						if (zxingResult != null) {
							// 显示二维码
							showSetting(zxingResult.respBody.qRCodeUrl,
									zxingResult.respBody.introducerId,
									zxingResult.respBody.marketUrl);
						}
					} else {
						showToast("获取数据失败!");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts guid and token to the award-point endpoint. On an "OK" reply it fills the counters,
	 * the four parallel lists and all charts. It must run after init, which sets ctx.
	 */
	private void getMyawardpoint() {
		JiangliJifenReq myInfoReq = new JiangliJifenReq();
		myInfoReq.guid = sp.getString("guid", "");
		myInfoReq.token = sp.getString("token", "");
		final String json = JSONObject.toJSONString(myInfoReq);
		// The queue is created once and reused by later calls.
		if (nRequest == null) nRequest = Volley.newRequestQueue(ctx);
		final ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setTitle("获取中...");
		dialog.setMessage("请稍后...");
		// Not cancelable: only the response or error callback dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		nString = new StringRequest(Request.Method.POST,
				"http://www.mall-app.example:8071/member/getMyAwardPoint.json",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						LogUtil.e("TAG", "返回的json===>>>>" + response);
						try {
							JiangliJifenResult getMemberInfoResult = JSONObject
									.parseObject(response,
											JiangliJifenResult.class);
							// Any other response code shows the server's respShow text instead.
							if ("OK".equals(getMemberInfoResult.respHead.respCode)) {
								tv_old_jifen
										.setText(getMemberInfoResult.respBody.usablePoints);
								tv_my_tuandui
										.setText(getMemberInfoResult.respBody.teamTotalNumberStr);
								tv_news_jifen
										.setText(getMemberInfoResult.respBody.newUsablePoints);
								tv_my_people
										.setText(getMemberInfoResult.respBody.newTeamTotalNumberStr);
								// A value of exactly "0" switches that counter to text_color, and
								// other values keep the layout's color. All four counters follow
								// the same rule.
								if (!TextUtils
										.isEmpty(getMemberInfoResult.respBody.usablePoints)
										&& (getMemberInfoResult.respBody.usablePoints
												.equalsIgnoreCase("0"))) {
									tv_old_jifen.setTextColor(getResources()
											.getColor(R.color.text_color));
								}
								if (!TextUtils
										.isEmpty(getMemberInfoResult.respBody.teamTotalNumberStr)
										&& (getMemberInfoResult.respBody.teamTotalNumberStr
												.equalsIgnoreCase("0"))) {
									tv_my_tuandui.setTextColor(getResources()
											.getColor(R.color.text_color));
								}
								if (!TextUtils
										.isEmpty(getMemberInfoResult.respBody.newUsablePoints)
										&& (getMemberInfoResult.respBody.newUsablePoints
												.equalsIgnoreCase("0"))) {
									tv_news_jifen.setTextColor(getResources()
											.getColor(R.color.text_color));
								}
								if (!TextUtils
										.isEmpty(getMemberInfoResult.respBody.newTeamTotalNumberStr)
										&& (getMemberInfoResult.respBody.newTeamTotalNumberStr
												.equalsIgnoreCase("0"))) {
									tv_my_people.setTextColor(getResources()
											.getColor(R.color.text_color));
								}
								tv_code.setText(getMemberInfoResult.respBody.userId);
								// Each map is copied into a key list and a value list side by
								// side, so positions stay paired whatever order the map iterates
								// in. The chart methods rely on that pairing through indexOf. The
								// lists are appended to here, not cleared.
								it = getMemberInfoResult.respBody.statisticsClassPoints
										.keySet().iterator();
								while (it.hasNext()) {
									String key = it.next().toString();
									String value = getMemberInfoResult.respBody.statisticsClassPoints
											.get(key);
									list_key2.add(key);
									list_value2.add(value);
								}
								it = getMemberInfoResult.respBody.statisticsClassteamTotalNumber
										.keySet().iterator();
								while (it.hasNext()) {
									String key = it.next().toString();
									String value = getMemberInfoResult.respBody.statisticsClassteamTotalNumber
											.get(key);
									list_key1.add(key);
									list_value1.add(value);
								}

								it = getMemberInfoResult.respBody.weekStatisticsClassPoints
										.keySet().iterator();
								while (it.hasNext()) {
									String key = it.next().toString();
									String value = getMemberInfoResult.respBody.weekStatisticsClassPoints
											.get(key);
									list_key3.add(key);
									list_value3.add(value);
								}
								it = getMemberInfoResult.respBody.weekStatisticsClassteamTotalNumber
										.keySet().iterator();
								while (it.hasNext()) {
									String key = it.next().toString();
									String value = getMemberInfoResult.respBody.weekStatisticsClassteamTotalNumber
											.get(key);
									list_key4.add(key);
									list_value4.add(value);
								}
								// Weekly points are drawn first, matching the point tab image that
								// init selected.
								showChart(list_key3, list_value3);
								// These listeners replace the ones set in init, so the toggles
								// switch charts only after a successful reply.
								tv_jifendongtai
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												tv_jifendongtai
														.setImageResource(R.mipmap.point_choice);
												tv_tuanduidongtai
														.setImageResource(R.mipmap.team_defalt);
												showChart(list_key3, list_value3);
											}
										});
								tv_tuanduidongtai
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												tv_jifendongtai
														.setImageResource(R.mipmap.point_defalt);
												tv_tuanduidongtai
														.setImageResource(R.mipmap.team_choice);
												showChart(list_key4, list_value4);
											}
										});
								// The pie charts are drawn last; an exception from them or from
								// showChart lands in the catch below.
								showPieChart(list_key1, list_value1, list_key2,
										list_value2);
							} else {
								Toast.makeText(ctx,
										getMemberInfoResult.respHead.respShow,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(ctx, "获取信息失败", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or HTTP failure the dialog is closed and a toast is shown.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(ctx, "网络连接异常", Toast.LENGTH_SHORT)
								.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The form params carry the same JSON under "data". They are used only through
				// super.getBody, which getBody below calls when json is null; otherwise the body
				// is the raw JSON.
				Map<String, String> param = new HashMap<String, String>();
				param.put("data", json);
				return param;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Charset", "UTF-8");
				headers.put("Content-Type", "application/json");
				return headers;
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				// String.getBytes uses the platform default charset, which is UTF-8 on Android.
				return json == null ? super.getBody() : json.getBytes();
			}
		};
		// A 10 s timeout with one retry. With multiplier 1.0 the retry's timeout grows by 10 s to
		// 20 s, so a dead connection can take about 30 s before the error listener runs.
		nString.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
		// Volley delivers both callbacks on the main thread, so they may update views directly.
		nRequest.add(nString);
	}
}
