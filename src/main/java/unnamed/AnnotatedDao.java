/*
 * Maps a model class to one SQLite table by reflection, in a database file shared by all DAOs. The
 * constructor collects the DbColumn fields and creates the table if it is absent. query fills new
 * instances from those columns, insert writes the new row id back, and save tries update by key
 * before inserting.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 按模型类上的 DbTable/DbColumn 注解读写 SQLite 表：DbPrimaryKey 字段为自增主键，其余字段存为文本。
 */
public class AnnotatedDao<T> {
	private static final String DB_NAME = "iqingren.db";
	private final Class<T> type;
	private final String table;
	private final String keyColumn;
	private final List<Field> fields = new ArrayList<Field>();
	/**
	 * The last DbPrimaryKey field found, or null; it is the only field stored as INTEGER and read
	 * back as an Integer.
	 */
	private Field rowIdField;
	protected final SQLiteDatabase db;
	/** 各个 DAO 共用一个打开的数据库 */
	private static SQLiteDatabase shared;

	/** keyColumn: 服务端标识所在的列，save 按它更新或插入 */
	protected AnnotatedDao(Context context, Class<T> type, String keyColumn) {
		this.type = type;
		// The model class must carry DbTable, because getAnnotation returns null without it.
		this.table = type.getAnnotation(DbTable.class).name();
		this.keyColumn = keyColumn;
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
		for (Field f : type.getDeclaredFields()) {
			DbColumn column = f.getAnnotation(DbColumn.class);
			if (column == null) {
				continue;
			}
			f.setAccessible(true);
			fields.add(f);
			if (f.isAnnotationPresent(DbPrimaryKey.class)) {
				rowIdField = f;
				sql.append(column.name()).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
			} else {
				sql.append(column.name()).append(" TEXT,");
			}
		}
		// Turns the trailing comma into the closing bracket, so "(id INTEGER …,name TEXT," becomes
		// "(id INTEGER …,name TEXT)"; at least one DbColumn field is needed.
		sql.setCharAt(sql.length() - 1, ')');
		db = open(context);
		// An existing table is left unchanged, so a column added to the class later is missing
		// there, and query skips it.
		db.execSQL(sql.toString());
	}

	private static synchronized SQLiteDatabase open(Context context) {
		String path = context.getDatabasePath(DB_NAME).getPath();
		if (shared == null || !shared.isOpen() || !shared.getPath().equals(path)) {
			shared = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		}
		return shared;
	}

	private static String name(Field f) {
		return f.getAnnotation(DbColumn.class).name();
	}

	/** 按条件查询，读出的对象带行号 */
	public List<T> query(String selection, String[] args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(table, null, selection, args, null, null, null);
		try {
			while (cursor.moveToNext()) {
				T item = type.newInstance();
				for (Field f : fields) {
					int index = cursor.getColumnIndex(name(f));
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					// Non-key columns are assigned as String, so those fields must be
					// String-typed; NULL columns keep the field's default value.
					f.set(item, f == rowIdField ? (Object) cursor.getInt(index) : cursor.getString(index));
				}
				list.add(item);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private ContentValues values(T item) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields) {
				Object value = f.get(item);
				// Null fields are left out, so update never overwrites stored values with null.
				if (f != rowIdField && value != null) {
					values.put(name(f), value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	/** 插入一行，新行号写回对象 */
	public long insert(T item) {
		long rowId = db.insert(table, null, values(item));
		// A result of -1 means the insert failed, and nothing is written back.
		if (rowIdField != null && rowId != -1) {
			try {
				rowIdField.set(item, (int) rowId);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return rowId;
	}

	/** 按服务端标识更新已填的字段 */
	public int update(T item) {
		ContentValues values = values(item);
		return db.update(table, values, keyColumn + " = ?", new String[] { values.getAsString(keyColumn) });
	}

	/** 已有同一标识的行则更新已填字段，否则插入 */
	public void save(T item) {
		// update returns the number of rows changed, so zero means no row has this key.
		if (update(item) == 0) {
			insert(item);
		}
	}

	public void deleteAll() {
		db.delete(table, null, null);
	}
}
