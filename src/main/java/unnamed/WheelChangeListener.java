/*
 * index is the position of the selected entry in the wheel's data.
 */
package unnamed;

/** 滚轮选中项变化的监听。 */
public interface WheelChangeListener {
	void onChanged(int index);
}
