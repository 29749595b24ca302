/*
 * Base AppCompat activity that prepares a blocking indeterminate progress dialog and the inflater
 * on creation, dismisses the dialog on destruction, and sets the support action bar title when one
 * exists.
 */
package com.drarorel.industry.common.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.drarorel.industry.AppApplication;

/**
 * Activity 基类
 *
 */
public class BaseActivity extends AppCompatActivity{
	private ProgressDialog mProgressDialog;

    protected LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication app = (AppApplication) getApplication();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        // Not cancelable, so back presses and outside touches do not close it while it is shown.
        mProgressDialog.setCancelable(false);

        mInflater = getLayoutInflater();
    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null) {
            // Dismissing before the window goes away keeps a dialog that is still showing from
            // outliving its activity.
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
    }

    protected void setActionBarTitle(String title){
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme provides no action bar.
        if(actionBar != null){
            actionBar.setTitle(title);
        }
    }
}
