/*
 * Static contact page that shows callwe_layout without the system title bar and wires the shared
 * Title bar.
 */
package com.zaldevel.shimengren_android.callwe;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.zaldevel.shimengren_android.R;
import com.zaldevel.utils.Title;

/**
 * 联系我们
 */
public class CallWeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.callwe_layout);
		new Title(this, "联系我们");
	}
}
