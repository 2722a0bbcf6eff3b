package com.example.perfect_app.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.utils.KFLog;
import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.my.MesseageActivity;
import com.example.perfect_app.my.MyDetilBalanceActivity;
import com.example.perfect_app.util.LogUtil;

public class NewsActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_left;
	private ImageView tv_right;
    private TextView tv_title;
	
    private RelativeLayout rl_xitongtongzhi,rl_wodezichan,rl_youhuicuxiao,rl_wuliutongzhi;
    
    /**系统通知*/
	private ImageView iv_null;
	private ImageView iv_tab;
	private TextView tv_time;
	private TextView tv_goshop_count;
	private TextView tv_name;
	private TextView tv_num;
	private TextView tv_title_content;
	
	/**我的资产*/
	private ImageView iv_null1;
	private ImageView iv_tab1;
	private TextView tv_goshop_count_wodezichan;
	private TextView tv_zichan;
	private TextView tv_title_content_zichan;
	
	/**购买资讯、优惠促销*/
	private ImageView iv_null2,iv_tab_goumaizixun,iv_null3,iv_tab_youhuicuxiao;
	private TextView tv_goshop_count_goumaizixun,tv_name_goumaizixun,tv_num_goumaizixun,tv_title_content_goumaizixun;
	private TextView tv_goshop_count_youhuicuxiao,tv_name_youhuicuxiao,tv_num_youhuicuxiao,tv_title_content_youhuicuxiao;
	/**物流通知*/
	private ImageView iv_null5,iv_tab5;
	private TextView tv_goshop_count_wuliutongzhi,tv_name_wuliutongzhi,tv_num_wuliutongzhi,tv_title_content_wuliutongzhi;
	
	private TextView tv_kefu;
	
    private Intent intent;

	private RelativeLayout rl_kefu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		init();
	}

	@Override
	public void widgetClick(View v) {
        
    }

	private void init() {
		iv_left = (ImageView) this.findViewById(R.id.iv_left);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_right = (ImageView) this.findViewById(R.id.tv_right);
		iv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_title.setText(getResources().getString(R.string.string_news));
		
		iv_left = (ImageView) this.findViewById(R.id.iv_left);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_right = (ImageView) this.findViewById(R.id.tv_right);
		
		iv_null = (ImageView) this.findViewById(R.id.iv_null);
		iv_tab = (ImageView) this.findViewById(R.id.iv_tab);
		tv_goshop_count = (TextView) this.findViewById(R.id.tv_goshop_count);
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		tv_num = (TextView) this.findViewById(R.id.tv_num);
		tv_title_content = (TextView) this.findViewById(R.id.tv_title_content);
		
		iv_null1 = (ImageView) this.findViewById(R.id.iv_null1);
		iv_tab1 = (ImageView) this.findViewById(R.id.iv_tab1);
		tv_goshop_count_wodezichan = (TextView) this.findViewById(R.id.tv_goshop_count_wodezichan);
		rl_wuliutongzhi = (RelativeLayout) this.findViewById(R.id.rl_wuliutongzhi);
		rl_youhuicuxiao = (RelativeLayout) this.findViewById(R.id.rl_youhuicuxiao);
		rl_wodezichan = (RelativeLayout) this.findViewById(R.id.rl_wodezichan);
		rl_xitongtongzhi = (RelativeLayout) this.findViewById(R.id.rl_xitongtongzhi);
		tv_zichan = (TextView) this.findViewById(R.id.tv_zichan);
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_title_content_zichan = (TextView) this.findViewById(R.id.tv_title_content_zichan);

		iv_null2 = (ImageView) this.findViewById(R.id.iv_null2);
		iv_tab_goumaizixun = (ImageView) this.findViewById(R.id.iv_tab_goumaizixun);
		tv_goshop_count_goumaizixun = (TextView) this.findViewById(R.id.tv_goshop_count_goumaizixun);
		tv_name_goumaizixun = (TextView) this.findViewById(R.id.tv_name_goumaizixun);
		tv_num_goumaizixun = (TextView) this.findViewById(R.id.tv_num_goumaizixun);
		tv_title_content_goumaizixun = (TextView) this.findViewById(R.id.tv_title_content_goumaizixun);

		iv_null3 = (ImageView) this.findViewById(R.id.iv_null3);
		iv_tab_youhuicuxiao = (ImageView) this.findViewById(R.id.iv_tab_youhuicuxiao);
		tv_goshop_count_youhuicuxiao = (TextView) this.findViewById(R.id.tv_goshop_count_youhuicuxiao);
		tv_name_youhuicuxiao = (TextView) this.findViewById(R.id.tv_name_youhuicuxiao);
		tv_num_youhuicuxiao = (TextView) this.findViewById(R.id.tv_num_youhuicuxiao);
		tv_title_content_youhuicuxiao = (TextView) this.findViewById(R.id.tv_title_content_youhuicuxiao);

		iv_null5 = (ImageView) this.findViewById(R.id.iv_null5);
		iv_tab5 = (ImageView) this.findViewById(R.id.iv_tab5);
		tv_goshop_count_wuliutongzhi = (TextView) this.findViewById(R.id.tv_goshop_count_wuliutongzhi);
		tv_name_wuliutongzhi = (TextView) this.findViewById(R.id.tv_name_wuliutongzhi);
		tv_num_wuliutongzhi = (TextView) this.findViewById(R.id.tv_num_wuliutongzhi);
		tv_title_content_wuliutongzhi = (TextView) this.findViewById(R.id.tv_title_content_wuliutongzhi);
		rl_kefu = (RelativeLayout) findViewById(R.id.rl_kefu);

		rl_wuliutongzhi.setOnClickListener(this);
		rl_youhuicuxiao.setOnClickListener(this);
		rl_wodezichan.setOnClickListener(this);
		rl_xitongtongzhi.setOnClickListener(this);
		rl_kefu.setOnClickListener(this);

		tv_kefu = (TextView) findViewById(R.id.tv_kefu);
		showCount();
	}

	/**
	* 在线客服未读消息个数
	*/
	private void showCount(){
		int count = KFAPIs.getUnreadMessageCount("wmg_kefu",this);
		if (count==0){
			tv_kefu.setVisibility(View.GONE); //设置隐藏
		}else if (count<100){
			tv_kefu.setText("" + count);
			tv_kefu.setVisibility(View.VISIBLE); //设置可见
		}else {
			tv_kefu.setText("99+");
			tv_kefu.setVisibility(View.VISIBLE); //设置可见
		}
    }


	@Override
	public void onClick(View v) {
		
       switch (v.getId()) {
		case R.id.iv_left:
		  
			finish();
			break;
            case R.id.tv_right:     
                intent = new Intent(NewsActivity.this,NewSettingActivity.class);
                startActivity(intent);
             break;
         case R.id.rl_xitongtongzhi:
        	 	intent = new Intent(NewsActivity.this,MesseageActivity.class);
                startActivity(intent);
			 break;
         case R.id.rl_wodezichan:
        	 	intent = new Intent(NewsActivity.this,MyDetilBalanceActivity.class);
                startActivity(intent);
      	     break;
         case R.id.rl_youhuicuxiao:
        	 	intent = new Intent(NewsActivity.this,YouhuiCuxiaoActivity.class);
                startActivity(intent);
      	    break;
         case R.id.rl_wuliutongzhi:
        	 	intent = new Intent(NewsActivity.this,WuliuXiaoxiActivity.class);
                startActivity(intent);
      	    break;
			case R.id.rl_kefu:
				startChat();
				break;
		}
			
	}

	@Override
	protected void onResume() {
		super.onResume();
		KFAPIs.visitorLogin(this);
	}

	/**
	 * 更新登录状态
	 */
	private void updateStatus(int status){
		switch (status) {
			case 1:
				//未连接
				LogUtil.e("----------", "未连接");
				break;
			case 2:
				//登录中
				LogUtil.e("----------", "登录中");
				break;
			case 3:
				//客服登录成功
				LogUtil.e("----------", "微客服登录成功");
				KFAPIs.checkKeFuIsOnlineAsync("wgdemo",this);
				KFAPIs.checkKeFuIsOnlineAsync("wgdemo2",this);
				break;
			case 4:
				//登出中
				LogUtil.e("----------", "登出中");
				break;
			case 5:
			case 6:
				//等待中
				LogUtil.e("----------", "等待中");
				break;
			default:
				LogUtil.e("----------", "status: " + status);
				break;
		}
	}

	private BroadcastReceiver mXmppreceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			final String action = intent.getAction();

			if (action.equals("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED"))
			{
				final int new_state = intent.getIntExtra("new_state", 0);
				updateStatus(new_state);
			} else if (action.equals("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED"))
			{
				String body = intent.getStringExtra("body");
				String from = intent.getStringExtra("from");
				KFLog.d("消息来自于:" + from + " 消息内容:" + body);
				showCount();
			} else if (action.equals("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS")){
				String fromWorkgroupName = intent.getStringExtra("from");
				String onlineStatus = intent.getStringExtra("onlinestatus");
				KFLog.d("客服工作组:" + fromWorkgroupName + " 在线状态:" + onlineStatus);
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();   
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
		intentFilter.addAction("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED");
		intentFilter.addAction("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS");
		registerReceiver(mXmppreceiver, intentFilter);
	}
    
	@Override
	protected void onStop() {
		super.onStop();
		if (mXmppreceiver != null)
		{
			unregisterReceiver(mXmppreceiver);
		}
	}

	/**
	 * 开始在线客服
	 */
	private void startChat() {
		KFAPIs.startChat(this, "wmg_kefu", "完美购客服", null, true, 5, null,sp.getString("headPic", ""), false,false,null);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		showCount();
	}
}
