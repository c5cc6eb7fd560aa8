package com.veldezo.zendanix.sdk.activity;

import android.app.Activity;

/**
 * Base of the payment SDK's screens. The SDK keeps its own base so that it does not depend on the
 * host app's screen classes; everything its screens use comes from {@link Activity}.
 */
public abstract class BaseActivity extends Activity {
}
