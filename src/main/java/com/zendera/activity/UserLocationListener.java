/*
 * Receives location fixes for the main activity and stores each one as currentLatLng. It then
 * either accepts the fix or stops the client and schedules a restart one second later. tempCount,
 * shared with the activity, counts rejected fixes; after more than 10 it gives up and queries
 * nearby factories with the latest position.
 */
package com.zendera.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.zendera.util.Logger;

public final class UserLocationListener implements BDLocationListener {
	final UserMainActivity2 activity;

	public UserLocationListener(UserMainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		    Logger.debug("UserMainActivity2","onReceiveLocation In");
		    Logger.debug("UserMainActivity2","location.getLatitude() : "+location.getLatitude());
	        Logger.debug("UserMainActivity2","location.getLongitude() : "+location.getLongitude());
	        Logger.debug("UserMainActivity2","location.getRadius() : "+location.getRadius());
	        activity.currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
	        
	        // The first branch runs on the callback after eleven rejections. It resets the count,
	        // runs the position query, and stops and unregisters the client so no further fixes
	        // arrive.
	        if(activity.tempCount > 10){
	        	activity.tempCount = 0;
				activity.getNearbyFactoryByPos();
	        	if(activity.locationClient!=null){
	        		activity.locationClient.stop();
	        		activity.locationClient.unRegisterLocationListener(activity.locationListener);
	        	}
	        }else{
		        // An accuracy radius above 180 counts as a rejection; the client is restarted
		        // after a one-second delay.
		        if(location.getRadius() > 180.0f || activity.currentLatLng == null){
		        	activity.tempCount++;
		        	if(activity.locationClient!=null){
		        		activity.locationClient.stop();
		        		activity.handler.postDelayed(new LocationStartRunnable(this), 1000);
		        	}
		        }else if(location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation){
			        if(activity.locationClient!=null){
			        	activity.locationClient.stop();
			        	activity.locationClient.unRegisterLocationListener(activity.locationListener);
			        	activity.tempCount = 0;
			        }
		        }else{
		        	// Any other fix type counts as a rejection and also triggers a restart after
		        	// one second.
		        	activity.tempCount++;
		        	if(activity.locationClient!=null){
		        		activity.locationClient.stop();
		        		activity.handler.postDelayed(new LocationRestartRunnable(this), 1000);
		        	}
		        }
	        }
	}
}
