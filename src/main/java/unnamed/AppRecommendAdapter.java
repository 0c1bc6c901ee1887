/*
 * Adapter over recommended apps that reuses recycled rows and fills in the text at once. Each icon
 * comes from the loader's cache when available; otherwise a placeholder stays until
 * onDrawableLoaded finds the row by its tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.AppRecommd;

import java.util.List;

/** 推荐应用列表：图标（ImageLoader 异步加载，以地址为 tag 找回 ImageView）、名称和简介 */
public final class AppRecommendAdapter extends BaseAdapter implements DrawableCallback {
    private final Context context;
    private final List<AppRecommd> apps;
    private final ListView listView;
    private final ImageLoader imageLoader = new ImageLoader();

    public AppRecommendAdapter(Context context, List<AppRecommd> apps, ListView listView) {
        this.context = context;
        this.apps = apps;
        this.listView = listView;
    }

    @Override
    public final int getCount() {
        return apps.size();
    }

    @Override
    public final Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused, but their views are looked up again on every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.app_recommond_item, parent, false);
        }
        AppRecommd app = apps.get(position);
        ((TextView) convertView.findViewById(R.id.tv_appname)).setText(app.getApp_name());
        ((TextView) convertView.findViewById(R.id.tv_appdesc)).setText(app.getApp_desc());
        ImageView icon = (ImageView) convertView.findViewById(R.id.img_appicon);
        // The tag is set before loading so the callback can find this row. A recycled row gets the
        // new address, so a late image for its old address no longer matches it.
        icon.setTag(app.getApp_icon());
        Drawable cached = imageLoader.loadDrawable(context, app.getApp_icon(), this);
        if (cached != null) {
            icon.setImageDrawable(cached);
        } else {
            icon.setImageResource(R.drawable.icon_app);
        }
        return convertView;
    }

    @Override
    public final void onDrawableLoaded(Drawable drawable, String url) {
        // Searches the list's current rows by tag. The result is null when the row has scrolled
        // away or been reused, and the image is then dropped.
        ImageView icon = (ImageView) listView.findViewWithTag(url);
        if (icon != null && drawable != null) {
            icon.setImageDrawable(drawable);
        }
    }
}
