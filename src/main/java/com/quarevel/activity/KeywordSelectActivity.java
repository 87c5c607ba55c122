/*
 * Lets the user type or pick a search keyword, with suggestions from TourSearchData.getKeywords(),
 * and reports the outcome to the calling screen. The field starts with the keyword already stored
 * in TourSearchData. Both picking a suggestion and pressing done lead to DoneAndBack, which
 * compares the field with the stored keyword. An unchanged value is returned with changeState set
 * to notChanged, and a changed value is written back to TourSearchData. The result code is DONE in
 * every case.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.quarevel.entry.TourSearchData;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.widget.ArrayAdapterForBlindMatch;
import com.aldenex.common.widget.CustomAutoCompleteTextView;

/**
 * 关键词过滤页面
 */
public class KeywordSelectActivity extends BaseActivity {

    private CustomAutoCompleteTextView keyW_cac_key;
    private Button keyW_bt_done;
    private ArrayAdapterForBlindMatch<String> keywordsAdapter;
    private String[] keywords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyword_select);
        init();
    }

    private void init() {
        TourSearchData tourSearchData = TourSearchData.getInstance();
        keyW_cac_key = (CustomAutoCompleteTextView) findViewById(R.id.keyW_cac_key);
        keyW_bt_done = (Button) findViewById(R.id.keyW_bt_done);
        keyW_bt_done.setText(getResourcesIdByResId(this, "done"));
        keyW_cac_key.setHint(getResourcesIdByResId(this, "keywords_or"));
        //初始化查询框
        String text = tourSearchData.getSelectedKeyWords();
        if (!tools.isEmpty(text)) {
            keyW_cac_key.setText(text);
            keyW_cac_key.setSelection(text.length()); //文本置于末尾
        }

        //设置关键词支持
        setKeyWordsAdapter();

        keyW_cac_key.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Choosing a suggestion finishes the screen the same way the done button does.
                DoneAndBack();
            }
        });

        keyW_bt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoneAndBack();
            }
        });
        // 弹出小键盘
        AppTools.popUpKeyboard(keyW_cac_key);
    }

    private void setKeyWordsAdapter() {
        TourSearchData tourSearchData = TourSearchData.getInstance();
        keywords = tourSearchData.getKeywords();
        // 设置查询字段的keywordsAdapter
        keywordsAdapter = new ArrayAdapterForBlindMatch<String>(
                this,
                android.R.layout.simple_dropdown_item_1line, keywords);
        keyW_cac_key.setAdapter(keywordsAdapter);
    }

    /**
     * Handles four cases. An empty field with nothing stored gives notChanged, and an empty field
     * with a stored keyword clears the stored keyword to null. The same text as the stored keyword
     * gives notChanged, and any other text is stored as the new keyword. The comparison is exact,
     * so "abc " with a trailing space counts as a change from "abc".
     */
    private void DoneAndBack() {
        //根据匹配结果，不同处理
        TourSearchData tourSearchData = TourSearchData.getInstance();
        String selectedKeyWord = keyW_cac_key.getText().toString();
        Intent intent = new Intent();
        if (tools.isEmpty(selectedKeyWord)) {

            // 如果之前为空，则返回即可

            if (tools.isEmpty(tourSearchData.getSelectedKeyWords())) {
                // 传过去参数 ‘未改变’ 然后不做任何事情——直接退回即可
                Bundle bundle = new Bundle();
                // changeState is only added when nothing changed; an intent without it means the
                // keyword was set or cleared.
                bundle.putSerializable("changeState", "notChanged");
                intent.putExtras(bundle);
            } else {
                tourSearchData.setSelectedKeyWords(null);
            }
        } else {
            if (selectedKeyWord.equals(tourSearchData
                    .getSelectedKeyWords())) {
                // 传过去参数 ‘未改变’ 然后不做任何事情——直接退回即可
                Bundle bundle = new Bundle();
                bundle.putSerializable("changeState", "notChanged");
                intent.putExtras(bundle);
            } else {
                tourSearchData.setSelectedKeyWords(selectedKeyWord);
            }
        }

        setResult(QuareVelConfig.DONE, intent);
        finish();
    }
}
