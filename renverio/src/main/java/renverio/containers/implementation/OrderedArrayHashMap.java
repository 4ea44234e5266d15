package renverio.containers.implementation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A map whose entries are also reached by position, in the order their keys were first put.
 */
public class OrderedArrayHashMap<K, V> {

    private final ArrayList<K> keys = new ArrayList<K>();
    private final HashMap<K, V> values = new HashMap<K, V>();

    /**
     * Stores the value under the key. A new key is appended at the end; an existing key keeps its
     * position and gets the new value.
     */
    public V put(K aKey, V aValue) {

        if (! values.containsKey(aKey)) {
            keys.add(aKey);
        }
        return values.put(aKey, aValue);

    }

    /**
     * @return the value at the position, or <code>null</code> when no entry is there (for example
     * at -1).
     */
    public V get(int aPosition) {

        if (aPosition < 0 || aPosition >= keys.size()) {return null;}
        return values.get(keys.get(aPosition));

    }

    /**
     * Removes the entry at the position; the entries after it move up one place.
     * @return the removed value.
     */
    public V remove(int aPosition) {

        return values.remove(keys.remove(aPosition));

    }

    public boolean containsKey(Object aKey) {

        return values.containsKey(aKey);

    }

    /**
     * @return the position of the key, or -1 when it is not in the map.
     */
    public int getKeyPosition(K aKey) {

        return keys.indexOf(aKey);

    }

    public int size() {

        return keys.size();

    }

    public void clear() {

        keys.clear();
        values.clear();

    }

}
