/*
 * Suggests full email addresses while the user types in the find-password email field. Once the
 * text holds an '@', the part from the last '@' onward is matched against the known domains. Each
 * matching domain is appended to the text before the '@' to feed the autocomplete list.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.FindPwdActivity;

public final class FindPwdEmailWatcher implements TextWatcher {

    final FindPwdActivity activity;

    public FindPwdEmailWatcher(final FindPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
        String str = s.toString();
        if (str.contains("@") && str.substring(str.lastIndexOf("@")) != null) {
            // The shared history list is cleared first so suggestions from earlier keystrokes do
            // not pile up.
            FindPwdActivity.getEmailHistory(activity).clear();
            for (String domain : AppConstants.EMAIL_DOMAINS) {
                // The suffix keeps its '@', so for the input 'tom@ex' a domain entry matches only
                // if it contains '@ex'.
                if (domain.contains(str.substring(str.lastIndexOf("@")))) {
                    FindPwdActivity
                            .getEmailHistory(activity)
                            .add(str.substring(0, str.lastIndexOf("@"))
                                    + domain);
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                    R.layout.auto_complete_text_item, FindPwdActivity
                            .getEmailHistory(activity));
            FindPwdActivity.getEmailInput(activity).setAdapter(adapter);
        } else {
            // Without an '@', the adapter is removed and any open dropdown is closed.
            FindPwdActivity.getEmailInput(activity).setAdapter(null);
            FindPwdActivity.getEmailInput(activity).dismissDropDown();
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
