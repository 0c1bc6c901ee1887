/*
 * Keeps up to four recent long values for one preference key. They are loaded from a
 * comma-separated string in the history preferences, extended with add, and written back with
 * save.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Vector;

final class RecentTimestamps {

	/**
	 * Oldest entry first.
	 */
	Vector<Long> timestamps = new Vector(4);
	private Context context;
	private String key;

	private RecentTimestamps(Context context, String key) {
		this.context = context;
		this.key = key;
	}

	public static RecentTimestamps load(Context context, String key) {
		String string = PrefsProvider.getHistoryPreferences(context).getString(key, null);
		RecentTimestamps timestamps = new RecentTimestamps(context, key);
		if (!TextUtils.isEmpty(string)) {
			String parts[] = string.split(",");
			int i = parts.length;
			int j = 0;
			while (j < i) {
				String part = parts[j].trim();
				if (!TextUtils.isEmpty(part)) {
					// An entry that fails to parse is skipped, e.g. "10, x,20" loads as [10, 20],
					// since " x" trims to "x" and Long.parseLong rejects it.
					Long value = Long.valueOf(-1L);
					try {
						value = Long.valueOf(Long.parseLong(part));
					} catch (Exception e) {
						j++;
						continue;
					}
					timestamps.add(value);
				}
				j++;
			}
		}
		return timestamps;
	}

	public final void save() {
		String s = toString();
		SharedPreferences.Editor editor = PrefsProvider.getHistoryPreferences(context).edit();
		// An empty list turns into null, so the key is removed rather than stored as an empty
		// string.
		if (TextUtils.isEmpty(s))
			editor.remove(key).commit();
		else
			editor.putString(key, s).commit();
	}

	public final void add(Long value) {
		// Removes from index 0 until fewer than four remain, so adding 5 to [1,2,3,4] gives
		// [2,3,4,5].
		for (; timestamps.size() >= 4; timestamps.remove(0));
		timestamps.add(value);
	}

	/**
	 * Returns null for an empty list, otherwise the values joined by commas with no spaces, the
	 * format load reads back.
	 */
	public final String toString() {
		int i = timestamps.size();
		if (i <= 0) {
			return null;
		} else {
			StringBuffer stringbuffer = new StringBuffer(4);
			int j = 0;
			while (j < i) {
				stringbuffer.append((Long) timestamps.get(j));
				if (j != i - 1)
					stringbuffer.append(",");
				j++;
			}
			return stringbuffer.toString();
		}
	}
}
