package renverio.tcp.types;

/**
 * Holder of an OUT parameter of DEF type int: the server method sets it, RPCServer sends it.
 */
public class IntegerObject
{
	private int value = 0;

	public int getValue() {return value;}
	public void setValue(int aValue) {value = aValue;}
}
