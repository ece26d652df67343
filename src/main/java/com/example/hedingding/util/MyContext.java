/*
 * Keeps one shared instance holding a Context and the most recent RongIM location callback. init
 * must run first: it sets the context and registers the location provider with RongIM. Calling
 * getInstance alone creates an instance with a null context and no provider. When RongIM asks for
 * a location, the provider stores the callback on the shared instance, from which
 * getLastLocationCallback later returns it, and then opens BaiDuMapActivity.
 */
package com.example.hedingding.util;

import android.content.Context;
import android.content.Intent;

import com.example.hedingding.ui.BaiDuMapActivity;

import io.rong.imkit.RongIM;

public class MyContext {

    public Context mContext;

    private static MyContext myContext=null;

    public static MyContext getInstance(){
        if(myContext==null){
            myContext=new MyContext();
        }
        return myContext;
    }

    private MyContext(){}

    private MyContext(Context context){
        mContext=context;
        myContext=this;
        RongIM.setLocationProvider(new LocationProvider());
    }

    public static void init(Context context){
        myContext=new MyContext(context);
    }

    class LocationProvider implements RongIM.LocationProvider {

        @Override
        public void onStartLocation(Context context,LocationCallback locationCallback) {
            // Stored before the map screen starts, so the callback is already in place once that
            // screen opens.
            getInstance().setLastLocationCallback(locationCallback);

            Intent intent = new Intent(context, BaiDuMapActivity.class);

            // Needed because the passed context need not be an Activity, and starting an activity
            // from a non-Activity context without NEW_TASK throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }
    }

    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;

    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback locationCallback) {
        this.mLastLocationCallback = locationCallback;
    }

    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }
}
