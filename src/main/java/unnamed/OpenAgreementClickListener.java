/*
 * Opens the agreement screen from the fourth registration step with a plain startActivity, so no
 * result comes back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cn7782.iqingren.activity.AgreementAffirmsActivity;
import com.cn7782.iqingren.activity.register.RegisterActivity4;

public final class OpenAgreementClickListener implements View.OnClickListener {
	final RegisterActivity4 activity;
	
	public OpenAgreementClickListener(RegisterActivity4 activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity,AgreementAffirmsActivity.class);
		activity.startActivity(intent);
	}
}
