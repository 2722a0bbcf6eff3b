/*
 * Lets the user join the reward-point system by naming an upper member in one of three ways: by
 * invite code, by username, or by an id the server matches for them. Three image buttons act as a
 * single choice stored in selected. The "match" action (applypointsmember) posts token and guid
 * and writes the returned id into et_xitong. Submit (getData) validates the field for the chosen
 * mode through checkData and setParms, posts the request with xUtils, and on an "OK" reply opens a
 * dimmed popup whose back button closes the activity.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.result.JionJiangliResult;
import com.example.perfect_app.result.JionResult;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//加入奖励积分
public class JoinJiangliActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_no_invoice1;
    private ImageButton ib_no_invoice2;
    private ImageButton ib_no_invoice3;
    private TextView tv_right;
    private TextView tv_tijiao;
    private TextView et_xitong;
    private TextView tv_onclick;
    private TextView tv_xitong;
    private TextView tv_title;
    private TextView tv_code;
    private EditText et_code;
    private TextView tv_name;
    private EditText et_name;
    private TextView tv_tixi;
    /**
     * Chosen upper-member mode: 1 is invite code, 2 is username, and 3 is the system-matched id.
     * It starts at 1, matching the button preselected in bindViews.
     */
    private int selected = 1;
    /**
     * Kept as a field so the popup's back button can dismiss it before finishing.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_jiangli_jifen);
        //绑定控件
        bindViews();
    }

    private void bindViews() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_left.setOnClickListener(this);
        tv_title.setOnClickListener(this);

        tv_right.setTextColor(getResources().getColor(R.color.blue));

        tv_title.setText("加入奖励积分");

        // HTML lets one TextView show the notice in grey and the system name in blue.
        String str = "<font color= '#686868'>点击提交标识您同意</font><font color= '#289FE3'>《奖励积分体系》</font>";
        tv_tixi = (TextView) findViewById(R.id.tv_tixi);
        tv_tixi.setText(Html.fromHtml(str));

        ib_no_invoice1 = (ImageButton) findViewById(R.id.ib_no_invoice1);
        ib_no_invoice2 = (ImageButton) findViewById(R.id.ib_no_invoice2);
        ib_no_invoice3 = (ImageButton) findViewById(R.id.ib_no_invoice3);

        tv_code = (TextView) findViewById(R.id.tv_code);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_name = (EditText) findViewById(R.id.et_name);

        tv_xitong = (TextView) findViewById(R.id.tv_xitong);
        et_xitong = (TextView) findViewById(R.id.et_xitong);
        tv_onclick = (TextView) findViewById(R.id.tv_onclick);
        tv_tijiao = (TextView) findViewById(R.id.tv_tijiao);
        tv_tixi = (TextView) findViewById(R.id.tv_tixi);
        // Preselects the first option so that the UI agrees with the initial selected = 1.
        ib_no_invoice1.setSelected(true);

        ib_no_invoice1.setOnClickListener(this);
        ib_no_invoice2.setOnClickListener(this);
        ib_no_invoice3.setOnClickListener(this);
        tv_tixi.setOnClickListener(this);
        tv_onclick.setOnClickListener(this);
        tv_tijiao.setOnClickListener(this);
    }

    /**
     * Returns the request JSON for the current mode, or null after a toast when the required field
     * is blank. Modes 1 and 3 both send userIdUpper, while mode 2 sends userNickUpper.
     */
    private JSONObject checkData() {
        JSONObject js_request = new JSONObject();
        if (selected == 1) {
            if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                Toast.makeText(JoinJiangliActivity.this, "上级会员邀请码不能为空!", Toast.LENGTH_SHORT).show();
                return null;
            }
            js_request.put("userIdUpper", et_code.getText().toString().trim());
        } else if (selected == 2) {
            if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                Toast.makeText(this, "上级会员用户名不能为空!", Toast.LENGTH_SHORT).show();
                return null;
            }
            js_request.put("userNickUpper", et_name.getText().toString().trim());
        } else {
            // Mode 3 needs et_xitong to have been filled by the match request first; an empty
            // field tells the user to tap match.
            if (TextUtils.isEmpty(et_xitong.getText().toString().trim())) {
                Toast.makeText(JoinJiangliActivity.this, "请先点击匹配!", Toast.LENGTH_SHORT).show();
                return null;
            }
            js_request.put("userIdUpper", et_xitong.getText().toString().trim());
        }
        // Session token and guid from shared preferences are added to every mode's payload.
        js_request.put("token", sp.getString("token", ""));
        js_request.put("guid", sp.getString("guid", ""));
        return js_request;
    }

    /**
     * Returns null whenever checkData does, which is how getData knows validation failed.
     */
    private RequestParams setParms() {
        RequestParams params = new RequestParams("http://shop.example:8071/member/joinAwardPointSystem.json");
        params.addHeader("Charset", "UTF-8");
        params.addHeader("Content-Type", "application/json");
        JSONObject js_request = checkData();
        if (js_request == null) {
            return null;
        }
        // The JSON text is sent as the request body, not as form parameters.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        return params;
    }

    /**
     * Sends the join request only when validation passed. A null from setParms means nothing is
     * sent and no dialog appears.
     */
    public void getData() {
        RequestParams params = setParms();

        if (params != null) {
            LogUtil.e("TAG", "返回的json===>>>>" + params);
            final ProgressDialog dialog = DialogUtil.creatProgress(this, "申请中...", "请稍后...");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(JoinJiangliActivity.this, "请求数据失败!", Toast.LENGTH_SHORT).show();
                }

                // Runs after success or error as well, so the isShowing guards make the second
                // dismissal a no-op.
                @Override
                public void onFinished() {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String arg0) {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    LogUtil.e("TAG", "返回的json===>>>>" + arg0);
                    try {
                        Gson gson = new Gson();
                        JionResult res = gson.fromJson(arg0, JionResult.class);
                        // Only an "OK" code opens the result popup; any other code toasts the
                        // server's respShow message.
                        if ("OK".equals(res.getRespHead().getRespCode())) {
                            showpop(123456, "小鱼儿");
                        } else {
                            Toast.makeText(JoinJiangliActivity.this, res.getRespHead().getRespShow(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(JoinJiangliActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Shows a centred popup with the given id and account name, and dims the activity behind it
     * until it closes.
     */
    private void showpop(int id, String account) {
        //产生一个PopupWindow的布局
        View view = View.inflate(JoinJiangliActivity.this, R.layout.pop_apply_success, null);

        // These locals are looked up in the popup's layout and shadow the activity's fields of the
        // same names.
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_code = (TextView) view.findViewById(R.id.tv_code);


        tv_name.setText(account);
        tv_code.setText(id + "");
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup before finishing so that its dismiss listener runs first.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                finish();

            }
        });
        // The popup is focusable and dismissable by an outside touch; it is then centred and the
        // window dimmed to half alpha.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置焦点
        popupWindow.setFocusable(true);
        //设置点外缘可以点掉
        popupWindow.setOutsideTouchable(true);
        //设置的显示位置
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        //背景变暗
        backgroundAlpha(0.5f);
        //监听是否消失
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Restores full window alpha however the popup is closed, whether by an outside touch
            // or by the back button.
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window, as a popup backdrop. 0.5 dims it and 1 restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // The three option buttons behave like radio buttons: each click selects one button,
            // clears the other two, and records its mode.
            case R.id.ib_no_invoice1:
                selected = 1;
                ib_no_invoice1.setSelected(true);
                ib_no_invoice2.setSelected(false);
                ib_no_invoice3.setSelected(false);
                break;
            case R.id.ib_no_invoice2:
                selected = 2;
                ib_no_invoice2.setSelected(true);
                ib_no_invoice1.setSelected(false);
                ib_no_invoice3.setSelected(false);
                break;
            case R.id.ib_no_invoice3:
                selected = 3;
                ib_no_invoice3.setSelected(true);
                ib_no_invoice1.setSelected(false);
                ib_no_invoice2.setSelected(false);
                break;
            // Match fills et_xitong, which mode 3 then submits.
            case R.id.tv_onclick:
                applypointsmember();
                break;
            // Submit runs validation and, if it passes, the join request.
            case R.id.tv_tijiao:
                getData();
                break;
            default:
                break;

        }

    }

    /**
     * Builds the payload with token and guid only, with no upper-member field, for the match
     * request.
     */
    private RequestParams setRequset() {
        RequestParams params = new RequestParams("http://shop.example:8071/member/joinAwardPointSystem.json");
        params.addHeader("Charset", "UTF-8");
        params.addHeader("Content-Type", "application/json");
        JSONObject js_request = new JSONObject();
        js_request.put("token", sp.getString("token", ""));
        js_request.put("guid", sp.getString("guid", ""));
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        return params;
    }

    /**
     * Requests a server-chosen upper user id and shows it in et_xitong, for use when mode 3 is
     * submitted.
     */
    public void applypointsmember() {
        RequestParams params = setRequset();
        LogUtil.e("TAG", "返回的json===>>>>" + params);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("匹配中...");
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(JoinJiangliActivity.this, "请求数据失败!", Toast.LENGTH_SHORT).show();
            }

            // The success path does not dismiss the dialog itself, so this callback is what closes
            // it after a successful match.
            @Override
            public void onFinished() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("TAG", "返回的json===>>>>" + result);
                try {
                    Gson gson = new Gson();
                    JionJiangliResult res = gson.fromJson(result, JionJiangliResult.class);
                    if ("OK".equals(res.getRespHead().getRespCode())) {
                        // Writes the matched id into the field that checkData reads in mode 3.
                        et_xitong.setText(res.getRespBody().getRandomUpperUserId() + "");
                    } else {
                        Toast.makeText(JoinJiangliActivity.this, res.getRespHead().getRespShow(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(JoinJiangliActivity.this, "请求数据失败!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
