/*
 * Shows the member's browse records as a paged pull-to-refresh list with an edit mode and a
 * delete-all action. getdata builds a page request through setRequest and posts it with xUtils.
 * Its callback either replaces the list and adapter (page 1) or appends to the shared linkpqrd
 * list (later pages), and switches to an empty-state layout when nothing comes back. pageNum is
 * shared by refresh, load-more, resume and delete. Each path sets or increments it before calling
 * getdata, and failures step it back.
 */
package com.example.perfect_app.my;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.LiulanGridAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.LiulanResposeBody;
import com.example.perfect_app.fragment.NewsHomeFragment;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressWarnings("deprecation")
public class LiulanActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title;
	private ImageView iv_left;
	private ImageView iv_home;
	private TextView tv_goto_look;
	private TextView tv_right;
	private LiulanGridAdapter liulanAdapter;
	/**
	 * Public static edit-mode flag. It is cleared in onCreate and flipped by the 编辑/完成 button, and
	 * the adapter is refreshed after each change.
	 */
	public static boolean state_vizible = true;
	/**
	 * Public static toggle driven by iv_home and rl_home: 0 after onCreate, 1 when iv_home becomes
	 * selected, 2 when it is deselected.
	 */
	public static int state = 0;
	private PullToRefreshListView rv_liulan;
	private LinearLayout ll_bottom;
	private RelativeLayout rl_about;
	private LinearLayout rl_home;
	private LinearLayout ll_about_null;
	private TextView tv_liulan_delete;
	/**
	 * 1-based page number sent as currentPage. Refresh, resume and a successful delete reset it to
	 * 1; pull-up adds 1.
	 */
	private int pageNum = 1;
	/**
	 * Stored as the tag of tv_right so one click handler knows whether the button currently means
	 * "edit" or "done".
	 */
	private static final int ACTION_EDIT = 1;
	private static final int ACITON_COMPLETE = 2;
	// totalpage总页数
	private int totalPageNum;
	/**
	 * The same list object is handed to the adapter on page 1, so later pages only need addAll
	 * plus notifyDataSetChanged.
	 */
	private List<LiulanResposeBody.RespBody.LinkProductRecord> linkpqrd = new ArrayList<LiulanResposeBody.RespBody.LinkProductRecord>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liulan);
		// The static fields outlive any single activity, so they are reset here for each new
		// screen.
		state = 0;
		state_vizible = false;
		init();
		getdata();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen always reloads from the first page, which replaces any appended
		// pages.
		pageNum = 1;
		getdata();
	}
	

	private void init() {
		tv_goto_look = (TextView) findViewById(R.id.tv_goto_look);
		tv_goto_look.setOnClickListener(this);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		iv_home = (ImageView) findViewById(R.id.iv_home);
		rl_home = (LinearLayout) findViewById(R.id.rl_home);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		ll_about_null = (LinearLayout) findViewById(R.id.ll_about_null);
		tv_liulan_delete = (TextView) findViewById(R.id.tv_liulan_delete);
		rv_liulan = (PullToRefreshListView) findViewById(R.id.rv_liulan);
		tv_title.setText("浏览记录");
		tv_right.setText("编辑");
		hideDeleteText();
		iv_left.setOnClickListener(this);
		// The tag must hold an Integer before any click, because widgetClick unboxes it.
		tv_right.setTag(ACTION_EDIT);
		tv_right.setOnClickListener(this);
		tv_liulan_delete.setOnClickListener(this);
		iv_home.setOnClickListener(this);
		rl_home.setOnClickListener(this);
		// 下拉刷新和上拉加载的监听
		rv_liulan.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Labels the pull-down header with the current date and time in abbreviated form
				// before reloading page 1.
				String label = DateUtils.formatDateTime(LiulanActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pageNum = 1;
                getdata();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Optimistic increment: with totalPageNum 3 and pageNum 3, a pull-up makes it 4,
				// which exceeds 3, so the delayed task restores 3. totalPageNum stays 0 until the
				// first non-empty page arrives, so any earlier pull-up is reverted the same way.
				pageNum++;
				if (pageNum>totalPageNum) {
					rv_liulan.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The one-second delay keeps the load-more footer visible briefly
							// before it is closed together with the "no more data" toast.
							pageNum--;
							Toast.makeText(LiulanActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
							rv_liulan.onRefreshComplete();
						}
					}, 1000);
				} else {
					getdata();
				}
			}
		});
		

	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			// Reads which of the two modes the button is in. showDeleteText and hideDeleteText
			// keep the tag and the label in step.
			int action = (Integer) tv_right.getTag();
			if (action==ACTION_EDIT) {
				state_vizible=true;
				showDeleteText();
				if (liulanAdapter != null) {
					liulanAdapter.notifyDataSetChanged();
				}
			
			} else if (action==ACITON_COMPLETE) {
				state_vizible=false;
				hideDeleteText();
				if (liulanAdapter != null) {
					liulanAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.iv_home:
		case R.id.rl_home:
				// Toggles the selection; state follows it as 1 for selected and 2 for not
				// selected.
				iv_home.setSelected(!iv_home.isSelected());
				if (iv_home.isSelected()==true) {
					state=1;
				} else if (iv_home.isSelected()==false){
					state=2;
				}
				if (liulanAdapter != null) {
					liulanAdapter.notifyDataSetChanged();
				}
			break;
		case R.id.tv_goto_look:
			// Sets the global home-page flag before starting the target and closing this screen.
			Constant.IsHomePage = true;
			Intent i = new Intent(this, NewsHomeFragment.class);
			startActivity(i);
			finish();
			break;
		case R.id.tv_liulan_delete:
			// The adapter exists only after a non-empty first page has loaded, so a null adapter
			// means there is nothing to delete.
			if (liulanAdapter==null) {
				Toast.makeText(this, "暂无商品选择删除!", Toast.LENGTH_SHORT).show();
			} else {
				showpop();
			}
			break;

		default:
			break;
		}
	}
	private void showpop() {
		final AlertDialog alert = new AlertDialog.Builder(LiulanActivity.this).create();
    	alert.setTitle("操作提示");
    	alert.setMessage("您确定要删除全部记录吗？");
    	alert.setButton(DialogInterface.BUTTON_NEGATIVE,"取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
    	alert.setButton(DialogInterface.BUTTON_POSITIVE,"确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Delete-all runs only after the user confirms with the positive button.
				getDelete();
				alert.dismiss();
			}
		});
    	alert.show();
		
	}

	// 编辑状态
	private void hideDeleteText() {
		// Leaves edit mode: the bottom bar is hidden and the button returns to 编辑 with the
		// ACTION_EDIT tag.
		ll_bottom.setVisibility(View.GONE);
		tv_right.setText("编辑");
		tv_right.setTag(ACTION_EDIT);
	}

	private void showDeleteText() {
		ll_bottom.setVisibility(View.VISIBLE);
		tv_right.setText("完成");
		tv_right.setTag(ACITON_COMPLETE);
	}
	/**
	 * Builds a progress dialog that the back key cannot dismiss, so it stays up until the request
	 * callback closes it.
	 */
	public ProgressDialog setDialog(String meseage) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(meseage);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        return dialog;
    }
	public void getdata() {
		RequestParams params = setRequest();
		LogUtil.e("TAg", "浏览商品" + params.getUri());
		// onError and onFinished both try to dismiss it, and the isShowing check makes the second
		// call do nothing.
		final ProgressDialog dialog = setDialog("获取中");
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
				Toast.makeText(LiulanActivity.this, "请求数据失败!", Toast.LENGTH_SHORT).show();
				rv_liulan.onRefreshComplete();
				// Undoes the pull-up increment so the failed page is requested again next time;
				// page 1 is never lowered.
				if (pageNum>1) {
					pageNum--;
				}
			}
			@Override
			public void onFinished() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			@Override
			public void onSuccess(String result) {
				rv_liulan.onRefreshComplete();
				LogUtil.e("TAG", "返回的json===>>>>" + result);
				LiulanResposeBody aboutMyResult;
				try {
					aboutMyResult = JSONObject.parseObject(result,LiulanResposeBody.class);
					// A missing respHead or respBody throws here, and the catch below rolls back
					// pageNum.
					if ("OK".equalsIgnoreCase(aboutMyResult.respHead.respCode)) {				
						if (aboutMyResult.respBody.linkProductRecordList!=null&&aboutMyResult.respBody.linkProductRecordList.size()>0) {
							totalPageNum = aboutMyResult.respBody.totalPageNum;
							// Page 1 builds a new adapter that is also given rl_about,
							// ll_about_null and tv_right. Later pages reuse the existing adapter.
							if (pageNum == 1) {
								linkpqrd = aboutMyResult.respBody.linkProductRecordList;
								liulanAdapter = new LiulanGridAdapter(LiulanActivity.this,linkpqrd, rl_about, ll_about_null,tv_right);
								rv_liulan.setAdapter(liulanAdapter);
							} else {
								linkpqrd.addAll(aboutMyResult.respBody.linkProductRecordList);
								liulanAdapter.notifyDataSetChanged();
							}
						} else {
							// An empty or null record list on any page hides the list container
							// and the edit button and shows the empty-state layout.
							rl_about.setVisibility(View.GONE);
							ll_about_null.setVisibility(View.VISIBLE);
							tv_right.setVisibility(View.GONE);
							
						}
					} else {
						rl_about.setVisibility(View.GONE);
						ll_about_null.setVisibility(View.VISIBLE);
						tv_right.setVisibility(View.GONE);
						Toast.makeText(LiulanActivity.this, aboutMyResult.respHead.respShow, Toast.LENGTH_SHORT).show();
						if (pageNum>1) {
							pageNum--;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure is treated like a failed request for paging purposes.
					if (pageNum>1) {
						pageNum--;
					}
				}
			}
		});
	}
	
	private RequestParams setRequest() {
		RequestParams params = new RequestParams("http://shop.example:8071/myspace/member/myNewlyBrowse.json");
		params.addHeader("Charset", "UTF-8");
		params.addHeader("Content-Type", "application/json");
		JSONObject js_request = new JSONObject();
		// guid and token are read from sp with empty-string defaults, so the request is still sent
		// when they are absent.
		js_request.put("guid", sp.getString("guid", ""));
		js_request.put("token", sp.getString("token", ""));
		js_request.put("currentPage", pageNum);
		// currentPage is sent as a number, while pageSize is sent as the string "10".
		js_request.put("pageSize", "10");
		params.setAsJsonContent(true);
		params.setBodyContent(js_request.toString());
		LogUtil.e("TAG", "浏览商品" + pageNum);
		return params;	
	}
	
	/**
	 * Same body as setRequest but without paging fields, since delete-all clears every record.
	 */
	private RequestParams setRequest_delete() {
		RequestParams params = new RequestParams("http://shop.example:8071/myspace/member/myNewlyBrowseAllDelete.json");
		params.addHeader("Charset", "UTF-8");
		params.addHeader("Content-Type", "application/json");
		JSONObject js_request = new JSONObject();
		js_request.put("guid", sp.getString("guid", ""));
		js_request.put("token", sp.getString("token", ""));
		params.setAsJsonContent(true);
		params.setBodyContent(js_request.toString());
		LogUtil.e("TAG", "删除浏览商品");
		return params;	
	}
	
	public void getDelete() {
		RequestParams params = setRequest_delete();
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
				Toast.makeText(LiulanActivity.this, "请求数据失败!", Toast.LENGTH_SHORT).show();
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
				GetSmsNumberResult getresult;
				try {
					getresult = JSONObject.parseObject(result, GetSmsNumberResult.class);
					if ("OK".equalsIgnoreCase(getresult.respHead.respCode)) {
						// After a successful delete, page 1 is reloaded, which rebuilds the
						// adapter or shows the empty state.
						pageNum=1;
						getdata();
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
}
