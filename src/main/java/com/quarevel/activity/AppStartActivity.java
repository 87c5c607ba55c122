/*
 * Splash screen that shows the logo and intro text. After 1.5 seconds it opens the index screen
 * and finishes itself, so Back from the index does not return here. The delay is sent through the
 * Handler as message 1. Pressing Back during the splash logs out, sets the start-launch flag and
 * exits the process.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevel.entry.LoginInfo;
import com.quarevel.tools.QuareVelTools;

/**
 * 应用启动界面
 */
public class AppStartActivity extends BaseActivity {
	private ImageView appstart_img_bg;// 显示图片界面
	private TextView appstart_tv_note;// 启动说明文字
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Message 1 is the only one this handler acts on; it is the one onCreate posts.
            case 1:
                goToIndex();  
                break;
            default:
                break;
            }
        }
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appstart);
        
        setupView();
        // Uses 1500 ms and what = 1 to match the handler's case.
        handler.sendEmptyMessageDelayed(1, 1500);
    }
    
    /**
	 * 初始化组件
	 */
	private void setupView(){
		appstart_img_bg  = (ImageView)findViewById(R.id.appstart_img_bg);
		appstart_tv_note = (TextView)findViewById(R.id.appstart_tv_note);
		appstart_img_bg.setImageResource(R.drawable.quarevel_logo_cn);
		appstart_tv_note.setText(getResources().getString(R.string.quarevel_info));
	}
	
	/**
	 * 跳转到首页
	 */
	private void goToIndex(){
		Intent intent = new Intent(AppStartActivity.this, QuarevelIndexActivity.class);  
        // 没有动画设置  
        startActivity(intent); 
        // 启动后，finish掉当前应用程序Activity页面  
        finish();  
	}
	
	 /**
	  * Back is handled here; other keys go on to the default handling.
	  */
	 @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        // A repeat count of 0 means only the first key-down acts, not auto-repeat events from
	        // a held key.
	        if (keyCode == KeyEvent.KEYCODE_BACK  
	                && event.getRepeatCount() == 0) {  
	        	LoginInfo.getInstance().logOut();
	        	// Both the logout and the flag are set before System.exit ends the process.
	        	QuareVelTools.setStartLaunch(true);
	            System.exit(0);  
	            finish();  
	            return true;  
	        }  
	        return super.onKeyDown(keyCode, event);  
	    } 
}
