/*
 * All instances share one static ICU Transliterator, which is created on first use and used only
 * under the class lock.
 */
package unnamed;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（无声调、无空格、小写），用于按拼音查找联系人，例如“张三”得到“zhangsan”。
 */
public final class PinyinHelper {
    private static Transliterator transliterator;

    public final String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        synchronized (PinyinHelper.class) {
            if (transliterator == null) {
                // Han-Latin produces pinyin with tone marks; Latin-ASCII then strips the marks.
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(text).replace(" ", "").toLowerCase();
        }
    }
}
