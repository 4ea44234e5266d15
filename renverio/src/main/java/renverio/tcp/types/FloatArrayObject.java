package renverio.tcp.types;

/**
 * Holder of an OUT parameter of DEF type float[]: the server method sets it, RPCServer sends it.
 */
public class FloatArrayObject extends ArrayObject
{
	private float[] value = new float[0];

	public float[] getValue() {return value;}
	public void setValue(float[] aValue) {value = aValue;}
}
