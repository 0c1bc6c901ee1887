package unnamed;

/** 日期选择回调（SelectionCallback）传递的日期。 */
public class DateInfo {
}
