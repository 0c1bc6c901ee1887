/*
 * Narrows ContactAdapter's contacts by matching the typed text against each name, phone number or
 * name pinyin. performFiltering runs on a worker thread and builds results from the adapter's
 * snapshot. publishResults then runs on the UI thread, swaps the adapter's contacts for the result
 * and refreshes the list. The snapshot is copied from adapter.contacts only on the first run, so
 * every later query searches the items that were shown at that time.
 */
package unnamed;

import android.widget.Filter;

import com.cn7782.iqingren.model.ContactItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ContactFilter extends Filter {

	ContactFilter(ContactAdapter contactAdapter) {
		// 使用ContactAdapter的外部类对象的引用
		this.adapter = contactAdapter;
	}

	// 所属的适配器
	final ContactAdapter adapter;

	// 在工作线程中执行过滤
	@Override
	protected final Filter.FilterResults performFiltering(
			CharSequence constraint) {

		Filter.FilterResults results = new Filter.FilterResults();

		// Only the first call copies the list, under the lock. Later calls keep that copy, so each
		// query starts from the full set and not from the previous result.
		if (adapter.filteredContacts == null) {
			synchronized (adapter.lock) {
				adapter.filteredContacts = new ArrayList<ContactItem>(
						adapter.contacts);
			}
		}

		// 若没有过滤条件,则把原来的列表留着,用于下一次过滤
		// constraint 文本
		if (constraint == null || constraint.length() == 0) {

			synchronized (adapter.lock) {
				// With a null or empty constraint, a copy of the whole snapshot is returned, which
				// brings back the unfiltered list.
				ArrayList<ContactItem> list = new ArrayList<ContactItem>(
						adapter.filteredContacts);
				results.values = list;
				results.count = list.size();
			}

		}
		// 若有过滤条件,则进行过滤
		else {

			// Matching ignores case because the query and the fields are lowercased. For example,
			// query "Li" becomes "li" and matches the name "Ali" through contains. The phone
			// number matches by prefix only, so "138" matches a number beginning "138".
			String prefixString = constraint.toString().toLowerCase();
			final ArrayList list = adapter.filteredContacts;
			// 获取数据源大小
			final int count = list.size();
			final ArrayList contactList = new ArrayList(count);
			for (int i = 0; i < count; i++) {
				// 数据源值
				final ContactItem value = (ContactItem) list.get(i);
				final String value1 = value.getName().toLowerCase();
				final String value2 = value.getName().toLowerCase();

				final String value3 = value.getPhoneNum().toLowerCase();

				final String prefixString1 = "prefixString:" + prefixString;

				// 匹配姓名和号码
				if (value1.contains(prefixString) || value1.startsWith(prefixString)
						|| value2.startsWith(prefixString)
						|| value3.startsWith(prefixString)) {
					final String value1String = "value" + value;
					contactList.add(value);
				} else {
					// 匹配拼音

					String pinyin = new PinyinHelper().toPinyin(value.getName());
					final String s1String = pinyin.toLowerCase();
					if (s1String.startsWith(prefixString)) {
						final String value1String = "value"
								+ (ContactItem) value;
						contactList.add(value);

					}

				}
			}

			results.values = contactList;
			results.count = contactList.size();
		}

		return results;
	}

	// 执行刷新界面的工作, 在UI线程中执行

	@SuppressWarnings("unchecked")
	@Override
	protected final void publishResults(CharSequence constraint,
			Filter.FilterResults results) {

		// Replaces the shown list with the result, so getCount and getView read it from now on.
		adapter.contacts = (List<ContactItem>) results.values;

		Iterator iterator = adapter.contacts.iterator();
		while (iterator.hasNext()) {
			new StringBuilder("发布后的数据:").append((ContactItem) iterator.next());
		}

		// 如果搜到了数据，结果改变
		if (results.count > 0) {
			// A non-empty result refreshes the rows, while an empty result invalidates the data
			// set.
			adapter.notifyDataSetChanged();
		} // 若没有搜到数据，设置invaliedate
		else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
