/*
 * Collects the invoice choice for an order (no invoice, a personal invoice, or a company invoice
 * with a company name) and stores it in Constant's static fields NEED_INVOICE, INVOICE_STATE (0
 * personal, 1 company) and INVOICE_NAME before closing. init binds the views and puts the screen
 * in the no-invoice state. For a dealer user type, onCreate then hides the personal option and
 * swaps in listeners that allow only a company invoice, and finally redraws any earlier choice
 * kept in Constant. widgetClick routes clicks by view id, while setTrue, setFalse and setBe switch
 * selection and visibility, so the order of their calls decides the final screen.
 */
package com.example.perfect_app.goodsalways;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.util.Constant;

/**
 * The choice lives in the views themselves: the isSelected flags of the image buttons are what
 * setClick reads, so no separate field records it.
 */
public class InvoiceActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTv_title, mTv_confirm, mpersonage, mTv_kaiju_show_hide, gongsimingchen;
    private ImageView mIv_attention, mIv_left, iv_delete_username;
    private ImageButton mIb_no_invoice, mIb_invoice, mYuan_personage, mYuan_company;
    private EditText mEt_conmany;
    private RelativeLayout mFapiao_zong, rl_rl;
    private TextView mConmany_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        // init must run first, since it assigns every view field used below and sets the
        // no-invoice default that the restore block may override.
        init();
        /**
         * 经销商隐藏个人发票选项
         */
        if ("dealer".equals(sp.getString("userType", ""))) {
            mYuan_personage.setVisibility(View.GONE);
            mpersonage.setVisibility(View.GONE);

            // A view keeps one click listener, so this replaces the one set in init. For dealers,
            // choosing invoice goes straight to the company form: setTrue marks personal as
            // selected, and setBe then selects company and shows the name fields.
            mIb_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTrue();
                    setBe();
                }
            });


            // This also replaces the listener set in init. Unlike setClick, it never checks the
            // personal button, so any invoice a dealer confirms is a company invoice and needs a
            // name.
            mTv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIb_no_invoice.isSelected()) {
                        Constant.NEED_INVOICE = false;
                        Constant.INVOICE_NAME = "";
                    } else {
                        String conmanyName = mEt_conmany.getText().toString().trim();
                        if (TextUtils.isEmpty(conmanyName)) {
                            Toast.makeText(InvoiceActivity.this, "请填写公司名称", Toast.LENGTH_SHORT).show();
                            // Returning before finish() keeps the screen open and leaves
                            // NEED_INVOICE, INVOICE_STATE and INVOICE_NAME with their earlier values.
                            return;
                        } else {
                            Constant.NEED_INVOICE = true;
                            Constant.INVOICE_STATE = 1;
                            Constant.INVOICE_NAME = conmanyName;
                        }
                    }
                    finish();
                }
            });
        }
        /**
         * 设置如果选择了开发票 设置默认勾选与否
         */
        if (Constant.NEED_INVOICE) {
            setTrue();
            setFalse();
            if (Constant.INVOICE_STATE == 0) {
                mTv_kaiju_show_hide.setVisibility(View.INVISIBLE);
                mYuan_personage.setSelected(true);
                mYuan_company.setSelected(false);
            } else {
                mYuan_personage.setSelected(false);
                setBe();
                mTv_kaiju_show_hide.setVisibility(View.INVISIBLE);
                mEt_conmany.setText(Constant.INVOICE_NAME);
            }

        }
    }

    /**
     * Handles the clicks registered with this in init. Ids with no case here, such as the company
     * name field, fall to default and do nothing.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_delete_username:
                mEt_conmany.setText("");
                break;
            case R.id.tv_confirm:
                setClick();
                break;
            case R.id.ib_no_invoice://不开发票
                // Only the top-level buttons change here; the personal and company selections keep
                // their values, and setClick reads just mIb_no_invoice in this state.
                mIb_no_invoice.setSelected(true);
                mFapiao_zong.setVisibility(View.INVISIBLE);
                mTv_kaiju_show_hide.setVisibility(View.VISIBLE);
                mIb_invoice.setSelected(false);
                break;
            //开发票
            case R.id.ib_invoice:
                // Choosing invoice always starts from personal, because setTrue selects it and
                // setFalse hides the company fields.
                mYuan_company.setSelected(false);
                setTrue();
                setFalse();
                break;
            //开个人发票
            case R.id.yuan_personage:
                mTv_kaiju_show_hide.setVisibility(View.INVISIBLE);
                mYuan_personage.setSelected(true);
                mYuan_company.setSelected(false);
                setFalse();

                break;

            //开公司发票
            case R.id.yuan_company:
                mYuan_personage.setSelected(false);
                setBe();
                mTv_kaiju_show_hide.setVisibility(View.INVISIBLE);

                break;

            default:
                break;
        }
    }

    /**
     * 默认个人恢复初始状态
     */
    private void setFalse() {
        // Hides the whole company-name row. The typed text stays in the field and is read again if
        // company is chosen later.
        rl_rl.setVisibility(View.INVISIBLE);
        mConmany_name.setVisibility(View.INVISIBLE);
        mEt_conmany.setVisibility(View.INVISIBLE);
        mIv_attention.setVisibility(View.INVISIBLE);
        gongsimingchen.setVisibility(View.INVISIBLE);
    }

    /**
     * 个人添加 默认公司
     */
    private void setBe() {
        // Only marks company as selected; callers clear the personal button themselves where
        // needed.
        mYuan_company.setSelected(true);
        rl_rl.setVisibility(View.VISIBLE);
        mConmany_name.setVisibility(View.VISIBLE);
        mEt_conmany.setVisibility(View.VISIBLE);
        mIv_attention.setVisibility(View.VISIBLE);
        gongsimingchen.setVisibility(View.VISIBLE);
    }

    private void init() {
        rl_rl = (RelativeLayout) findViewById(R.id.rl_rl);
        mIb_no_invoice = (ImageButton) this.findViewById(R.id.ib_no_invoice);
        mIb_invoice = (ImageButton)this.findViewById(R.id.ib_invoice);
        mFapiao_zong = (RelativeLayout) findViewById(R.id.fapiao_zong);
        mYuan_personage = (ImageButton)this.findViewById(R.id.yuan_personage);
        mYuan_company = (ImageButton) this.findViewById(R.id.yuan_company);
        mConmany_name = (TextView) findViewById(R.id.conmany_name);
        mEt_conmany = (EditText) this.findViewById(R.id.et_conmany);
        mIv_attention = (ImageView) this.findViewById(R.id.iv_attention);
        mTv_confirm = (TextView) this.findViewById(R.id.tv_confirm);
        mpersonage = (TextView) this.findViewById(R.id.personage);
        mTv_kaiju_show_hide = (TextView) this.findViewById(R.id.tv_kaiju_show_hide);
        gongsimingchen = (TextView) findViewById(R.id.gongsimingchen);
        mIv_left = (ImageView) findViewById(R.id.iv_left);
        iv_delete_username = (ImageView) findViewById(R.id.iv_delete_username);
        mTv_title = (TextView) this.findViewById(R.id.tv_title);
        mIv_left = (ImageView) this.findViewById(R.id.iv_left);
        mTv_title.setText("设置发票信息");
        mIv_left.setOnClickListener(this);
        // 默认为不开发票
        mIb_no_invoice.setSelected(true);
        mFapiao_zong.setVisibility(View.INVISIBLE);
        mTv_kaiju_show_hide.setVisibility(View.VISIBLE);
        mIb_invoice.setSelected(false);
        mIb_no_invoice.setOnClickListener(this);
        iv_delete_username.setOnClickListener(this);
        mIb_invoice.setOnClickListener(this);
        mYuan_personage.setOnClickListener(this);
        mYuan_company.setOnClickListener(this);
        mEt_conmany.setOnClickListener(this);
        mTv_confirm.setOnClickListener(this);
        /**
         * 输入框焦点变化触发的事件
         */
        mEt_conmany.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //true得到焦点(判断值为空取消叉叉按钮 并且监听是否输入值叉叉显示)
                if (hasFocus) {
                    // The clear button shows only when the trimmed text is non-empty, so a field
                    // holding "  " keeps it hidden.
                    iv_delete_username.setVisibility(mEt_conmany.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    // Keeps the clear button in step with typing; clicking the button empties the
                    // field, and this watcher then hides the button again.
                    mEt_conmany.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            iv_delete_username.setVisibility(mEt_conmany.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                } else {
                    // Losing focus always hides the clear button, whatever the text.
                    iv_delete_username.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 确认按钮监听事件
     */
    private void setClick() {

        // INVOICE_STATE keeps its previous value in this branch, so only NEED_INVOICE marks that
        // no invoice is wanted.
        if (mIb_no_invoice.isSelected()) {
            Constant.NEED_INVOICE = false;
            Constant.INVOICE_NAME = "";
        } else {
            //个人
            if (mYuan_personage.isSelected()) {
                // 设置开发票
                Constant.NEED_INVOICE = true;
                Constant.INVOICE_STATE = 0;
                Constant.INVOICE_NAME = "";
            } else {
                // 公司
                String conmanyName = mEt_conmany.getText().toString().trim();
                //公司发票获取公司名称是否为空
                if (TextUtils.isEmpty(conmanyName)) {
                    Toast.makeText(InvoiceActivity.this, "请填写公司名称", Toast.LENGTH_SHORT).show();
                    // Leaving here skips finish(), so the screen stays open for the name to be
                    // entered and Constant is untouched.
                    return;
                } else {
                    Constant.NEED_INVOICE = true;
                    Constant.INVOICE_STATE = 1;
                    Constant.INVOICE_NAME = conmanyName;
                }
            }
        }
        finish();
    }

    /**
     * 有发票编辑
     */
    private void setTrue() {
        // The hint's visibility is set three times and only the last call counts, so it ends
        // invisible. setTrue also selects personal, which makes a personal invoice the default
        // once invoice is turned on.
        mTv_kaiju_show_hide.setVisibility(View.INVISIBLE);
        mYuan_personage.setSelected(true);
        mIb_no_invoice.setSelected(false);
        mIb_invoice.setSelected(true);
        mTv_kaiju_show_hide.setVisibility(View.VISIBLE);
        mFapiao_zong.setVisibility(View.VISIBLE);
        mTv_kaiju_show_hide.setVisibility(View.INVISIBLE);
    }
}
