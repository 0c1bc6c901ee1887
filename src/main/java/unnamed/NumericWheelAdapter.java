/*
 * Fills WheelDataSource's items array with every integer from min to max inclusive.
 */
package unnamed;

/** 滚轮的数字数据：min 到 max，按 format 显示。 */
public class NumericWheelAdapter extends WheelDataSource {
	public NumericWheelAdapter(int min, int max, String format) {
		// The size is max - min + 1; for example min 1 and max 12 give 12 slots, with the value 5
		// at index 4.
		super(new String[max - min + 1]);
		for (int i = min; i <= max; i++) {
			items[i - min] = format == null ? Integer.toString(i) : String.format(format, i);
		}
	}

	public NumericWheelAdapter(int min, int max) {
		this(min, max, null);
	}
}
