package renverio.tcp.types;

/**
 * Holder of an OUT parameter of DEF type double: the server method sets it, RPCServer sends it.
 */
public class DoubleObject
{
	private double value = 0;

	public double getValue() {return value;}
	public void setValue(double aValue) {value = aValue;}
}
