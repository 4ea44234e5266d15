/*
 * Wraps an Axis2 RPCServiceClient aimed at one endpoint URL and offers blocking, callback and
 * one-way calls. The operation name is a static QName shared by every instance, so setQ must run
 * before any send, and changing it affects all clients.
 */
package renverio.webservices.rpc.client;

import javax.xml.namespace.QName;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.async.Callback;
import org.apache.axis2.rpc.client.RPCServiceClient;

public abstract class RPCWebServiceClient {
	RPCServiceClient serviceClient;
	Options options;
	EndpointReference target;  
	static QName qname; 
	Object[] response;
	
	public RPCWebServiceClient(String url) throws AxisFault{
		serviceClient = new RPCServiceClient();
		options = serviceClient.getOptions();
		target = new EndpointReference(url);
		options.setTo(target); 
	}
	public RPCServiceClient getServiceClient() {
		return serviceClient;
	}
	
	
	//waiting for response
	public void sendInOut(Object[] arguments, Class[] classes) throws AxisFault {
		// Keeps the returned array so getResult can read its first element; getResult needs this
		// call to have run first.
		response = serviceClient.invokeBlocking(qname, arguments, classes);
	}
	
	//response is delivered to the callback
	public void sendCallback(Object[] arguments, Callback callback) throws AxisFault {
		// Returns without waiting and leaves response unchanged, so getResult does not see this
		// call's result.
		serviceClient.invokeNonBlocking(qname, arguments, callback);
	}
	
	//no response
	public void sendIn(Object[] arguments) throws AxisFault {
		serviceClient.invokeRobust(qname, arguments);
	}
	
	
	public static void setQ(String namespace, String methodName) {
		qname = new QName(namespace, methodName);
	}
		
	public Object getResult() {
		return response[0];
	}
}
