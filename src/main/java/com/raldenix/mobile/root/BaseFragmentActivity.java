package com.raldenix.mobile.root;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the main screen.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
