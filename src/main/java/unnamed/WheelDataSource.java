/*
 * Exposes the array as given; getItem throws for any index outside 0 to length minus one.
 */
package unnamed;

/** 滚轮的数据：一组显示文字。 */
public class WheelDataSource {
	protected String[] items;

	public WheelDataSource(String[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index];
	}
}
