package renverio.tcp.types;

/**
 * Holder of a DEF void[] parameter. toString gives the bytes as text, which is what RPCServer
 * sends back for an OUT blob.
 */
public class BlobObject
{
	private byte[] value = new byte[0];

	public byte[] getValue() {return value;}
	public void setValue(byte[] aValue) {value = aValue;}
	public String toString() {return new String(value);}
}
