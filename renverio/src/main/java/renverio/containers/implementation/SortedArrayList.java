package renverio.containers.implementation;

import java.util.ArrayList;

/**
 * A list that keeps its elements in ascending natural order. Equal elements are all kept, each new
 * one after those already present.
 */
public class SortedArrayList<E extends Comparable<? super E>> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    /**
     * Inserts the element before the first element greater than it.
     * @param aElement the element to add.
     * @return always <code>true</code>.
     */
    @Override
    public boolean add(E aElement) {

        int intPos = 0;
        while (intPos < size() && get(intPos).compareTo(aElement) <= 0) {
            intPos++;
        }
        super.add(intPos, aElement);
        return true;

    }

}
