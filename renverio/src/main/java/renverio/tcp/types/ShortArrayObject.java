package renverio.tcp.types;

/**
 * Holder of an OUT parameter of DEF type short[]: the server method sets it, RPCServer sends it.
 */
public class ShortArrayObject extends ArrayObject
{
	private short[] value = new short[0];

	public short[] getValue() {return value;}
	public void setValue(short[] aValue) {value = aValue;}
}
