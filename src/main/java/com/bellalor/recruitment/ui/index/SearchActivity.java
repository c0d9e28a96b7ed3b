/*
 * Lets the user pick a school or a major by typing. Each edit queries a local database and shows
 * the matching names, and a tapped name or the typed text is returned to the calling screen as a
 * result. The type extra decides which database opens in initLogic and which result code is sent
 * back: 21 for school and 22 for major.
 */
package com.bellalor.recruitment.ui.index;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.adapter.SearchAdapter;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.db.DBManager;

import java.util.ArrayList;
import java.util.List;

/*
* 学校、专业选择模块
* */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.et_selectschool_input)
    EditText et_input;
    @BindView(R.id.v_public_bottomline)
    View v_line;
    @BindView(R.id.recycler_content)
    RecyclerView recyclerView;
    @BindView(R.id.tv_public_tag)
    TextView tv_tag;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.tv_selectschool_search)
    TextView tv_search;


    /**
     * Opened in initLogic on the file chosen from type; the text watcher queries it on every edit.
     */
    private DBManager dbManager;
    private String dbName;
    private int type;//21：代表学校  22：代表专业
    public static final int SELECTSCHOOL=21;//用于区分返回的是那个Activity，便于显示
    public static final int SELECTPROFESSION=22;//用于区分返回的是那个Activity，便于显示
    private SearchAdapter mAdapter;
    /**
     * Replaced by the list each query returns, rather than filled in place.
     */
    private List<String> dataList=new ArrayList<>();

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        tv_tag.setOnClickListener(this);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input=s.toString();
                // An empty input shows an empty list instead of querying with an empty string.
                if(TextUtils.isEmpty(input)){
                    dataList.clear();
                }else {
                    dataList.clear();
                    if(type==SELECTSCHOOL){
                        dataList=dbManager.searchSchoolName(input);
                    }else if(type==SELECTPROFESSION){
                        dataList=dbManager.searchProfessionName(input);
                    }
                }
                mAdapter.updataData(dataList);
                // New results start from the top, since the list may have been scrolled during an
                // earlier search.
                recyclerView.scrollToPosition(0);
            }
        });

        // mAdapter is created in initLogic, so initLogic must run before this handler is attached.
        mAdapter.setOnAdapterItemClickListener(new SearchAdapter.OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(int position, String name) {
                setResult2Activity(name);
            }
        });
    }

    private void setResult2Activity(String name){
        Intent intent=new Intent();
        intent.putExtra("name",name);
        // Starts as SELECTSCHOOL, so any other type value still returns the school code.
        int resultCode=SELECTSCHOOL;
        if(type==SELECTSCHOOL){
            resultCode=SELECTSCHOOL;
        }else if(type==SELECTPROFESSION){
            resultCode=SELECTPROFESSION;
        }
        // The caller tells school from major by this result code and reads the name from the
        // "name" extra.
        setResult(resultCode,intent);
        finish();
    }

    @Override
    protected void initLogic() {
        tv_tag.setText("确定");
        // A missing extra defaults to the school search.
        type= getIntent().getIntExtra("type",SELECTSCHOOL);
        if(type==SELECTSCHOOL){
            tv_title.setText("选择学校");
            dbName="school.db";
        }else if(type==SELECTPROFESSION){
            tv_title.setText("选择专业");
            dbName="profession.db";
        }
        dbManager=new DBManager(context,dbName);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        mAdapter=new SearchAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public int initView() {
        return R.layout.activity_selectschool;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.tv_public_tag:
                // The confirm tag returns whatever was typed, trimmed, even if it matches no
                // database entry.
                String name=et_input.getText().toString().trim();
                if(!TextUtils.isEmpty(name)){
                    setResult2Activity(name);
                }else {
                    // With no typed text the screen closes without calling setResult, so the
                    // caller gets the default canceled result.
                    finish();
                }
                break;
        }
    }
}
