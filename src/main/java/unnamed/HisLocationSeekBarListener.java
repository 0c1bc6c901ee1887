/*
 * Moves the history selection only when the user lets go of the seek bar. Each progress change
 * just records a pending index, and ending the touch copies it to the last index and selects that
 * location.
 */
package unnamed;

import android.widget.SeekBar;

import com.cn7782.iqingren.activity.historyloc.HisLocationActivity;

public final class HisLocationSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
	final HisLocationActivity activity;
	
	public HisLocationSeekBarListener(HisLocationActivity activity) {
		this.activity = activity;
	}
	
	public final void onStopTrackingTouch(SeekBar seekBar) {
		HisLocationActivity.setLastIndex(activity, HisLocationActivity.getPendingIndex(activity));
	    HisLocationActivity.selectLocation(activity, HisLocationActivity.getLastIndex(activity));
	}
	
	public final void onStartTrackingTouch(SeekBar seekBar) {}
	
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		HisLocationActivity.setPendingIndex(activity, progress);
		seekBar.setProgress(progress);
	}
}
