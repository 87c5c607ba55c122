/*
 * Shows a 2-by-7 grid of day-count cells labelled 1 to 13 and "13+". It enables only the counts
 * listed in FilterTourInstance and pre-selects those already in the semicolon-separated durations
 * string of FilterTourParam. Each tap on an enabled cell writes the change straight into
 * FilterTourParam and logs the value in newCheckDate (added) or oldCheckDate (removed). Cancel and
 * the back key use those logs to put the saved string back. Done keeps the changes and sets the
 * state "noSelect" when nothing was logged, and both buttons return a result to
 * FilterTourActivity.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.widget.DurationWidget;
import com.quarevel.tools.QuareVelConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间筛选界面
 */

public class FilterDurationActivity extends BaseActivity {
    private LinearLayout ftourdurationDayShow;
    private LinearLayout layMain     = null;
    private LinearLayout layMainContent = null;

    /**
     * Cell side in pixels, one eighth of the screen width, so a row of seven square cells fits; on
     * a 1080-pixel-wide display each cell is 1080/8 = 135.
     */
    private int durationWidth  = 0;
    private int durationHeight = 0;
    /**
     * All 14 cells in screen order; the cell for day count n sits at index n - 1, and "13+" at
     * index 13.
     */
    private List<DurationWidget> durations = new ArrayList<DurationWidget>();
    /**
     * Counts that can be chosen; each must be "13+" or a whole number from 1 to 14, because
     * updateduration turns it into a cell index.
     */
    private String[] availbeDuration = null;
    
    private Button cancelButton    = null;
    private Button doneButton      = null;
    
    /**
     * Values added or removed on this visit, joined with ';'. Both are only ever appended to, so
     * cancel and back can undo every live change made to FilterTourParam.
     */
    private String newCheckDate = null;
    private String oldCheckDate = null;
    private float fTextSize = 26.0F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_duration);
        
        setupView();
    }
    
    private void setupView() {
        setToolbarTitle(getResourcesStringByResId(this,"duration"));
        removeBackButton();

        WindowManager wm = getWindowManager();
        Display ds = wm.getDefaultDisplay(); 
        int Width = ds.getWidth(); 
        int Height = ds.getHeight();
        durationWidth = Width/8;
        durationHeight = durationWidth;
        fTextSize = QuareVelTools.adjustFontSize(Width, Height);
        
        doneButton   = (Button)findViewById(R.id.filter_duaction_done);      
        cancelButton = (Button)findViewById(R.id.filter_duaction_cancel);
        
        cancelButton.setText(getResourcesIdByResId(FilterDurationActivity.this,"cancel"));
        doneButton.setText(getResourcesIdByResId(FilterDurationActivity.this,"confirm"));

        FilterTourInstance filterTourInstance=FilterTourInstance.getInstance();
        List<String> durationList = filterTourInstance.getDuration();
        // The list's size is read before the isEmpty check, so FilterTourInstance must supply a
        // non-null list; an empty list leaves every cell disabled.
        availbeDuration = new String[durationList.size()];

        if(!tools.isEmpty(durationList)) {
            for(int i=0;i<durationList.size();i++) {
                availbeDuration[i] = durationList.get(i);
            }
        }     
        init();
        
        cancelButton.setOnClickListener(cancelListener);
        doneButton.setOnClickListener(doneListener);
    }
    
    private void init() {
        ftourdurationDayShow = (LinearLayout)this.findViewById(R.id.ftour_duration_day_show);
        layMain = createLayout(LinearLayout.VERTICAL);
        layMainContent = createLayout(LinearLayout.VERTICAL);
        layMainContent.setPadding(0,15,0, 10);
        layMainContent.setGravity(Gravity.CENTER_HORIZONTAL);

        // Two rows of seven make exactly the 14 cells that updateduration reads by index, so that
        // call must come after this loop.
        for(int row = 0 ; row < 2 ; row++ ){
            layMainContent.addView(SetdurationContent());
        }
        
        layMain.addView(layMainContent);
        
        updateduration(availbeDuration);
        ftourdurationDayShow.addView(layMain);
    }
    
    private LinearLayout createLayout(int iOrientation){
        LinearLayout lay = new LinearLayout(this);
        LinearLayout.LayoutParams laypa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lay.setLayoutParams(laypa);
        lay.setOrientation(iOrientation);

        return lay;
    }
    
    /**
     * Builds one row of seven new cells and appends each to durations, so list order matches
     * screen order, left to right and then top to bottom.
     */
    private View SetdurationContent() {
        LinearLayout layRow = new LinearLayout(this);
        layRow.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        for(int i=0;i<7;i++){

            DurationWidget dur = new DurationWidget(this, durationWidth, durationHeight, fTextSize);
            durations.add(dur);

            layRow.addView(dur);
        }

        return layRow;
    }
    
    /**
     * Labels every cell first, then enables and wires only the available counts, so the other
     * cells stay disabled and get no click listener.
     */
    private void updateduration(String[] availbeDuration) {
        for(int i=0;i<14;i++) {
            DurationWidget duration = durations.get(i);
            String number;
            // Cell i shows i + 1, except the last, which shows "13+" instead of "14".
            if(i == 0) {
                number = "1";
            }
            else if(i == 13) {
                number = "13+";
            }
            else {
                number = Integer.toString(i+1);
            }
            
            duration.SetDate(number);
        }
        
        if(availbeDuration != null && availbeDuration.length != 0) {
            for(int i=0;i<availbeDuration.length;i++) {
                DurationWidget widget;
                int num;
                // "13+" maps to index 13 and "5" maps to 4; "14" also lands on the "13+" cell,
                // while any other value makes parseInt or get throw.
                if(availbeDuration[i].equals("13+")) {
                    num = 13;
                }
                else {
                    num = Integer.parseInt(availbeDuration[i]) - 1;
                }

                widget = durations.get(num);
                widget.setEnable(true);
                widget.setItemClick(mdurationClickItem);
                
                FilterTourParam gobalVariable = FilterTourParam.getInstance();
                String Durations = gobalVariable.getDurations();
                
                // Selects the cell only when its value equals a whole token of the saved string,
                // so a saved "13" does not select the cell for "3".
                if(!tools.isEmpty(Durations)) {
                    String[] tDurations = Durations.split(";");
                    for(int j=0;j<tDurations.length;j++) {
                        if(tDurations[j].equals(availbeDuration[i])) {
                            widget.setSelected(true);
                            break;
                        }
                    }
                }
            }
        }

        ftourdurationDayShow.invalidate();
    }

    /**
     * Deletes what this visit added before re-adding what it removed, and the order matters. For
     * example, with saved "3;5", deselecting 3 gives "5" and oldCheckDate "3", and reselecting
     * gives "5;3" and newCheckDate "3". Deleting first gives "5" and then "5;3". Restoring first
     * would give "5;3;3", and the delete would then remove both copies.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            FilterTourParam gobalVariable = FilterTourParam.getInstance();
            gobalVariable.setFlag("cancel");
            
            if(!tools.isEmpty(newCheckDate)){//状态"新"的从全局变量删除。
                String[] checkDate = newCheckDate.split(";");
                
                for (int i = 0; i < checkDate.length; i++) {
                    deleteduration(checkDate[i]);
                }
            }
            
            if(!tools.isEmpty(oldCheckDate)){//将状态"旧"的放到全局变量里及状态恢复"旧"。
                String[] checkDate = oldCheckDate.split(";");
            
                for (int i = 0; i < checkDate.length; i++) {
                    // The saved string is read again on each pass because every restore appends to
                    // it; restored values land at the end, so "2;5" with 2 removed comes back as
                    // "5;2".
                    String strVariable = gobalVariable.getDurations();
                    recoveryDeleteDate(checkDate[i],strVariable);
                }
            }
            Intent intent = new Intent();
            intent.setClass(FilterDurationActivity.this, FilterTourActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(QuareVelConfig.CANCEL, intent);
            finish();
        }
    };
    
    /**
     * Changes already live in FilterTourParam, so Done only returns DONE, and it sets "noSelect"
     * when neither log holds an entry.
     */
    private View.OnClickListener  doneListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            FilterTourParam gobalVariable = FilterTourParam.getInstance();
            
            if(tools.isEmpty(newCheckDate) && tools.isEmpty(oldCheckDate)) {
                gobalVariable.setState("noSelect");
            }
            Intent intent = new Intent();
            intent.setClass(FilterDurationActivity.this, FilterTourActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(QuareVelConfig.DONE, intent);
            finish();
        }
    };
    
    /**
     * Only cells enabled in updateduration get this callback. It flips the cell's selection and
     * passes its label on, "1" to add it and "2" to remove it.
     */
    private DurationWidget.OnItemClick mdurationClickItem = new DurationWidget.OnItemClick() {
        @Override
        public void OnClick(DurationWidget item) {
        String duration = item.getDate();

        if(item.isbSelected()) {
            item.setSelected(false);
            updateTourGobalVariable(duration, "2");
        }
        else {
            item.setSelected(true);
            updateTourGobalVariable(duration, "1");
        }
        }
    };
    
    /**
     * State "1" appends the value to the saved list and records it in newCheckDate. State "2"
     * drops every copy from the saved list and records one entry per copy in oldCheckDate, unless
     * the value was added on this visit. For example, "2;5;2" minus "2" leaves "5" and adds "2;2"
     * to oldCheckDate.
     */
    public void updateTourGobalVariable(String duration,String state) {
        FilterTourParam gobalVariable = FilterTourParam.getInstance();
        String Durations = gobalVariable.getDurations();
            
        // No duplicate check is made, so adding a value already present appends a second copy.
        if(state.equals("1")){
            if(tools.isEmpty(Durations)){
                Durations = duration;
            } else {
                Durations = Durations + ';'+ duration;
            }
            //增加"新"的时间
            if(tools.isEmpty(newCheckDate)){
                newCheckDate = duration;
            } else {
                newCheckDate = newCheckDate + ';'+ duration;
            }
            gobalVariable.setDurations(Durations);
        }
        
        if(state.equals("2")){
            String[] item = Durations.split(";");
            // Stays null if every token matched, so removing the last value stores null rather
            // than an empty string.
            String newduration = null;

            for(int i=0; i<item.length; i++){
                // Matching tokens are left out of the rebuilt string. The check below wraps both
                // sides in ';' so only whole tokens match, and newCheckDate "13" does not count as
                // having added "3".
                if(item[i].equals(duration)){
                    // A value added on this visit is not recorded: cancel and back delete it anyway.
                    if((";"+newCheckDate+";").contains(";"+duration+";")) continue;
                    if(tools.isEmpty(oldCheckDate)){
                        oldCheckDate = duration;
                    } else {
                        oldCheckDate = oldCheckDate + ';'+ duration;
                    }
                } else {
                    if(tools.isEmpty(newduration)){
                        newduration = item[i];
                    } else {
                        newduration = newduration + ';'+ item[i];
                    }
                }
            }
            
            gobalVariable.setDurations(newduration);
        }
    }
    
    //if新增时间，若点击取消删除新增的时间
    public void deleteduration(String duration) {
        // Drops every copy of the value and keeps the other tokens in order; an empty saved string
        // is left alone, and removing the only token stores null.
        FilterTourParam gobalVariable = FilterTourParam.getInstance();
        String Durations = gobalVariable.getDurations();
        String newdurations = null;

        if(!tools.isEmpty(Durations)){
            String[] item = Durations.split(";");
    
            for(int i=0;i<item.length;i++){
                
                if(!item[i].equals(duration)){
                    if(tools.isEmpty(newdurations)){
                        newdurations = item[i];
                    } else {
                        newdurations = newdurations + ';'+ item[i];
                    }
                }
            }
            
            gobalVariable.setDurations(newdurations);
        }
    }
    
  //if取消已删除掉的旧时间，恢复到全局变量里
    public void recoveryDeleteDate(String data,String strVariable) {
        FilterTourParam gobalVariable = FilterTourParam.getInstance();

        // strVariable is the caller's fresh read of the saved string; data is appended to it, or
        // stored alone when it is empty.
        gobalVariable.setDurations(tools.isEmpty(strVariable) ? data : strVariable + ';'+ data);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back is handled. It runs the same rollback as cancel but sets
        // neither the "cancel" flag nor a result. finish() only schedules closing, so the rollback
        // still runs. Other keys go on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            FilterTourParam gobalVariable = FilterTourParam.getInstance();
            if(!tools.isEmpty(newCheckDate)){//状态"新"的从全局变量删除。
                String[] checkDate = newCheckDate.split(";");
            
                for (int i = 0; i < checkDate.length; i++) {
                    deleteduration(checkDate[i]);
                }
            }
            
            if(!tools.isEmpty(oldCheckDate)){//将状态"旧"的放到全局变量里及状态恢复"旧"。
                String[] checkDate = oldCheckDate.split(";");
            
                for (int i = 0; i < checkDate.length; i++) {
                    String strVariable = gobalVariable.getDurations();
                    recoveryDeleteDate(checkDate[i],strVariable);
                }
            }
            
            // The default handling still runs, but true is returned whatever it does, so the event
            // counts as consumed.
            super.onKeyDown(keyCode, event);
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
}
