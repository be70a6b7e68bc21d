/*
 * Calls one SOAP 1.1 operation by name. sendRequest builds the request object from the namespace,
 * the method name and the given parameters, posts it over HTTP and returns the response body. It
 * returns null when the call fails or the reply has no response.
 */
package com.welrovik.webservice;

import com.welrovik.tools.StaticUtil;

import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceClient {

	private final String methodName;
    
	/**
	 * Never null, because the two-argument constructor turns null into an empty string.
	 */
	private String modelName = "";
	
	public WebServiceClient(final String methodName) {
		this.methodName = methodName;
	}

	public WebServiceClient(final String methodName, String modelName) {
		this(methodName);
		this.modelName = modelName == null ? "" : modelName;
	}

	public SoapObject sendRequest(final List<WebServiceParam> webServiceParams) {
		try {
			SoapObject soap = new SoapObject(StaticUtil.SERVICE_NAMESPACE,methodName);
			// A null or empty parameter list sends the operation with no properties; otherwise
			// properties are added in list order.
			if (null != webServiceParams && 0 < webServiceParams.size()) {
				for (WebServiceParam webServiceParam : webServiceParams) {
					soap.addProperty(webServiceParam.getParamName(),
							webServiceParam.getParamValue());
				}
			}
			final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = soap;
			envelope.dotNet = false;
			envelope.setOutputSoapObject(soap);
			// modelName is appended directly to the path; without one the servlet itself is called.
			// The timeout is 6000 ms.
			final HttpTransportSE httpTransport = new HttpTransportSE(com.welrovik.tools.HttpMethodUtils.address("http://203.0.113.10:8080/web/MainServlet")+modelName+"?wsdl",6000);	//使用了HttpTransportSE传输，发送请求到WebService此方法提供了将请求发送到WebService，接收服务端响应
			System.out.println(com.welrovik.tools.HttpMethodUtils.address("http://203.0.113.10:8080/web/MainServlet")+modelName+"?wsdl");
			httpTransport.debug = true;
			// The SOAPAction is sent empty.
			httpTransport.call(null, envelope);
			// getResponse is checked only to tell an empty reply from a real one. The whole body
			// is returned, and WebServiceConnection reads its first property.
			if (null != envelope.getResponse()) {
				return (SoapObject) envelope.bodyIn;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

}
