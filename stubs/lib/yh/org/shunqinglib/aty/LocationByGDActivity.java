package yh.org.shunqinglib.aty;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import yh.org.shunqinglib.utils.GlobalUtils;

/**
 * Stand-in for the watch vendor's location screen (a device's own UI and a map, not rebuilt): it
 * shows the device it was opened for.
 */
public class LocationByGDActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(GlobalUtils.DEIVER_SN);
        setContentView(textView);
    }
}
