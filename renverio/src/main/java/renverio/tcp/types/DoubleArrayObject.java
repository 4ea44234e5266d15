package renverio.tcp.types;

/**
 * Holder of an OUT parameter of DEF type double[]: the server method sets it, RPCServer sends it.
 */
public class DoubleArrayObject extends ArrayObject
{
	private double[] value = new double[0];

	public double[] getValue() {return value;}
	public void setValue(double[] aValue) {value = aValue;}
}
