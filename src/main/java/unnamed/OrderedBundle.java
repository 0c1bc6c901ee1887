/*
 * String key-value store that remembers first-insertion order: the Bundle holds the values, and
 * the list holds each key once, so reads by index follow insertion order.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class OrderedBundle {
    Bundle bundle = new Bundle();
    List<String> keys = new ArrayList();

    /**
     * Putting an existing key again replaces its value but keeps its original position.
     */
    public final void put(String key, String value) {
        if (this.keys.contains(key)) {
            this.bundle.putString(key, value);
        } else {
            this.keys.add(key);
            this.bundle.putString(key, value);
        }
    }

    public final String keyAt(int i) {
        // An index out of range gives an empty key, while valueAt with the same index throws.
        return (i < 0 || i >= this.keys.size()) ? "" : this.keys.get(i);
    }

    public final String getValue(String key) {
        return this.bundle.getString(key);
    }

    public final String valueAt(int i) {
        return this.bundle.getString(this.keys.get(i));
    }

    public final int size() {
        return this.keys.size();
    }

    /**
     * Copies in the other bundle's order; keys already present keep their place and take the new
     * value.
     */
    public final void putAll(OrderedBundle orderedBundle) {
        for (int i = 0; i < orderedBundle.size(); i++) {
            put(orderedBundle.keyAt(i), orderedBundle.valueAt(i));
        }
    }
}
