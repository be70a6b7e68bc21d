// Small replacement for the ksoap2 library, written for this project from its callers
// (com.welrovik.webservice): SOAP 1.1 calls over HttpURLConnection.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
