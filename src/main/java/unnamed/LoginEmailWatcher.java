/*
 * Suggests full email addresses for the login account field as the user types, using the same
 * domain-completion rule as FindPwdEmailWatcher.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.LoginActivity;

public final class LoginEmailWatcher implements TextWatcher {

    final LoginActivity activity;

    public LoginEmailWatcher(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
        String str = s.toString();
        if (str.contains("@") && str.substring(str.lastIndexOf("@")) != null) {
            // The account history list is reused as the suggestion source and is cleared on each
            // change that contains an '@'.
            LoginActivity.getAccountHistory(activity).clear();
            for (String domain : AppConstants.EMAIL_DOMAINS) {
                // Matching keeps the '@'. For example, the input 'amy@g' keeps only domains
                // containing '@g', and each is joined to 'amy'.
                if (domain.contains(str.substring(str.lastIndexOf("@")))) {
                    LoginActivity.getAccountHistory(activity).add(
                            str.substring(0, str.lastIndexOf("@")) + domain);
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                    R.layout.auto_complete_text_item, LoginActivity
                            .getAccountHistory(activity));
            LoginActivity.getAccountInput(activity).setAdapter(adapter);
        } else {
            // Text without an '@' drops the adapter and closes the dropdown, so no suggestions
            // remain.
            LoginActivity.getAccountInput(activity).setAdapter(null);
            LoginActivity.getAccountInput(activity).dismissDropDown();
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }
}
