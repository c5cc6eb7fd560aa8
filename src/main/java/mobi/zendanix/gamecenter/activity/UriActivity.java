/*
 * Acts only as a relay: it shows its layout, starts StartActivity and finishes itself at once, so
 * it does not stay on the back stack.
 */
package mobi.zendanix.gamecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import mobi.zendanix.wanjingyou.R;

public class UriActivity extends Activity{
    TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uri);
        startActivity(new Intent(this,StartActivity.class));
        finish();
    }
}
