/*
 * Shows image items in a grid, each with a checkbox for its selection. getView stores the position
 * as the view ids and attaches listeners that flip the ImageItem's selection. Each bind reads the
 * checked state back from the item, so the selection lives in images and not in the views.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.cn7782.iqingren.model.ImageItem;

import java.util.List;

public final class ImageGridAdapter extends BaseAdapter {

    // 上下文
    private Context context;

    // 图片数据源
    public List<ImageItem> images;

    // 图片视图容器
    private ImageViewHolder holder;

    // 布局服务类
    private LayoutInflater inflater;

    public ImageGridAdapter(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return images.size();
    }

    @Override
    public final Object getItem(int position) {
        // Callers reach items through the public images list; this method returns null.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            // 初始化ViewHolder
            holder = new ImageViewHolder(this);
            // 加载布局 并且加入到ViewHolder中
            convertView =
                    inflater.inflate(
                            com.cn7782.iqingren.R.layout.alert_photo,
                            null);
            holder.imageView = (ImageView) convertView
                    .findViewById(com.cn7782.iqingren.R.id.image_view);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(com.cn7782.iqingren.R.id.image_checkbox);
            // 将ViewHolder存到tag中
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        ImageItem imageItem = images.get(position);

        // The position is stored as the view id so that the listeners can recover it with getId.
        // This replaces the layout ids of these views.
        holder.checkBox.setId(position);
        holder.imageView.setId(position);
        // New listeners are attached on each bind and replace those a recycled view had before.
        holder.checkBox.setOnClickListener(new ImageCheckListener(this));
        holder.imageView.setOnClickListener(new ImageClickListener(this));

        // 加载图片
        holder.imageView.setImageBitmap(imageItem.getImg());
        // Sets the checked state from the item, since a recycled checkbox may still show the
        // previous cell's state.
        holder.checkBox.setChecked(imageItem.isSelected());
        return convertView;
    }
}
