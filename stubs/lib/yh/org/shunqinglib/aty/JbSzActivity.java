package yh.org.shunqinglib.aty;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import yh.org.shunqinglib.bean.JsonEquipmentModel;

/**
 * Stand-in for the watch vendor's family-number screen (a device's own UI, not rebuilt): it shows
 * the device it was opened for.
 */
public class JbSzActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JsonEquipmentModel.EquipmentModel model =
                (JsonEquipmentModel.EquipmentModel) getIntent().getSerializableExtra("equipmentModel");
        TextView textView = new TextView(this);
        textView.setText(model == null ? "" : model.getSn());
        setContentView(textView);
    }
}
