/*
 * Fragment-based counterpart of BaseActivity that also runs the progress dialog around background
 * tasks. asynTaskBeforeSend creates and shows a dialog, and both onTaskSucceed and onTaskFail
 * dismiss it through asynTaskComplete. onTaskSucceed reports success only when
 * CompanyUtils.hasError returns an empty message. It also repeats the toolbar helpers and the
 * string lookup by language suffix.
 */
package com.quarevel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galvalix.common.utils.CompanyUtils;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.widget.Toolbar;
import com.aldenex.common.util.BaseInterface;

/**
 * 基类 processor
 */
public class BaseFramentActivity extends FragmentActivity implements BaseInterface {
    protected Dialog dialog;
    protected Toolbar toolbar;
    protected boolean hasToolbar = true;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * <p>处理服务器后台返回信息</p>
	 * @params:errorAlertType 提示类型
	 * @params:loginResult 返回结果
	 * @return boolean
	 */
	public boolean onTaskSucceed(int errorAlertType, String... loginResult){
		// 关闭对话框
        asynTaskComplete();
		
		// 获取返回结果错误提示信息
        String errorMessage = CompanyUtils.hasError(errorAlertType, loginResult, this);
        
		// 判断是否有错误提示信息
		return tools.isEmpty(errorMessage);
	}

	/**
	 * 执行异步过程中退出
	 */
	public void onTaskFail(String... args){
        // Only dismisses the dialog; the failure arguments are not used here.
        asynTaskComplete();
	}

	/**
	 * 异步获取数据之前的数据初始化
	 */
	public void asynTaskBeforeSend() {
		// 更新UI
		dialog = AppTools.getDialog(this);
        // Each call replaces the dialog field with a new dialog. asynTaskComplete dismisses
        // whichever dialog the field holds.
        dialog.show();
        
	}

    public void asynTaskComplete() {
        // The null check covers calls made before any task started, and isShowing skips a dialog
        // that is already dismissed.
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
        
    }
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
    
    public void findToolbar() {
        if (hasToolbar) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        }
    }

    void setToolbar() {
        findToolbar();
    }

    void setToolbar(String toolbarTitle, String rightString) {
        setToolbarTitle(toolbarTitle);
        // setToolbarTitle has already looked up the toolbar.
        toolbar.setRightString(rightString);
    }

    void setToolbar(String toolbarTitle, Drawable rightDrawable) {
        setToolbarTitle(toolbarTitle);
        toolbar.setRightDrawable(rightDrawable);
    }

    void setToolbarTitle(String toolbarTitle) {
        findToolbar();
        toolbar.setTitle(toolbarTitle);
    }
    
    public static int getResourcesIdByResId(Context context,String name){
		// Resolves the name plus '_' plus language as a string resource id; the id is 0 when the
		// resource is missing.
		return context.getResources().getIdentifier(name + "_" + QuareVelConfig.getLanguage(context), "string", context.getPackageName());
	}
    
    public static String getResourcesStringByResId(Context context, String name) {
        // Same lookup returning the text; an id of 0 makes getString throw NotFoundException.
        return context.getResources().getString(context.getResources().getIdentifier(name + "_" + QuareVelConfig.getLanguage(context), "string", context.getPackageName()));
    }
}
