/*
 * Stand-in for ksoap2's org.ksoap2.SoapFault: a replacement of the ksoap2 members that the app calls.
 * A SOAP 1.1 Fault reply; HttpTransportSE puts it into SoapSerializationEnvelope.bodyIn.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}

	@Override
	public String getMessage() {
		return faultstring;
	}

	@Override
	public String toString() {
		return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
	}
}
