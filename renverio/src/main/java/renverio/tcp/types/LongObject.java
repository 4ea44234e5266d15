package renverio.tcp.types;

/**
 * Holder of an OUT parameter of DEF type long: the server method sets it, RPCServer sends it.
 */
public class LongObject
{
	private long value = 0;

	public long getValue() {return value;}
	public void setValue(long aValue) {value = aValue;}
}
