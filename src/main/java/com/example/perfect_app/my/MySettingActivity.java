/*
 * Shows the system settings screen: cache size and clearing, message and account entry points,
 * login or logout, and update checks. Opening the screen runs a silent update check. When the user
 * taps the version row, isFirst is set and the same check prompts for a download. Presenter
 * callbacks (WaitMes, DrawSuccess, DrawFail) share the dialog fields, so each result dismisses
 * whichever dialog is showing. A finished download is installed only after its package name and
 * signatures match the running app. Cache clearing runs on a worker thread and reports back
 * through mHandler, which updates the views on the main thread.
 */
package com.example.perfect_app.my;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.ApkCheckReq;
import com.example.perfect_app.bean.ApkCheckRes;
import com.example.perfect_app.fragment.NewsHomeFragment;
import com.example.perfect_app.goodsalways.AcountManagerActivity;
import com.example.perfect_app.news.NewsActivity;
import com.example.perfect_app.presenter.ApkCheckPresenter;
import com.example.perfect_app.presenter.ApkDownloadPresenter;
import com.example.perfect_app.ui.LoginActivity;
import com.example.perfect_app.util.CompareVersion;
import com.example.perfect_app.util.DataCleanManager;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;

import java.io.File;
import java.util.Arrays;

/**
 * 系统设置页
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener, IView {

    /**
     * rl_nacount_huiyandengji is the row that clears the cache in widgetClick, whatever its id
     * suggests.
     */
    private RelativeLayout rl_nacount_huiyandengji, rl_manager, rl_check_version, rl_mes;
    /**
     * dialog belongs to update checks, progressDialog to downloads and dialogCache to cache
     * clearing; callbacks test each for null and isShowing before dismissing it.
     */
    private ProgressDialog dialog, progressDialog, dialogCache;
    /**
     * Filled from PackageManager in init and compared with the server version; it stays null if
     * the lookup fails.
     */
    private String local_version;
    private TextView tv_now_version, tv_new, tv_cache, tv_version_name;
    /**
     * Starts false, so the check run from init shows no toasts or dialogs. It becomes true on the
     * first manual check and is never cleared, so every later callback result is shown to the
     * user.
     */
    private boolean isFirst;//是否由用户手动检查更新
    private Dialog checkdialog;
    private TextView login_submit;
    /**
     * Holds the "cache" preferences file, which the clear-cache action empties along with the
     * files.
     */
    public SharedPreferences spCache; //缓存文件


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage may touch views. It reacts to any message the same way: it ignores
     * msg.what and reports success with "0KB".
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dialogCache != null && dialogCache.isShowing()) {
                dialogCache.dismiss();
            }
            tv_cache.setText("0KB");
            showToast("清除缓存成功");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        // Must be set before any click handler runs, because the cache-clearing thread edits it.
        spCache = getSharedPreferences("cache", MODE_PRIVATE);
        init();
        // Called after init because it writes into tv_cache, which init binds.
        showCache();
    }

    // 显示缓存大小
    private void showCache() {
        try {
            // Any exception while measuring leaves the label at its layout default.
            String total = DataCleanManager.getTotalCacheSize(this);
            tv_cache.setText(total);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views and routes their clicks to this activity, then reads the installed version.
     * The update check comes last because its callback writes into tv_new and tv_version_name,
     * which must already be bound.
     */
    private void init() {
        rl_mes = (RelativeLayout) findViewById(R.id.rl_mes);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        tv_new = (TextView) findViewById(R.id.tv_new);
        tv_now_version = (TextView) findViewById(R.id.tv_now_version);
        tv_version_name = (TextView) findViewById(R.id.tv_version_name);
        rl_manager = (RelativeLayout) findViewById(R.id.rl_manager);
        rl_manager.setOnClickListener(this);
        rl_check_version = (RelativeLayout) findViewById(R.id.rl_check_version);
        rl_check_version.setOnClickListener(this);
        rl_nacount_huiyandengji = (RelativeLayout) findViewById(R.id.rl_nacount_huiyandengji);
        rl_nacount_huiyandengji.setOnClickListener(this);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView view = (TextView) findViewById(R.id.tv_right);
        login_submit = (TextView) findViewById(R.id.login_submit);
        tv_title.setText("系统设置");
        iv_left.setOnClickListener(this);
        login_submit.setOnClickListener(this);
        rl_mes.setOnClickListener(this);
        try {
            PackageManager pm = getPackageManager();
            // Only versionName is read here; GET_CONFIGURATIONS has no effect on that value.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            tv_now_version.setText("当前版本 " + pi.versionName);
            local_version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        CheckApk();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // The progress dialog is shown before the thread starts, and the handler closes it
            // afterwards.
            case R.id.rl_nacount_huiyandengji://清除缓存
                dialogCache = DialogUtil.creatProgress(this, "清除中...", "请稍后...");
                dialogCache.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SharedPreferences.Editor editor = spCache.edit();
                            editor.clear();
                            // commit writes synchronously, which is acceptable here because this
                            // runs off the main thread.
                            editor.commit();
                            DataCleanManager.clearAllCache(MySettingActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sent even when clearing threw, so the progress dialog is always closed
                        // and the label reset.
                        mHandler.sendEmptyMessage(2);
                    }
                }).start();
                break;
            case R.id.rl_mes: //消息
                startActivity(new Intent(this, NewsActivity.class));
                break;
            case R.id.login_submit:
                // A "status" value of "1" means logged in; the same test drives the button text in
                // onResume.
                if ("1".equals(sp.getString("status", ""))) {
                    quit();
                } else {
                    Intent i = new Intent(MySettingActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }
                break;
            case R.id.rl_manager://账户管理
                if ("1".equals(sp.getString("status", ""))) {
                    Intent i = new Intent(MySettingActivity.this, AcountManagerActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(MySettingActivity.this, LoginActivity.class);
                    startActivity(i);
                }
                // Runs in both branches, so this screen closes whether the user goes to account
                // management or to login.
                finish();
                break;

            case R.id.rl_check_version:
                // 更新
                isFirst = true;
                CheckApk();

                break;

            default:
                break;
        }
    }

    // 退出登录

    private void quit() {
        // The negative button only closes the dialog. The positive button wipes the inherited sp
        // preferences, so login status and any other stored values go with it, then clears the
        // application's activity stack and starts a new screen with an "exit" extra.
        new AlertDialog.Builder(MySettingActivity.this).setTitle("提示").setMessage("确定要退出吗?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor edit = sp.edit();
                edit.clear();
                edit.commit();
                dialog.dismiss();
                mApplication.clearActivity();
                Intent i = new Intent(MySettingActivity.this, NewsHomeFragment.class);
                i.putExtra("exit", "exit");
                startActivity(i);
            }
        }).show();
    }

    /**
     * 检查更新新版本
     */
    private void CheckApk() {
        // The catch only covers exceptions thrown while building or starting the request. The
        // result of the check arrives later through DrawSuccess or DrawFail.
        try {
            ApkCheckPresenter apkCheckPresenter = new ApkCheckPresenter(this);
            ApkCheckReq apkCheckReq = new ApkCheckReq();
            apkCheckReq.appType = "Android";
            apkCheckPresenter.CheckApk(apkCheckReq);
        } catch (Exception e) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            LogUtil.e("检查失败异常---", e.getMessage());

            showToast("检查失败");
            e.printStackTrace();
        }
    }

    /**
     * 下载新版本
     */
    private void DownLoadApk(String downloadurl) {
        // As with CheckApk, the catch only covers failures while starting the download. It closes
        // the download dialog if one is already showing.
        try {
            ApkDownloadPresenter apkDownloadPresenter = new ApkDownloadPresenter(this);
            apkDownloadPresenter.DownloadApk(downloadurl);
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            LogUtil.e("下载失败异常---", e.getMessage());

            showToast("下载失败");
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void DrawSuccess(Object data) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (data != null) {
            if (data.getClass().isAssignableFrom(String.class)) {//下载成功
                // The installer reads the package from this fixed file name under external
                // storage.
                File apkFile = new File(Environment.getExternalStorageDirectory().getPath() + "/fanseaCache", "perfect.apk");
                // A package with a different name or signature is deleted and reported as a failed
                // download, so it never reaches the installer.
                if (!hasSameSignature(apkFile)) {
                    apkFile.delete();
                    showToast("下载失败");
                    return;
                }
                // ACTION_VIEW with the package-archive MIME type hands the file to the system
                // installer. NEW_TASK lets it start as its own task.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                startActivity(intent);
            } else if (data.getClass().isAssignableFrom(ApkCheckRes.class)) {//检测返回结果
                ApkCheckRes res = (ApkCheckRes) data;
                if (res.respHead.respCode.equals("OK")) {
                    // A result of 1 is taken to mean the server version is newer. For example,
                    // with server "2.1" and local "2.0", the badge and "2.1" are shown, and a
                    // dialog is offered only on a manual check.
                    if (CompareVersion.VersionComparison(res.respBody.appVersionNo, local_version) == 1) {//有新版本
                        tv_new.setVisibility(View.VISIBLE);//显示新版本标识
                        tv_version_name.setText(res.respBody.appVersionNo);
                        tv_version_name.setVisibility(View.VISIBLE);//显示新版本号
                        if (isFirst) {
                            showCheck("http://www.shop.example/img1/" + res.respBody.appUploadUrl);
                        }
                    } else {
                        if (isFirst) {
                            showToast("已是最新版本");
                        }
                    }
                } else {
                    if (isFirst) {
                        showToast(res.respHead.respShow);
                    }
                }
            }
        }
    }

    @Override
    public void WaitMes(String mes) {
        // Messages beginning with "下载" mark a download. They get a non-cancelable progress dialog,
        // so the user cannot leave it while the file transfers.
        if (mes.startsWith("下载")) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("正在下载中");
            progressDialog.setMessage("请稍后...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            // Any other message becomes the check dialog that DrawSuccess and DrawFail later
            // dismiss.
            dialog = DialogUtil.creatProgress(this, mes, "请稍后...");
        }
    }

    @Override
    public void DrawFail(ErrMsgBase err) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Failures from the automatic check on opening stay silent; only checks started by the
        // user show the error.
        if (isFirst) {
            showToast(err.getErrMsg());
        }
    }

    @Override
    public void DrawProgress(long pos, long totalSize) {

    }

    // 校验下载的安装包与当前应用包名及签名一致
    private boolean hasSameSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The update prompt cannot be cancelled with back. Cancel only closes it; confirm closes it
     * and starts downloading the given URL.
     */
    private void showCheck(final String url) {
        checkdialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = View.inflate(this, R.layout.pop_update, null);
        checkdialog.setCancelable(false);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (checkdialog != null && checkdialog.isShowing()) {
                    checkdialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (checkdialog != null && checkdialog.isShowing()) {
                    checkdialog.dismiss();
                }
                DownLoadApk(url);
            }
        });
        checkdialog.setContentView(view);
        checkdialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("1".equals(sp.getString("status", ""))) {
            login_submit.setText("退出登录");
        } else {
            login_submit.setText("登录");
        }
    }
}
