/*
 * Checks two containers by feeding them a short run of values and comparing the outcome. The
 * sorted list must keep its strings in ascending order and keep duplicates. The ordered map must
 * keep a key's position when its value is overwritten, and must shift later positions down after a
 * removal by position.
 */
package renverio.containers.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class ContainersTest {

    @Test
    public void sortedArrayListKeepsAscendingOrderWithDuplicates() {
        SortedArrayList<String> objList = new SortedArrayList<String>();
        for (String strName : new String[] {"pool2", "Pool", "pool1", "pool2"}) {
            objList.add(strName);
        }
        // "Pool" comes first because uppercase letters sort before lowercase ones in String's
        // natural order, and the second "pool2" is kept rather than merged.
        assertEquals(Arrays.asList("Pool", "pool1", "pool2", "pool2"), objList);
    }

    @Test
    public void orderedArrayHashMapKeepsPositionsInStepWithItsKeys() {
        OrderedArrayHashMap<String, Integer> objMap = new OrderedArrayHashMap<String, Integer>();
        objMap.put("/c/b", 1);
        objMap.put("/c/a", 2);
        objMap.put("/c/c", 3);
        // Overwriting "/c/b" keeps its first position 0, so size stays 3 and get(0) now yields 4.
        objMap.put("/c/b", 4);
        assertEquals(3, objMap.size());
        assertEquals(0, objMap.getKeyPosition("/c/b"));
        assertEquals(Integer.valueOf(4), objMap.get(0));
        assertNull(objMap.get(-1));

        // Removing position 0 moves "/c/c" from position 2 to position 1, and the removed key is
        // then reported at position -1.
        assertEquals(Integer.valueOf(4), objMap.remove(0));
        assertFalse(objMap.containsKey("/c/b"));
        assertEquals(1, objMap.getKeyPosition("/c/c"));
        assertEquals(Integer.valueOf(3), objMap.get(1));
        assertEquals(-1, objMap.getKeyPosition("/c/b"));

        objMap.clear();
        assertEquals(0, objMap.size());
        assertNull(objMap.get(0));
    }

}
