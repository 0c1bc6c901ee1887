/*
 * Holds a row's icon and title views so a recycled row skips findViewById.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder
{
    public ImageView icon;
    public TextView title;

    public ViewHolder()
    {
    }
}
