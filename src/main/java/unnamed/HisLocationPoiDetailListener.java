/*
 * Opens the place detail screen for the selected map item. Title, address and coordinates go into
 * a Bundle under PARAM. A phone number is found by matching the address against the activity's
 * stored place search results.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.cn7782.iqingren.activity.PoiDetailInfoActivity;
import com.cn7782.iqingren.activity.historyloc.HisLocationActivity;

public final class HisLocationPoiDetailListener implements android.view.View.OnClickListener {
	final HisLocationActivity activity;
	
	public HisLocationPoiDetailListener(HisLocationActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// Without a selected item the click does nothing.
		if(HisLocationActivity.getSelectedItem(activity) != null) {
			Intent intent = new Intent(activity, PoiDetailInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("TITLE", HisLocationActivity.getSelectedItem(activity).getTitle());
			bundle.putString("ADDR", HisLocationActivity.getSelectedItem(activity).getSnippet());
			// LAT and LNG are integer degrees times one million, so 39.915 degrees is sent as
			// 39915000.
			bundle.putInt("LAT", HisLocationActivity.getSelectedItem(activity).getPoint().getLatitudeE6());
			bundle.putInt("LNG", HisLocationActivity.getSelectedItem(activity).getPoint().getLongitudeE6());
	        String phone = findPhoneByAddress(HisLocationActivity.getSelectedItem(activity).getSnippet());
	        // No match yields an empty string rather than a missing key.
	        bundle.putString("PHONE", phone != null? phone: "");
			intent.putExtra("PARAM", bundle);
			activity.startActivity(intent);
		}
	}
	
	   /**
	    * Scans the results in order and returns the phone of the first place whose address equals
	    * the given one exactly. A null result list or no match returns null.
	    */
	   private String findPhoneByAddress(String address) {
	        String phone = null;
	        if(HisLocationActivity.getPoiResults(activity) != null ) {
	                for(int j=0; j<HisLocationActivity.getPoiResults(activity).size(); j++) {
	                    MKPoiResult result = (MKPoiResult) HisLocationActivity.getPoiResults(activity).get(j);
	                    // As when the results were drawn, a result without a place list is skipped.
	                    if (result == null || result.getAllPoi() == null) {
	                        continue;
	                    }
	                    for (MKPoiInfo info : result.getAllPoi()) {
	                        if(info.address.equals(address)) {
	                            phone = info.phoneNum;
	                            return phone;
	                        }
	                    }
	                }
	            } 
	        return null;
	    }
}
