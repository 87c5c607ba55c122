/*
 * Lets the user pick a price range on a RangeSeekBar bounded by the whole-number parts of the
 * minimum and maximum prices in FilterTourInstance. The labels show the range saved in
 * FilterTourParam when both ends are set. Moving the bar only updates the labels and two local
 * fields. Done copies those fields into FilterTourParam, Cancel sets the "cancel" flag, and back
 * closes without touching it.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.widget.RangeSeekBar;
import com.quarevel.tools.QuareVelConfig;

public class FilterPriceActivity extends BaseActivity {
    private TextView mMinText,mMaxText;
    private Button cancelButton    = null;
    private Button doneButton      = null;
    /**
     * Null until the bar first reports a change; the listener always sets both together, so Done
     * sees either both or neither.
     */
    private String changMinPrice = null;
    private String changeMaxPrice = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_price);
        
        setupView();
    }
    
    private void setupView() {
        setToolbarTitle(getResourcesStringByResId(this,"price"));
        removeBackButton();
        
        mMinText = (TextView)findViewById(R.id.minText);
        mMaxText = (TextView)findViewById(R.id.maxText);
        
        cancelButton    = (Button)findViewById(R.id.filter_price_cancel);
        doneButton      = (Button)findViewById(R.id.filter_price_done);
                
        cancelButton.setText(getResourcesIdByResId(FilterPriceActivity.this,"cancel"));
        doneButton.setText(getResourcesIdByResId(FilterPriceActivity.this,"confirm"));
        
        cancelButton.setOnClickListener(cancelListener);
        doneButton.setOnClickListener(doneListener);
        
        FilterTourInstance filterTourInstance=FilterTourInstance.getInstance();
        String minPrice = filterTourInstance.getMinPrice();
        String maxPrice = filterTourInstance.getMaxPrice();
        
        // The bar takes integers, so "199.99" becomes "199" before parseInt; a value that is still
        // not a whole number after this makes parseInt throw.
        minPrice = subString(minPrice);
        maxPrice = subString(maxPrice);
        
        FilterTourParam gobalVariable = FilterTourParam.getInstance();
        String newMinPrice = gobalVariable.getMinPrice();
        String newMaxPrice = gobalVariable.getMaxPrice();
        
        RangeSeekBar<Integer> seekBar = new RangeSeekBar<Integer>(
                Integer.parseInt(minPrice), Integer.parseInt(maxPrice),
                FilterPriceActivity.this);
        
        // The saved range is shown only when both ends are present; otherwise the labels show the
        // full bounds from FilterTourInstance.
        if(tools.isEmpty(newMinPrice) || tools.isEmpty(newMaxPrice)) {
            mMinText.setText("$"+minPrice);
            mMaxText.setText("$"+maxPrice);
        }
        else {
            mMinText.setText("$"+newMinPrice);
            mMaxText.setText("$"+newMaxPrice);
            
            seekBar.setSelectNormalizedMinValue(Double.parseDouble(newMinPrice));
            seekBar.setSelectNormalizedMaxValue(Double.parseDouble(newMaxPrice));
        }
        
        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,Integer minValue, Integer maxValue) {
                    mMinText.setText("$"+minValue);
                    mMaxText.setText("$"+maxValue);
                    changMinPrice = String.valueOf(minValue);
                    changeMaxPrice = String.valueOf(maxValue);
            }
        });
        ViewGroup layout = (ViewGroup)findViewById(R.id.rootview);
        layout.addView(seekBar);
    }
       
    /**
     * Returns the text before the first '.', or the input unchanged when it has no '.' or
     * tools.isEmpty treats it as empty.
     */
    public String subString(String str){

        if(!tools.isEmpty(str) && str.indexOf(".") >= 0) {
            return str.substring(0,str.indexOf("."));
        }
        
        return str;
    }
    
    /**
     * Nothing is written to FilterTourParam before Done, so cancel has nothing to roll back.
     * Unlike the duration and promotion screens, its intent carries no CLEAR_TOP flag.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            FilterTourParam gobalVariable = FilterTourParam.getInstance();
            gobalVariable.setFlag("cancel");

            Intent intent = new Intent();
            intent.setClass(FilterPriceActivity.this, FilterTourActivity.class);
            setResult(QuareVelConfig.CANCEL, intent);
            finish();
        }
    };

    private View.OnClickListener  doneListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            FilterTourParam gobalVariable = FilterTourParam.getInstance();
            
            // If the bar was never moved, the saved range is left as it was.
            if(!tools.isEmpty(changMinPrice) && !tools.isEmpty(changeMaxPrice)) {            
                gobalVariable.setMinPrice(changMinPrice);
                gobalVariable.setMaxPrice(changeMaxPrice);
            }
            Intent intent = new Intent();
            intent.setClass(FilterPriceActivity.this, FilterTourActivity.class);
            setResult(QuareVelConfig.DONE, intent);
            finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back is handled. It closes without a result or any change to
        // FilterTourParam, and other keys go on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            // true is returned whatever the default handling does, so the event counts as
            // consumed.
            super.onKeyDown(keyCode, event);
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
}
