/*
 * Filters the contact list as the user types. After each edit, the full search text is passed to
 * the adapter's Filter; the before and on-change callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.cn7782.iqingren.activity.invite.SelLocontactPeople;

public final class SelContactSearchWatcher implements TextWatcher
{
    final SelLocontactPeople activity;

    public SelContactSearchWatcher(SelLocontactPeople select_contact_people)
    {
        activity = select_contact_people;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // Reads the search field rather than the editable argument. Filter.filter runs
        // asynchronously, so the list updates after this call returns.
        SelLocontactPeople.getAdapter(activity).getFilter().filter(SelLocontactPeople.getSearchInput(activity).getText().toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
