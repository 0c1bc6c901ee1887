/*
 * Suggests full email addresses as the user types. Once the text contains an @, it rebuilds the
 * activity's suggestion list from the known domains and attaches it to the email field's dropdown.
 * Each domain that contains the typed suffix, counted from the last @, is joined to the part
 * before that @. Text without an @ removes the adapter and closes the dropdown.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.register.RegisterActivity3;

// 邮件地址自动补全
public final class EmailSuggestWatcher implements TextWatcher {
	
	final RegisterActivity3 activity;
	
	public EmailSuggestWatcher(final RegisterActivity3 activity) {
		this.activity = activity;
	}

    @Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
        final String str = s.toString();
        if(str.contains("@")){
            if(str.substring(str.lastIndexOf("@")) != null){
            	String text = "input str:" + str;
                // Cleared first so suggestions from earlier keystrokes do not build up. For
                // example, "ann@gm" gives the suffix "@gm", and each domain string containing
                // "@gm" becomes "ann" followed by that domain.
                RegisterActivity3.getEmailSuggestions(activity).clear();
                for(String strTemp : AppConstants.emailDomains){
                    if(strTemp.contains(str.substring(str.lastIndexOf("@")))){
                    	RegisterActivity3.getEmailSuggestions(activity).add(str.substring(0,str.lastIndexOf("@")) + strTemp);
                    }
                }
                // A new adapter is built on every keystroke over the same shared list, then set on
                // the field.
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,R.layout.auto_complete_text_item,RegisterActivity3.getEmailSuggestions(activity));
                RegisterActivity3.getEmailEdit(activity).setAdapter(adapter);
                return;
            }
        }
        RegisterActivity3.getEmailEdit(activity).setAdapter(null);
        RegisterActivity3.getEmailEdit(activity).dismissDropDown();
    }


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}


	@Override
	public void afterTextChanged(Editable s) {
		
	}
    
	
}
