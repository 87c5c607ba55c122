/*
 * Shows the about text and the installed version, and checks for an update when the button is
 * pressed. The click shows a progress dialog and starts a background task, whose result comes back
 * through onTaskSucceed or onTaskFail. If the reply's XML names a newer version, a dialog offers a
 * download link; opening it starts a viewer and then ends the process. Otherwise a toast says the
 * app is up to date.
 */
package com.quarevel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quarevel.asynchronous.CheckVersionAndLoginAsyncTask;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.util.Constants;

/**
 * 关于  takefortours 页面
 * 
 * 
 */
public class AboutQuarevelActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView aboutQuarevelText;
	private Button aboutQuarevelBtn;
	private TextView versionTextView;
	private String version;
	private String returnXml;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_quarevel);

		setupView();
		setupListener();
	}

	/**
	 * 初始化组件
	 */
	public void setupView() {
		setToolbar();
		aboutQuarevelText = (TextView) findViewById(R.id.about_quarevel_text);
		aboutQuarevelBtn = (Button) findViewById(R.id.about_quarevel_btn);
		versionTextView = (TextView) findViewById(R.id.about_quarevel_version);
        // Each text comes from a string resource whose name carries the current language suffix.
        aboutQuarevelBtn.setText(getResourcesIdByResId(this, "check_updates"));

		// Kept in a field so onTaskSucceed can compare it with the server's version.
		version = AppTools.getAppVersion(this, QuareVelConfig.INIT_BASE_APP_VERSION);
        aboutQuarevelText.setText(this.getString(getResourcesIdByResId(this, "about_take_tours")));
		versionTextView.setText(this.getString(getResourcesIdByResId(this,
				"version"))
				+ version);

	}

	/**
	 * 初始化监听
	 */
	public void setupListener() {
		aboutQuarevelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_quarevel_btn:
			// The progress dialog is shown before the task starts. The task receives the value
			// 1000 as its argument.
			asynTaskBeforeSend();
			new CheckVersionAndLoginAsyncTask(this)
					.execute(1000);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTaskSucceed(int errorAlertType, String... loginResult) {
		// Stops here when the base class rejects the result.
		if (!super.onTaskSucceed(errorAlertType, loginResult)) {
			return false;
		}
		// 获取到资源文件中多语言值
		String updateAppString = getResourcesStringByResId(this, "update_quareVel_app");
		String cancelString = getResourcesStringByResId(this, "cancel");
		String updateString = getResourcesStringByResId(this, "update");

        // The first result string is the reply XML. The version is the text between the tag named
        // lastest_version and its closing tag, spelled exactly that way.
        returnXml = loginResult[0];
		String latestVersion = AppTools.getContent(returnXml,
				"<lastest_version>", "</lastest_version>");
		// An empty version shows neither the dialog nor the toast.
		if (!tools.isEmpty(latestVersion)) {

			// 获取最新版本号
			String[] latestVersionTrans = latestVersion.split("\\.");
			// 获取当前版本号
			String[] currentVersionTran = version.split("\\.");

			// Compared part by part as numbers up to the first that differs, a missing part
			// counting as 0: "1.0.10" is newer than "1.0.9" and "1.1" than "1.0.0". A non-numeric
			// part throws NumberFormatException.
			int latestVersionNumber = 0;
			int currentVersionNumber = 0;
			for (int i = 0; latestVersionNumber == currentVersionNumber
					&& i < Math.max(latestVersionTrans.length, currentVersionTran.length); i++) {
				latestVersionNumber = i < latestVersionTrans.length ? Integer.parseInt(latestVersionTrans[i]) : 0;
				currentVersionNumber = i < currentVersionTran.length ? Integer.parseInt(currentVersionTran[i]) : 0;
			}

			// 比较出来有新版本更新
			if (currentVersionNumber < latestVersionNumber) {
				new AlertDialog.Builder(this)
						.setMessage(updateAppString)
						.setPositiveButton(updateString,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent();
										intent.setAction("android.intent.action.VIEW");
										Uri content_url;
										// The download link follows the app's language setting.
										if (QuareVelConfig.getLanguage(AboutQuarevelActivity.this).equals(Constants.CHINA)) {
											content_url = Uri
													.parse(QuareVelConfig.CNAPKURL);
										} else {
											content_url = Uri
													.parse(QuareVelConfig.ENAPKURL);
										}
										intent.setData(content_url);
										startActivity(intent);

										// The viewer is started first, then this screen finishes
										// and System.exit ends the whole process.
										AboutQuarevelActivity.this.finish();
										System.exit(0);
									}
								})
						.setNegativeButton(cancelString,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface alertDialog,
											int which) {
										alertDialog.cancel();
									}
								}).show();
			} else {
				String lastVersion = getResourcesStringByResId(this, "already_latest_version");
				AppTools.showCenterToast(AboutQuarevelActivity.this,lastVersion, Toast.LENGTH_LONG);
			}
		}
		return true;
	}

	@Override
	public void onTaskFail(String... args) {
		super.onTaskFail(args);
		String notConnect = getResourcesStringByResId(this, "could_not_connect");
		// Shows the failure text in a custom dialog with an empty title.
		AppTools.createCustomDialog(AboutQuarevelActivity.this, "",
				notConnect, "");
	}

}
