/*
 * Hosts a bottom bar of three image buttons that switch between three fragments sharing one
 * container, and checks the server for a newer app version at startup. onCreate resets shared
 * Constant flags, stores the device id and the installed versionName, builds the tabs and then
 * calls CheckApk. The presenters report back through WaitMes, DrawSuccess and DrawFail. A check
 * result whose version compares as newer opens an update dialog, and confirming it starts a
 * download. A String result means the download finished; the APK is then matched against the
 * installed app's package name and signatures before the installer is opened.
 */
package com.example.perfect_app.fragment;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.ApkCheckReq;
import com.example.perfect_app.bean.ApkCheckRes;
import com.example.perfect_app.home.FragmentMessage;
import com.example.perfect_app.presenter.ApkCheckPresenter;
import com.example.perfect_app.presenter.ApkDownloadPresenter;
import com.example.perfect_app.shopping.GoWuCheActivity;
import com.example.perfect_app.util.CompareVersion;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;

import java.io.File;
import java.util.Arrays;

public class NewsHomeFragment extends BaseActivity implements OnClickListener,
		IView {

	private ImageView iv_home;
	private ImageView iv_people;
	private ImageView iv_gwc;
	private LinearLayout table;
	private FrameLayout fl_base;
	private FragmentMessage fragmentMessage;
	private MyFrament myFragement;
	private GoWuCheActivity goWuCheActivity;
	private Dialog checkdialog;
	private ProgressDialog dialog;
	private FragmentManager manager;

	// 版本号
	private String local_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_news_home);

		Constant.shopRefresh = false;

		Constant.page_pos=-1;
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		 
		Constant.DeviceID=TelephonyMgr.getDeviceId(); 
		// The activity is registered with mApplication, whose exit() is called on the second back
		// press.
		mApplication.addActivity(this);
		initWidget();
		initFragment();
		
		try {
			PackageManager pm = getPackageManager();

			PackageInfo pi = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			local_version = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after local_version is read, because the check result is compared against it in
		// DrawSuccess.
		CheckApk();
	}

	@SuppressWarnings("deprecation")
	private void initWidget() {
		this.iv_home = (ImageView) findViewById(R.id.iv_home);
		this.iv_people = (ImageView) findViewById(R.id.iv_people);
		this.iv_gwc = (ImageView) findViewById(R.id.iv_gwc);
		this.table = (LinearLayout) findViewById(R.id.table);
		this.fl_base = (FrameLayout) findViewById(R.id.news_home);

		this.iv_home.setOnClickListener(this);
		this.iv_people.setOnClickListener(this);
		this.iv_gwc.setOnClickListener(this);
	}

	private void initFragment() {
		manager = getFragmentManager();
		// Looking fragments up by tag recovers instances the FragmentManager re-attached after
		// recreation, so chooseFragment shows them instead of adding duplicates into the
		// container.
		fragmentMessage = (FragmentMessage) manager.findFragmentByTag("tab0");
		myFragement = (MyFrament) manager.findFragmentByTag("tab1");
		goWuCheActivity = (GoWuCheActivity) manager.findFragmentByTag("tab2");
		String exit = getIntent().getStringExtra("exit");
		String q = getIntent().getStringExtra("q");
		// The "exit" extra takes precedence: an intent carrying both extras opens tab 1, and only
		// otherwise does "q" open tab 2; with neither, the home tab opens.
		if ("exit".equals(exit)) {
			chooseFragment(1);
			iv_people.setSelected(true);
			iv_home.setSelected(false);
			iv_gwc.setSelected(false);
		} else if ("q".equals(q)) {
			chooseFragment(2);
			iv_people.setSelected(false);
			iv_home.setSelected(false);
			iv_gwc.setSelected(true);
		} else {
			chooseFragment(0);
			iv_people.setSelected(false);
			iv_home.setSelected(true);
			iv_gwc.setSelected(false);
		}
	}

	/**
	 * Toggles the whole tab bar; GONE also frees its layout space, unlike INVISIBLE.
	 */
	public void refresh(boolean isOpen) {
		if (isOpen) {
			this.table.setVisibility(View.VISIBLE);
		} else {
			this.table.setVisibility(View.GONE);
		}
	}

	@Override
	public void widgetClick(View v) {
		// Maps each bar button to its tab index: home is 0, people is 1 and the cart button is 2.
		// Each branch also sets the selected state of all three buttons.
		switch (v.getId()) {
		case R.id.iv_home:
			chooseFragment(0);
			this.iv_home.setSelected(true);
			this.iv_people.setSelected(false);
			this.iv_gwc.setSelected(false);
			break;
		case R.id.iv_gwc:
			chooseFragment(2);
			this.iv_gwc.setSelected(true);
			this.iv_home.setSelected(false);
			this.iv_people.setSelected(false);
			break;
		case R.id.iv_people:
			chooseFragment(1);
			this.iv_people.setSelected(true);
			this.iv_home.setSelected(false);
			this.iv_gwc.setSelected(false);
			break;
		}
	}

	/**
	 * 选择调用Fragment
	 * 
	 * @param index
	 */
	private void chooseFragment(int index) {
		// Every call builds one transaction that first hides all existing tabs, then adds or shows
		// the requested one. An index outside 0 to 2 therefore commits with every tab hidden.
		FragmentTransaction ft = this.manager.beginTransaction();
		hideFragment(ft);
		switch (index) {
		case 0:
			if (fragmentMessage == null) {
				fragmentMessage = new FragmentMessage();
				// The tag passed here must match the one searched for in initFragment, or a
				// recreated activity would add a second copy.
				ft.add(R.id.news_home, fragmentMessage, "tab0");
			} else {
				ft.show(fragmentMessage);
			}
			break;
		case 1:
			if (myFragement == null) {
				myFragement = new MyFrament();
				ft.add(R.id.news_home, myFragement, "tab1");
			} else {
				ft.show(myFragement);
			}
			break;
		case 2:
			if (goWuCheActivity == null) {
				goWuCheActivity = new GoWuCheActivity();
				ft.add(R.id.news_home, goWuCheActivity, "tab2");
			} else {
				ft.show(goWuCheActivity);
			}
			try {
				// A pending shopRefresh makes the cart reload its data once. The flag is cleared
				// on both the normal and the exception path, so a failing getData does not retry
				// on every switch.
				if (Constant.shopRefresh) {
					goWuCheActivity.getData();
				}
				Constant.shopRefresh = false;
			} catch (Exception e) {
				e.printStackTrace();
				Constant.shopRefresh = false;
			}
			if (Constant.shopRefresh) {
				goWuCheActivity.getData();
			}
			Constant.shopRefresh = false;
			break;

		}
		ft.commit();
	}

	@Override
	public void onBackPressed() {
		// 获取第一次按键时间
		long mNowTime = System.currentTimeMillis();
		// mPressedTime starts at 0, so the first press always shows the prompt. For example,
		// presses at t and t+1500 ms exit, while t and t+2500 ms only show the prompt again.
		if ((mNowTime - mPressedTime) > 2000) {
			// 比较两次按键时间差
			showToast("再按一次退出程序");
			mPressedTime = mNowTime;
		} else {// 退出程序
			finish();
			mApplication.exit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Static flags set elsewhere request a tab on return, and each is cleared so it acts only
		// once. If both are set, the shopping tab wins because it is handled second.
		if(Constant.IsHomePage)
		{
			chooseFragment(0);
			this.iv_home.setSelected(true);
			this.iv_people.setSelected(false);
			this.iv_gwc.setSelected(false);
			Constant.IsHomePage=false;
		}
		if(Constant.IsShopping)
		{
			chooseFragment(2);
			this.iv_people.setSelected(false);
			this.iv_home.setSelected(false);
			this.iv_gwc.setSelected(true);
			Constant.IsShopping=false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void hideFragment(FragmentTransaction ft) {
		// Only fragments that already exist are hidden, since a fragment that was never added
		// cannot be part of a hide operation.
		if (fragmentMessage != null) {
			ft.hide(fragmentMessage);
		}
		if (goWuCheActivity != null) {
			ft.hide(goWuCheActivity);
		}
		if (myFragement != null) {
			ft.hide(myFragement);
		}
	}

	private long mPressedTime = 0;

	public void setCurrentTab(int pos) {
		chooseFragment(pos);
		this.iv_home.setSelected(true);
		this.iv_people.setSelected(false);
		this.iv_gwc.setSelected(false);

	}

	private ProgressDialog progressDialog;

	@Override
	public void DrawSuccess(Object data) {

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (data != null) {
			// String is final, so this branch matches only a String result. The second test
			// matches ApkCheckRes or one of its supertypes, but not a subclass.
			if (data.getClass().isAssignableFrom(String.class)) {//下载成功
				File apkFile = new File(Environment
						.getExternalStorageDirectory().getPath()
						+ "/fanseaCache", "perfect.apk");
				// The installer is launched only when the downloaded archive has the same package
				// name and signatures as the running app. Otherwise a failure toast is shown.
				if (!isSignedLikeThisApp(apkFile)) {
					Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(
						android.content.Intent.ACTION_VIEW);
				
				// NEW_TASK starts the system installer in its own task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				intent.setDataAndType(
						Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				this.startActivity(intent);
			} else if (data.getClass().isAssignableFrom(ApkCheckRes.class)) {
				ApkCheckRes res = (ApkCheckRes) data;
				if (res.respHead.respCode.equals("OK")) {
					// The update prompt appears only when the comparison returns exactly 1. The
					// server's upload path is appended to a fixed base address.
					if (CompareVersion.VersionComparison(
							res.respBody.appVersionNo, local_version) == 1) {
						showCheck("http://www.app-update.example/img1/" + res.respBody.appUploadUrl);
					} 
				}
			}
		}
	}

	@Override
	public void WaitMes(String mes) {
		// Messages starting with the word for download get a non-cancelable ProgressDialog. All
		// other messages get a DialogUtil dialog. Each is kept in its own field so DrawSuccess and
		// DrawFail can dismiss whichever is showing.
		if (mes.startsWith("下载")) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("正在下载中");
			progressDialog.setMessage("请稍后...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		} else {
			dialog = DialogUtil.creatProgress(this, mes, "请稍后...");
		}
	}

	@Override
	public void DrawFail(ErrMsgBase err) {
		// Both possible wait dialogs are dismissed before the error text is shown, whichever
		// request failed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Toast.makeText(this, err.getErrMsg(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void DrawProgress(long position, long total) {

	}

	private void CheckApk() {

		try {

			ApkCheckPresenter apkCheckPresenter = new ApkCheckPresenter(this);

			ApkCheckReq apkCheckReq = new ApkCheckReq();
			// Only the platform type is sent. The answer arrives asynchronously in DrawSuccess or
			// DrawFail rather than as a return value.
			apkCheckReq.appType = "Android";

			apkCheckPresenter.CheckApk(apkCheckReq);

		} catch (Exception e) {
			LogUtil.e("检查失败异常---", e.getMessage());
			e.printStackTrace();
		}

	}

	private void showCheck(final String url) {
		checkdialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		View view = View.inflate(this, R.layout.pop_update, null);
		// Because the dialog is not cancelable, back presses and outside taps do not close it.
		// Only the cancel and confirm buttons below dismiss it.
		checkdialog.setCancelable(false);

		view.findViewById(R.id.tv_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (checkdialog != null && checkdialog.isShowing()) {
							checkdialog.dismiss();
						}

					}
				});
		view.findViewById(R.id.tv_sure).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (checkdialog != null && checkdialog.isShowing()) {
							checkdialog.dismiss();
						}
						// The url is captured as a final parameter, so the confirm button
						// downloads the address from the check that created this dialog.
						DownLoadApk(url);

					}
				});

		checkdialog.setContentView(view);
		checkdialog.show();

	}

	private boolean isSignedLikeThisApp(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(),
					PackageManager.GET_SIGNATURES);
			// An unreadable archive yields null, and an unsigned one yields no signatures. Both
			// are rejected before any comparison.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature lists element by element and in order. A null
			// installed list gives false.
			return getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void DownLoadApk(String downloadurl) {
		try {
			ApkDownloadPresenter apkDownloadPresenter = new ApkDownloadPresenter(
					this);

			apkDownloadPresenter.DownloadApk(downloadurl);
		} catch (Exception e) {
			// A download that fails to start closes any progress dialog that is still showing and
			// reports the failure with a toast.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			LogUtil.e("下载失败异常---", e.getMessage());
			Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

}
