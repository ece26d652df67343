package com.example.hedingding.ui;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.example.hedingding.baseui.PlainScreenActivity;
import com.example.hedingding.util.MyContext;

import io.rong.imkit.RongIM;

/**
 * Answers the IM service's location request (MyContext keeps its callback): the map is not drawn
 * here; the device's last known location goes to the callback, or a failure when there is none,
 * and the screen closes.
 */
public class BaiDuMapActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "位置";
    }

    @Override
    public void bindDataToView() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        for (String provider : manager.getProviders(true)) {
            if (location == null) {
                location = manager.getLastKnownLocation(provider);
            }
        }
        RongIM.LocationProvider.LocationCallback callback = MyContext.getInstance().getLastLocationCallback();
        if (location != null) {
            callback.onSuccess(location);
        } else {
            callback.onFailure("未获取到位置");
        }
        finish();
    }
}
