/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: a replacement of the ksoap2 members
 * that the app calls. Writes bodyOut as a SOAP 1.1 request (dotNet: the properties in the request's namespace;
 * otherwise unqualified with xsi types) and parses a reply's Body into bodyIn (a SoapObject, or a SoapFault).
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public Object bodyOut;
	public Object bodyIn;
	public boolean dotNet;
	final int version;

	/**
	 * The version is kept but never read: the envelope is always SOAP 1.1, whereas ksoap2 writes
	 * the SOAP 1.0 or 1.2 namespaces for those versions.
	 */
	public SoapSerializationEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first property of the reply; throws the fault when the reply is a SOAP Fault. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject reply = (SoapObject) bodyIn;
		return reply == null || reply.getPropertyCount() == 0 ? null : reply.propertyValues.get(0);
	}

	/** Writes the request envelope holding bodyOut. */
	public void write(OutputStream out) throws IOException {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
				.append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"").append(ENV).append("\">");
		sb.append("<v:Header /><v:Body>");
		SoapObject rpc = (SoapObject) bodyOut;
		if (dotNet) {
			sb.append('<').append(rpc.name).append(" xmlns=\"").append(escape(rpc.namespace)).append("\">");
			writeProperties(sb, rpc);
			sb.append("</").append(rpc.name).append('>');
		} else {
			sb.append("<n0:").append(rpc.name).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"").append(escape(rpc.namespace)).append("\">");
			writeProperties(sb, rpc);
			sb.append("</n0:").append(rpc.name).append('>');
		}
		sb.append("</v:Body></v:Envelope>");
		out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void writeProperties(StringBuilder sb, SoapObject object) {
		for (int i = 0; i < object.propertyNames.size(); i++) {
			String name = object.propertyNames.get(i);
			Object value = object.propertyValues.get(i);
			if (value == null) {
				sb.append('<').append(name).append(" i:null=\"true\" />");
			} else if (value instanceof SoapObject) {
				sb.append('<').append(name).append('>');
				writeProperties(sb, (SoapObject) value);
				sb.append("</").append(name).append('>');
			} else {
				sb.append('<').append(name).append(" i:type=\"d:").append(xsdType(value)).append("\">")
						.append(escape(value.toString())).append("</").append(name).append('>');
			}
		}
	}

	private static String xsdType(Object value) {
		if (value instanceof Integer) return "int";
		if (value instanceof Long) return "long";
		if (value instanceof Boolean) return "boolean";
		if (value instanceof Double) return "double";
		return "string";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Parses a reply envelope: bodyIn becomes the Body's first element as a SoapObject, or a SoapFault. */
	public void parse(InputStream in) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			doc = factory.newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new IOException("Invalid SOAP reply: " + e.getMessage());
		}
		Element body = firstChild(doc.getDocumentElement(), "Body");
		Element reply = body == null ? null : firstChild(body, null);
		if (reply == null) {
			throw new IOException("SOAP reply without a Body element");
		}
		if ("Fault".equals(localName(reply))) {
			Element code = firstChild(reply, "faultcode");
			Element string = firstChild(reply, "faultstring");
			// Only faultcode and faultstring are read, while ksoap2's SoapFault also keeps
			// faultactor and the detail element.
			bodyIn = new SoapFault(code == null ? null : code.getTextContent(), string == null ? null : string.getTextContent());
		} else {
			bodyIn = toSoapObject(reply);
		}
	}

	private static SoapObject toSoapObject(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), localName(element));
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			Element child = (Element) n;
			if (firstChild(child, null) != null) {
				object.addProperty(localName(child), toSoapObject(child));
			} else if ("true".equals(child.getAttributeNS(XSI, "nil")) || "true".equals(child.getAttributeNS(XSI, "null"))) {
				object.addProperty(localName(child), null);
			} else {
				// Plain text becomes a String here, where ksoap2 gives a SoapPrimitive whose
				// toString is the same text.
				object.addProperty(localName(child), child.getTextContent());
			}
		}
		return object;
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(localName(n)))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String localName(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}
}
