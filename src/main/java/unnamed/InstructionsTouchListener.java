/*
 * Closes the instructions screen on any touch. When the screen was opened from home, RESULT_OK is
 * set first, so the home screen's request code 1 gets a success result. Returning true consumes
 * the touch.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.cn7782.iqingren.activity.InstructionsActivity;

public final class InstructionsTouchListener implements View.OnTouchListener {

    final InstructionsActivity activity;

    public InstructionsTouchListener(final InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (InstructionsActivity.getFrom(activity).equals("home")) {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
        return true;
    }
}
