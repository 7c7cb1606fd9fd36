/*
 * Stand-in for the Baidu statistics SDK's StatActivity, an Activity that reports its page views
 * to the outside statistics service. Here it is a plain Activity.
 */
package com.baidu.mobstat;

import android.app.Activity;

public class StatActivity extends Activity {
}
