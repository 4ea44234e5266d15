package renverio.tcp.types;

/**
 * Base of the array holders; getValue returns the array.
 */
public abstract class ArrayObject
{
	public abstract Object getValue();
}
