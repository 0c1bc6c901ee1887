/*
 * Supplies the rows of the local-password settings list from a list of strings; each row's id is
 * its position. Inflated rows are reused through a ViewHolder kept in the view's tag. Each row's
 * icon depends on the activity's current password. With no password, or a blank one, every row
 * shows local_pass_set. With a password, row 0 shows local_pass_close and any other row shows
 * founder_pwd.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.localpassword.LocalPasswordSetActivity;

import java.util.List;

public final class LocalPasswordAdapter extends BaseAdapter
{
    private Context context;
    private List<String> items;
    final LocalPasswordSetActivity activity;

    /**
     * The list is used as given and is not copied, so later changes to it show up in getCount and
     * getView.
     */
    public LocalPasswordAdapter(LocalPasswordSetActivity local_password_set_activity, Context context1, List list)
    {
        activity = local_password_set_activity;
        context = context1;
        items = list;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ViewHolder viewholder;
        // A recycled view already carries its holder in the tag, so each inflated row runs
        // findViewById only once.
        if(view == null)
        {
            viewholder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.localpasswordset_item, null);
            viewholder.title = (TextView)view.findViewById(R.id.help_content_tv);
            viewholder.icon = (ImageView)view.findViewById(R.id.help_item_head_iv);
            view.setTag(viewholder);
        } else
        {
            viewholder = (ViewHolder)view.getTag();
        }
        viewholder.title.setText(items.get(i));
        // The password is read again on every bind, so calling notifyDataSetChanged after the
        // password changes updates the icons. A password made only of whitespace counts as none.
        if(LocalPasswordSetActivity.getPassword(activity) == null || LocalPasswordSetActivity.getPassword(activity).trim().equals(""))
            viewholder.icon.setImageResource(R.drawable.local_pass_set);
        else
        if(i == 0)
            viewholder.icon.setImageResource(R.drawable.local_pass_close);
        else
            viewholder.icon.setImageResource(R.drawable.founder_pwd);
        return view;
    }
}
