/*
 * Lists the promotions from FilterTourInstance as checkable rows and checks those whose keys
 * appear in the semicolon-separated promotion string saved in FilterTourParam. Tapping a row flips
 * its check box and writes the promotion's key straight into or out of that string, logging it in
 * newCheckDate or oldCheckDate. Cancel and back use those logs to restore the saved string. Done
 * keeps the changes and sets the state "noSelect" when nothing was logged. Both buttons return a
 * result to FilterTourActivity.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.widget.adapter.PromotionAdapter;
import com.quarevel.tools.QuareVelConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterPromotionActivity extends BaseActivity {
    private Button cancelButton    = null;
    private Button doneButton      = null;
    private ListView promotionListView   = null;
    /**
     * Keys and display values at matching indexes, filled together in one pass over the promotion
     * map, so position i pairs key i with value i.
     */
    private List<String> promotionValueList = new ArrayList<String>();
    private List<String> promotionKeyList = new ArrayList<String>();
    /**
     * Positions checked now (saved ones included), keyed by list row.
     */
    private Map<Integer,String> isSelected=new HashMap<Integer,String>();//保存选中状态
    /**
     * Reverse lookup from display value to key for row taps; if two promotions share a display
     * value, the one later in map order wins.
     */
    private Map<String,String> promotionMaps = new HashMap<String,String>();
    
    /**
     * Keys added or removed on this visit, joined with ';' and only ever appended to, so cancel
     * and back can roll them back.
     */
    private String newCheckDate = null;
    private String oldCheckDate = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_promotion);
        
        setupView();
    }
    
    private void setupView() {
        setToolbarTitle(getResourcesStringByResId(this,"promotion"));
        removeBackButton();
        
        cancelButton    = (Button)findViewById(R.id.filter_promotion_cancel);
        doneButton      = (Button)findViewById(R.id.filter_promotion_done);
        
        cancelButton.setText(getResourcesIdByResId(FilterPromotionActivity.this,"cancel"));
        doneButton.setText(getResourcesIdByResId(FilterPromotionActivity.this,"confirm"));
        
        FilterTourInstance filterTourInstance=FilterTourInstance.getInstance();
        Map<String, String> promotionMap = filterTourInstance.getPromotions();
        
        if(!tools.isEmpty(promotionMap)) {
            Set<Map.Entry<String, String>> entrySet = promotionMap.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
                
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                
                promotionKeyList.add(key.toString());
                promotionValueList.add(val.toString());
                
                String pKey = key.toString();
                String pValue = val.toString();
                
                promotionMaps.put(pValue, pKey);
            }
        }
        
        FilterTourParam gobalParam = FilterTourParam.getInstance();
        String promotionTypes = gobalParam.getPromotionType();
        
        // Holds the initial checks for the adapter only; later taps change isSelected and the
        // tapped row's CheckBox, not this map.
        Map<Integer,Boolean> cbMap = new HashMap<Integer,Boolean>();
        if(!tools.isEmpty(promotionTypes)) {
            // For example, saved "b;c" with keys [a, b, c] marks positions 1 and 2 in both cbMap
            // and isSelected.
            for(int i=0;i<promotionKeyList.size();i++){
                String[] promotionArray = promotionTypes.split(";");
                
                for(int j=0;j<promotionArray.length;j++){
                    if(promotionKeyList.get(i).equals(promotionArray[j])){
                        cbMap.put(i, true);
                        isSelected.put(i, promotionValueList.get(i));
                    
                        break;
                    }
                }
            }
        }
        promotionListView =(ListView)findViewById(R.id.filter_promotion_listview);
        PromotionAdapter adapter=new PromotionAdapter(this,cbMap);
        adapter.setDate(promotionValueList);
        promotionListView.setAdapter(adapter);
        promotionListView.setOnItemClickListener(listViewItemClickListener);

        cancelButton.setOnClickListener(cancelListener);
        doneButton.setOnClickListener(doneListener);
    }
    
    private AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView tv = (TextView) view.findViewById(R.id.filter_promotion_item_text);
            CheckBox cb = (CheckBox) view.findViewById(R.id.filter_promotion_item_cb);
            // The key comes from the row's visible text through promotionMaps, not from
            // promotionKeyList at that position.
            String promotType = promotionMaps.get(tv.getText().toString());
          
            // A missing entry means the row is unchecked, so the click checks it and appends its
            // key.
            if(isSelected.get(position)==null){
                isSelected.put(position, tv.getText().toString());
                cb.setChecked(true);
                updateTourGobalVariable(promotType, "1");
            }else{
                isSelected.remove(position);
                cb.setChecked(false);
                updateTourGobalVariable(promotType, "2");
            }
        }
    };
    
    /**
     * Type "1" appends the key and records it in newCheckDate. Type "2" removes every copy of it,
     * recording one entry per copy in oldCheckDate unless the key was added on this visit. For
     * example, "a;b;a" minus "a" leaves "b" and adds "a;a" to oldCheckDate.
     */
    public void updateTourGobalVariable(String promotionType,String type){
        FilterTourParam gobalVariable = FilterTourParam.getInstance();
        String promotionTypes = gobalVariable.getPromotionType();
            
        // No duplicate check is made, so adding a key already in the string appends a second copy.
        if(type.equals("1")) {
            if(tools.isEmpty(promotionTypes)){
                promotionTypes = promotionType;
            } else {
                promotionTypes = promotionTypes + ';'+ promotionType;
            }
            //增加"新"的
            if(tools.isEmpty(newCheckDate)){
                newCheckDate = promotionType;
            } else {
                newCheckDate = newCheckDate + ';'+ promotionType;
            }
            gobalVariable.setPromotionType(promotionTypes);
        }
        
        if(type.equals("2")) {
            String[] promotionArray = promotionTypes.split(";");
            // Stays null if every token matched, so removing the last key stores null rather than
            // an empty string.
            String newPromotion = null;

            for(int i=0; i<promotionArray.length; i++){
                // Only whole tokens match, because the check below wraps both sides in ';'. For
                // example, newCheckDate "a1" does not count as having added "a".
                if(promotionArray[i].equals(promotionType)){
                    // A key added on this visit is not recorded: cancel and back delete it anyway.
                    if((";"+newCheckDate+";").contains(";"+promotionType+";")) continue;
                    if(tools.isEmpty(oldCheckDate)){
                        oldCheckDate = promotionType;
                    } else {
                        oldCheckDate = oldCheckDate + ';'+ promotionType;
                    }
                } else {
                    if(tools.isEmpty(newPromotion)){
                        newPromotion = promotionArray[i];
                    } else {
                        newPromotion = newPromotion + ';'+ promotionArray[i];
                    }
                }
            }
            
            gobalVariable.setPromotionType(newPromotion);
        }
    }
    
    //if新增促销，若点击取消删除新增的促销
    public void deletePromotion(String promotion) {
        // Drops every copy of the key and keeps the rest in order; an empty saved string is left
        // alone, and removing the only key stores null.
        FilterTourParam gobalVariable = FilterTourParam.getInstance();
        String promotions = gobalVariable.getPromotionType();
        String newPromotions = null;
        
        if(!tools.isEmpty(promotions)){
            String[] promotionArray = promotions.split(";");

            for(int i=0;i<promotionArray.length;i++){    
                if(!promotionArray[i].equals(promotion)){
                    if(tools.isEmpty(newPromotions)){
                        newPromotions = promotionArray[i];
                    } else {
                        newPromotions = newPromotions + ';'+ promotionArray[i];
                    }
                }
            }
            
            gobalVariable.setPromotionType(newPromotions);
        }
    }
    
  //if取消已删除掉的旧促销，恢复到全局变量里
    public void recoveryDeleteDate(String data,String strVariable) {
        FilterTourParam gobalVariable = FilterTourParam.getInstance();

        // strVariable is the caller's fresh read of the saved string; data is appended to it, or
        // stored alone when it is empty.
        gobalVariable.setPromotionType(tools.isEmpty(strVariable) ? data : strVariable + ';'+ data);
    }
    
    /**
     * Deletes keys added on this visit before re-appending removed ones, and the order matters.
     * For example, with saved "a;b", unchecking a gives "b" and oldCheckDate "a", and checking it
     * again gives "b;a" and newCheckDate "a". Deleting first gives "b" and then "b;a". Restoring
     * first would give "b;a;a", and the delete would then remove every "a".
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            FilterTourParam gobalVariable = FilterTourParam.getInstance();
            gobalVariable.setFlag("cancel");
            if(!tools.isEmpty(newCheckDate)){//状态"新"的从全局变量删除。
                String[] checkDate = newCheckDate.split(";");
            
                for (int i = 0; i < checkDate.length; i++) {
                    deletePromotion(checkDate[i]);
                }
            }
            
            if(!tools.isEmpty(oldCheckDate)){//将状态"旧"的放到全局变量里及状态恢复"旧"。
                String[] checkDate = oldCheckDate.split(";");
            
                for (int i = 0; i < checkDate.length; i++) {
                    // Re-read on each pass because every restore appends; restored keys move to
                    // the end, so "a;b" with a removed comes back as "b;a".
                    String strVariable = gobalVariable.getPromotionType();
                    recoveryDeleteDate(checkDate[i],strVariable);
                }
            }
            Intent intent = new Intent();
            intent.setClass(FilterPromotionActivity.this, FilterTourActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(QuareVelConfig.CANCEL, intent);
            finish();
        }
    };

    /**
     * The saved string already holds the changes, so Done only returns DONE, and it sets
     * "noSelect" when neither log holds an entry.
     */
    private View.OnClickListener  doneListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            FilterTourParam gobalVariable = FilterTourParam.getInstance();
            
            if(tools.isEmpty(newCheckDate) && tools.isEmpty(oldCheckDate)) {
                gobalVariable.setState("noSelect");
            }
            Intent intent = new Intent();
            intent.setClass(FilterPromotionActivity.this, FilterTourActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(QuareVelConfig.DONE, intent);
            finish();
        }
    };
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back is handled. It runs the cancel rollback without the
        // "cancel" flag or a result. finish() only schedules closing, so the rollback still runs.
        // Other keys go on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            FilterTourParam gobalVariable = FilterTourParam.getInstance();
            
            if(!tools.isEmpty(newCheckDate)){//状态"新"的从全局变量删除。
                String[] checkDate = newCheckDate.split(";");
            
                for (int i = 0; i < checkDate.length; i++) {
                    deletePromotion(checkDate[i]);
                }
            }
            
            if(!tools.isEmpty(oldCheckDate)){//将状态"旧"的放到全局变量里及状态恢复"旧"。
                String[] checkDate = oldCheckDate.split(";");
            
                for (int i = 0; i < checkDate.length; i++) {
                    String strVariable = gobalVariable.getPromotionType();
                    recoveryDeleteDate(checkDate[i],strVariable);
                }
            }
            // true is returned whatever the default handling does, so the event counts as
            // consumed.
            super.onKeyDown(keyCode, event);
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
}
