package com.elnodex;

import android.app.Activity;

/**
 * The activity every screen of the app extends.
 */
public class BaseActivity extends Activity {
}
