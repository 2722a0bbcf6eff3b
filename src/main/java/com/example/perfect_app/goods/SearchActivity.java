/*
 * Lets the user type a goods keyword, or pick a preset tag or a past search, and opens
 * GoodsListActivity with that keyword under the extra "goods". A text watcher copies the field
 * into search on every edit and toggles the clear icon and the history panel, so search is the
 * value that the keyboard's search key and the search button send. Typed keywords that save
 * accepts are kept newest-first as one comma-joined string in private preferences.
 * mHistoryKeywords mirrors that string as the list behind the history ListView's adapter.
 * initSearchHistory, run inside init, binds the history panel that the watcher touches, so it has
 * to run before any text is set on the field.
 */
package com.example.perfect_app.goods;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.flowlayout.FlowLayout;
import com.example.perfect_app.flowlayout.TagAdapter;
import com.example.perfect_app.flowlayout.TagFlowLayout;
import com.example.perfect_app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preset tags for the flow layout; a tapped tag's position indexes this array directly.
     */
    private String[] mVals = new String[]{"冰箱", "空调", "洗衣机"};
    private ArrayAdapter<String> mArrAdapter;
    private LinearLayout ll_left;
    private TextView   tab_bar_cancel_tv;
    private EditText et_serach;
    private Intent intent;
    /**
     * Last text seen by the watcher; null until the field is first edited, including edits made by
     * setText.
     */
    private String search;

    private LinearLayout mSearchHistoryLl;
    /**
     * Shared with mArrAdapter once initSearchHistory builds it, so it must be changed in place
     * rather than reassigned.
     */
    private List<String> mHistoryKeywords;
    public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
    public static final String EXTRA_KEY_TYPE = "extra_key_type";
    public static final String EXTRA_KEY_KEYWORD = "extra_key_keyword";
    private String mType;

    private SharedPreferences mPref;
    private TagFlowLayout mFlowLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same preferences file holds the history string, and cleanHistory empties the whole
        // file.
        mPref = getSharedPreferences("test", Context.MODE_PRIVATE);
        mType = getIntent().getStringExtra(EXTRA_KEY_TYPE);
        String keyword = getIntent().getStringExtra(EXTRA_KEY_KEYWORD);
        mHistoryKeywords = new ArrayList<String>();
        setContentView(R.layout.activity_search_goods);
        mHistoryKeywords= new ArrayList<String>();
        init();
        // the search field exists only once the layout is set and the views are bound
        if (!TextUtils.isEmpty(keyword)) {
            // setText fires the watcher, which hides the history panel and fills search with the
            // keyword.
            et_serach.setText(keyword);
        }
        // A TextView keeps a single editor-action listener, so this one replaces the listener set
        // in init and handles the search key.
        et_serach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // History is saved only when search fails the CommonUtils.isNull check, but
                    // the list screen opens either way.
                    if(CommonUtils.isNull(search)){
                    }else {
                        save();
                    }
                    intent = new Intent(SearchActivity.this, GoodsListActivity.class);
                    // search can still be null here if the field was never edited.
                    intent.putExtra("goods",search);
                    startActivity(intent);
                }

                // Returning false leaves the action unconsumed, so default IME handling still
                // runs.
                return false;
            }
        });
    }
        private void   init(){
            mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
            ll_left= (LinearLayout) findViewById(R.id.ll_left);
            et_serach= (EditText) findViewById(R.id.tab_bar_keyword_et);
            tab_bar_cancel_tv = (TextView)findViewById(R.id.tab_bar_cancel_tv);
            tab_bar_cancel_tv.setText("搜索");
            tab_bar_cancel_tv.setOnClickListener(this);
            ll_left.setOnClickListener(this);
            final ImageView clearKeywordIv = (ImageView)findViewById(R.id.clear_keyword_iv);

            clearKeywordIv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    et_serach.setText("");
                    // setText("") also fires the watcher, which hides this icon and shows the
                    // history panel again.
                    view.setVisibility(View.GONE);
                }
            });

            et_serach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if (i == EditorInfo.IME_ACTION_SEARCH) {
                        return true;
                    }
                    return false;
                }
            });

            et_serach.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Both branches set the same label; only the clear icon and the history panel
                    // switch with emptiness.
                    if (TextUtils.isEmpty(et_serach.getText())) {
                        tab_bar_cancel_tv.setText("搜索");
                        clearKeywordIv.setVisibility(View.GONE);
                        mSearchHistoryLl.setVisibility(View.VISIBLE);
                    } else {
                        mSearchHistoryLl.setVisibility(View.GONE);
                        tab_bar_cancel_tv.setText("搜索");
                        clearKeywordIv.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    search = et_serach.getText().toString();
        }
            });

            et_serach.requestFocus();

            // Binds mSearchHistoryLl, which onTextChanged needs before any text change happens.
            initSearchHistory();
            final LayoutInflater mInflater = LayoutInflater.from(this);

            TagAdapter madapter = new TagAdapter<String>(mVals)
            {
                @Override
                public View getView(FlowLayout parent, int position, String s)
                {
                    // Inflated with attachToRoot false so the flow layout can add the returned
                    // view itself.
                    TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                            mFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            };

            mFlowLayout.setAdapter(madapter);

            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
            {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent)
                {
                    // Tag taps skip save, so preset keywords never enter the history.
                    intent = new Intent(SearchActivity.this, GoodsListActivity.class);
                    intent.putExtra("goods", mVals[position]);
                    startActivity(intent);

                    return true;
                }
            });

        }

    @Override
    public void widgetClick(View v) {
            switch (v.getId()){
                case R.id.ll_left:
                    finish();
                    break;
                case R.id.tab_bar_cancel_tv:
                    if(CommonUtils.isNull(search)){
                    }else {
                        save();
                    }
                    intent = new Intent(SearchActivity.this, GoodsListActivity.class);
                    intent.putExtra("goods",search);
                    startActivity(intent);
                    break;
                case R.id.clear_history_btn:
                    cleanHistory();
                    break;
            }
    }


    public void initSearchHistory() {
        mSearchHistoryLl = (LinearLayout) findViewById(R.id.search_history_ll);
        ListView lv = (ListView) findViewById(R.id.search_history_lv);
        findViewById(R.id.clear_history_btn).setOnClickListener(this);

        // Stored newest-first with a trailing comma, e.g. "fan,tv," after saving "tv" and then
        // "fan".
        String keyStr = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
        if (!TextUtils.isEmpty(keyStr)) {
            List<String> lists = new ArrayList<String>();
            // split drops trailing empty strings, so "fan,tv," yields ["fan", "tv"].
            String[] keywords = keyStr.split(",");
            for (String keyword : keywords) {
                lists.add(keyword);
            }
            mHistoryKeywords = lists;
        }
        if (mHistoryKeywords.size() > 0) {
            mSearchHistoryLl.setVisibility(View.VISIBLE);
        } else {
            mSearchHistoryLl.setVisibility(View.GONE);
        }
        // The adapter wraps this exact list, so edits made by save and cleanHistory show after
        // notifyDataSetChanged.
        mArrAdapter = new ArrayAdapter<String>(this,R.layout.item_search_history,mHistoryKeywords);
        lv.setAdapter(mArrAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Filling the field fires the watcher, which also updates search.
                et_serach.setText(mHistoryKeywords.get(i));
                mSearchHistoryLl.setVisibility(View.GONE);
            }
        });
        mArrAdapter.notifyDataSetChanged();
    }

    public void save() {
        // Reads the field directly, not search, though the watcher keeps the two equal.
        String value = et_serach.getText().toString();
        String keyStr = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
        // contains is a substring test, so "ab" is skipped when "abc" is already stored.
        if (!TextUtils.isEmpty(value) && !keyStr.contains(value)) {
            // With an empty keyStr and value "tv" this gives "tv,".
            keyStr = value + "," + keyStr;
            mPref.edit().putString(KEY_SEARCH_HISTORY_KEYWORD, keyStr).commit();
            // Inserting at index 0 keeps the list in the same newest-first order as the stored
            // string.
            mHistoryKeywords.add(0, value);
        }
        mArrAdapter.notifyDataSetChanged();
    }

    public void cleanHistory() {
        // Clears every key in the preferences file, not only the history key.
        mPref.edit().clear().commit();
        mHistoryKeywords.clear();
        mArrAdapter.notifyDataSetChanged();
        mSearchHistoryLl.setVisibility(View.GONE);
        Toast.makeText(this, "清楚搜索历史成功", 0).show();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets later getIntent calls return this intent instead of the one that started the
        // activity.
        setIntent(intent);
        intent.getStringExtra(EXTRA_KEY_TYPE);
        String keyword = intent.getStringExtra(EXTRA_KEY_KEYWORD);
        if (!TextUtils.isEmpty(keyword)) {
            // Only a non-empty keyword replaces the field; otherwise the current text stays.
            et_serach.setText(keyword);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
