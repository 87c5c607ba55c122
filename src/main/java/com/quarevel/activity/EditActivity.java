/*
 * Edits a block of text passed in as "filledValue" and returns it under "filledText" with result
 * code DONE when the toolbar check icon is tapped.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.EditText;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.widget.Toolbar;

public class EditActivity extends BaseActivity
{
	private EditText edit_activity_et_content;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        Drawable drawable = DrawableTools.getIconsDrawable(EditActivity.this, FontAwesome.Icon.faw_check);
        setToolbar(drawable);
        
        // The listener reads edit_activity_et_content only when tapped, which is after the field
        // is assigned below.
        toolbar.setOnToolbarRightClickListener(new Toolbar.OnToolbarRightClickListener() {
            
            @Override
            public void onToolbarRightClick() {
                
            	Intent i = new Intent();
            	Bundle bundle = new Bundle();
		        bundle.putSerializable("filledText", edit_activity_et_content.getText().toString());
                i.putExtras(bundle);
                setResult(QuareVelConfig.DONE, i);
                finish();
            }
        });
        
        edit_activity_et_content = (EditText) findViewById(R.id.edit_activity_et_content);
        // Sets the height to 30 percent of the screen height, so a 1920-pixel screen gives 576.
        edit_activity_et_content.setHeight((int) (AppTools.getScreenHeight(EditActivity.this) * 0.3));
        
        String text = getIntent().getStringExtra("filledValue");
        if (!tools.isEmpty(text))
        {
        	edit_activity_et_content.setText(text);
        	// Places the cursor after the existing text.
        	edit_activity_et_content.setSelection(text.length());
        }
        
        AppTools.popUpKeyboard(edit_activity_et_content);
    }
}
