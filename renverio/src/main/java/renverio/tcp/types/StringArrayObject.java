package renverio.tcp.types;

/**
 * Holder of an OUT parameter of DEF type char[][]: the server method sets it, RPCServer sends it.
 */
public class StringArrayObject extends ArrayObject
{
	private String[] value = new String[0];

	public String[] getValue() {return value;}
	public void setValue(String[] aValue) {value = aValue;}
}
