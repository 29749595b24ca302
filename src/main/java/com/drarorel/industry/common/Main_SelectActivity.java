/*
 * Acts as a launch gate that either asks the user to accept an agreement dialog or goes straight
 * on to StartActivity. onCreate shows the dialog when the "isFirst" preference is missing, or when
 * the installed version code differs from UIUtils.getVersionCode(). Otherwise it calls
 * openStartActivity, which copies query parameters from a launching URI into extras and finishes
 * this activity. In the non-cancelable dialog, the decline view ends the process. The accept view
 * posts an AppApplication event on EventBus and then forwards the same way.
 */
package com.drarorel.industry.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.KeepSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.login.UserAgreementActivity;

import org.greenrobot.eventbus.EventBus;

public class Main_SelectActivity extends Activity {
	private Context mContext = this;
	/**
	 * Kept as a field so the anonymous click listeners can cancel the dialog that
	 * showAgreementDialog created.
	 */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);

		// A missing "isFirst" value skips the version comparison and always shows the dialog.
		if (KeepSharedPreferences.getInstance(mContext).Read("isFirst") == null) {
			showAgreementDialog(); //首次进入先显示用户协议弹窗
		} else {
			try {
				// If reading the package info throws, the trace is printed and the activity stays
				// on its own layout, with neither the dialog nor StartActivity shown.
				if (getVersionCode() == UIUtils.getVersionCode()) {
					openStartActivity();
				} else {
					showAgreementDialog();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void openStartActivity() {
		// The data URI is null for a plain launch, and then no extras are put.
		Uri uri = getIntent().getData();
		Intent intent = new Intent(Main_SelectActivity.this,
				StartActivity.class);
		if (uri != null) {
			// Keys are copied with some case changes (Tablename to tablename, ProductCode to
			// productCode, Filename to filename), which is what StartActivity reads. An absent
			// parameter is put as null, but its key still exists, so hasExtra("Name") is true
			// downstream.
			intent.putExtra("Name", uri.getQueryParameter("Name"));
			intent.putExtra("tablename", uri.getQueryParameter("Tablename"));
			intent.putExtra("productCode",
					uri.getQueryParameter("ProductCode"));
			intent.putExtra("filename", uri.getQueryParameter("Filename"));
			intent.putExtra("BaseId", uri.getQueryParameter("BaseId"));
			intent.putExtra("PubName", uri.getQueryParameter("PubName"));
			intent.putExtra("Type", uri.getQueryParameter("Type"));
			intent.putExtra("IndustryCode",
					uri.getQueryParameter("IndustryCode"));
		}
		startActivity(intent);
		// Finishing removes this gate from the back stack, so Back from StartActivity does not
		// return here.
		finish();
	}

	/**
	 * 首次启动用户隐私协议
	 */
	private void showAgreementDialog() {
		dialog = new AlertDialog.Builder(mContext).create();
		// show() comes before setContentView so the custom layout replaces the content the
		// AlertDialog installs when it is first shown.
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
		dialog.getWindow().setContentView(R.layout.dialog_agreement);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the soft keyboard.
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Back and outside taps are ignored, so the decline or accept handlers are the only ways
		// to close it.
		dialog.setCancelable(false);

		TextView txtAgree = (TextView) dialog.getWindow().findViewById(
				R.id.txt_agree);
		TextView txtDisagree = (TextView) dialog.getWindow().findViewById(
				R.id.txt_disagree);
		TextView txtAgreement = (TextView) dialog.getWindow().findViewById(
				R.id.txt_agreement);

		txtAgree.setClickable(true);
		txtAgree.setText(getClickableSpan());
		// LinkMovementMethod is what routes taps to the ClickableSpans, and the transparent
		// highlight hides the pressed-link background.
		txtAgree.setMovementMethod(LinkMovementMethod.getInstance());
		txtAgree.setHighlightColor(getResources().getColor(
				android.R.color.transparent));

		txtDisagree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

				System.exit(0);
			}
		});

		txtAgreement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();

				EventBus.getDefault().post(new AppApplication(""));
				openStartActivity();
			}
		});
	}

	/**
	 * 顶端提示show文字点击超链接
	 */
	private SpannableString getClickableSpan() {
		SpannableString spanStr = new SpannableString(getResources().getString(
				R.string.txt_agreement));
		// Offsets 35 to 49 and 120 to 134 are character indices into R.string.txt_agreement.
		// setSpan throws if the string is shorter than 134 characters. Each range gets a blue
		// color span plus a separate clickable span.
		spanStr.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.app_blue_color)), 35, 49,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtClickableSpan(spanStr, 35, 49);

		spanStr.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.app_blue_color)), 120, 134,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtClickableSpan(spanStr, 120, 134);
		return spanStr;
	}

	private void txtClickableSpan(SpannableString spanStr, int start, int just) {
		spanStr.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent();
				// The span is identified by its range. (35, 49) opens UserAgreementActivity with
				// type "useProtocol", and every other range, here (120, 134), opens it with
				// "privacyPolicy".
				if (start == 35 && just == 49) {
					intent.putExtra("type", "useProtocol");
				} else {
					intent.putExtra("type", "privacyPolicy");
				}
				intent.setClass(mContext, UserAgreementActivity.class);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// super sets the link color and underline, and the underline is then turned off so
				// only the blue color span marks the link.
				ds.setUnderlineText(false);
			}
		}, start, just, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	private int getVersionCode() throws Exception {
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
		// versionCode of this installed package, compared against UIUtils.getVersionCode() in
		// onCreate.
		int version = packageInfo.versionCode;
		return version;
	}

}
