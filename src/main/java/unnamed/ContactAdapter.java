/*
 * Shows contact items as rows with name, phone number and avatar, and offers a filter that narrows
 * the list shown. getView inflates a row the first time and keeps its child views in a
 * ContactViewHolder tag, so recycled rows skip the lookups. The avatar is decoded again on every
 * bind: from the system contacts provider when the item has a photo id, otherwise from a bundled
 * default drawable. ContactFilter reads and replaces the contacts field under the shared lock, so
 * the rows show whatever list the last filter published.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.ContactItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContactAdapter extends BaseAdapter implements Filterable {

	/**
	 * Snapshot of the full source list. ContactFilter makes it on its first run and bases every
	 * later query on it; it stays null until then.
	 */
	ArrayList<ContactItem> filteredContacts;
	// 数据源
	List<ContactItem> contacts;

	// 锁
	final Object lock = new Object();

	// 上下文
	private Context context;

	// 联系人复选框
	public static HashMap<String, Boolean> checkedMap;

	// 过滤器
	private ContactFilter filter;

	/**
	 * Each construction replaces the static checkedMap, so every instance shares the map made most
	 * recently.
	 */
	public ContactAdapter(Context context, List<ContactItem> contacts) {
		this.context = context;
		this.contacts = contacts;
		checkedMap = new HashMap<String, Boolean>();
		// 初始化 复选框
		checkedMap = new HashMap<String, Boolean>();
	}

	@Override
	public final int getCount() {
		// Counts the list now shown, which after a filter run is the filter result rather than the
		// list passed to the constructor.
		return contacts.size();
	}

	public final ContactItem getContact(int position) {
		return (ContactItem) this.contacts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {

		ContactViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.notification_familylist_item, null);
			holder = new ContactViewHolder();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.img);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.text_name);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.text_phone);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox);
			// Storing the holder as the tag lets the else branch recover it when the ListView
			// hands back a recycled row.
			convertView.setTag(holder);

		} else {
			holder = (ContactViewHolder) convertView.getTag();

		}
		holder.nameView.setText(contacts.get(position).getName());
		holder.phoneView.setText(contacts.get(position).getPhoneNum());

		Bitmap bm = null;

		// 获取手机通讯录联系人头像源文件
		if (contacts.get(position).getPhoto_id() != null) {

			// The photo id is appended to the Contacts content URI as the contact id. The stream
			// can be null when the contact has no photo, which is why it is checked before
			// closing.
			Uri uri = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI, contacts.get(
							position).getPhoto_id());
			InputStream input = ContactsContract.Contacts
					.openContactPhotoInputStream(context.getContentResolver(),
							uri);
			bm = BitmapFactory.decodeStream(input);
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		} else {
			bm = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.contacts_default_200px);
		}

		// 隐藏复选框
		holder.checkBox.setVisibility(View.GONE);

		// Set on every bind, because a recycled row would otherwise keep the previous contact's
		// bitmap.
		holder.avatarView.setImageBitmap(bm);

		return convertView;
	}

	@Override
	public final Filter getFilter() {
		if (filter == null) {
			// Created once and cached, so every getFilter call returns the same filter with the
			// same snapshot.
			filter = new ContactFilter(this);
		}
		return filter;
	}

	@Override
	public final Object getItem(int position) {
		return getContact(position);
	}

}
