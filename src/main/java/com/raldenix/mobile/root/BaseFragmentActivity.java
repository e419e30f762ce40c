package com.raldenix.mobile.root;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.raldenix.mobile.utility.MyExceptionHandler;

/**
 * Base of the main screen. It installs the app's uncaught-exception handler.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, getClass()));
    }
}
