package renverio.containers.implementation;

import java.util.ArrayList;

/**
 * A list that keeps its elements in the order they were added.
 */
public class OrderedArrayList<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

}
