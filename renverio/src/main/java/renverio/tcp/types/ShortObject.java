package renverio.tcp.types;

/**
 * Holder of an OUT parameter of DEF type short: the server method sets it, RPCServer sends it.
 */
public class ShortObject
{
	private short value = 0;

	public short getValue() {return value;}
	public void setValue(short aValue) {value = aValue;}
}
