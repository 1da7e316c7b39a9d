/*
 * Wraps operations of one SOAP endpoint as static methods, each packing its arguments into a
 * ksoap2 request and handing back the reply body. Every method builds a SoapObject named after the
 * operation the caller passes in, adds serviceName and an encoded key ahead of its own properties,
 * posts it to wsdlUrl with the action namespace plus operation name, and casts envelope.bodyIn to
 * SoapObject. One group keeps the default transport timeout and mostly calls getResponse(). The
 * other sets a 30-second timeout and dotNet encoding. Only the static configuration fields are
 * shared between calls, and a failed call is reported by a null return.
 */
package com.bratera.api;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import com.bratera.util.TripleDesCipher;
import com.bratera.network.NetworkUtils;

/**
 * Every member is static, so the class is used without an instance. Calls share nothing but the
 * fields declared below. Each request method opens its own HTTP exchange on a fresh transport and
 * envelope, and blocks the calling thread until the reply is parsed or the transport gives up.
 */
public class WebServiceApi {
	/**
	 * This is the endpoint every request method posts to. It is public and not final, and each
	 * method reads it when it builds its transport, so reassigning it redirects later calls. The
	 * server() rewrite, by contrast, runs once when the class is initialised, so the dtmos.server
	 * property must be set before the class is first touched to have any effect.
	 */
	public static String wsdlUrl = server("http://fj.training-portal.example/jxglptwebservice/services/CommonService?wsdl");
	/**
	 * Like wsdlUrl, each of these keeps its path and query after server() swaps the scheme and
	 * host. Only the part up to the first slash after the host changes, so the version.txt path
	 * here and the trailing question mark of loginPageUrl survive an override.
	 */
	public static String versionUrl = server("http://fj.training-portal.example/gzpt/upload/version.txt");
	public static String docBaseUrl = server("http://fj.training-portal.example/doc/");
	/**
	 * This value has no path, so the pattern in server() matches the whole string and an override
	 * replaces it completely with the property value minus its trailing slashes.
	 */
	public static String serverHost = server("http://fj.training-portal.example");
	/**
	 * The www host and the fj host above are both matched by the same pattern. With the property
	 * set, both collapse onto the single server it names, while their different paths are kept.
	 */
	public static String docBaseUrlWww = server("http://www.training-portal.example/doc/");
	public static String loginPageUrl = server("http://www.training-portal.example/gzpt/index/phoneLogin?");
	public static String serviceBaseUrl = server("http://fj.training-portal.example/jxglpt/");

    /**
     * Sent as the serviceName property by most requests. getClassInfo, submitExamScore,
     * saveQuestion, updateQuestion and queryCourseCollection write the same text as a literal
     * instead, so editing this field does not reach those five calls.
     */
    private static String serviceName = "jxglpt";
	/**
	 * Placed in every request as the key property. Each method passes it through
	 * NetworkUtils.encode on every call instead of sending it as stored. login also runs the
	 * password through the same encoding.
	 */
	private static String key = "YOUR_SERVICE_KEY";
	/**
	 * This is the prefix of the SOAP action, not the namespace of the request element. Requests
	 * are built in a separate namespace literal, while ht.call uses this value with the operation
	 * name appended directly. Its trailing slash is therefore the only separator between the two.
	 */
	private static String namespace = "http://impl.service.core.vendor.example/";

	// 服务器地址设置：系统属性 dtmos.server（如 http://localhost:8089）替换地址中的协议和主机，未设置时保持原值
	private static String server(String url) {
		String server = System.getProperty("dtmos.server");
		// A missing property and an empty one both fall back to the unchanged URL, so setting it
		// to an empty string turns the override off. A URL whose scheme is uppercase does not
		// match the pattern and is also returned unchanged.
		return server == null || server.length() == 0 ? url : url.replaceFirst("^[a-z]+://[^/]+", server.replaceAll("/+$", ""));
	}

	/**
	 * Sends a login with the credential pair. results[0] travels as sfzhm unchanged, and
	 * results[1] is passed through NetworkUtils.encode and sent as pwd, so results must hold at
	 * least two elements. registerAccount sends its pwd as given; here the password is encoded
	 * exactly like the key.
	 */
	public static SoapObject login(String method,String[] params,String[] results) {
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			// The local variable named key hides the static field, which is why the field is
			// reached through the class name on this line.
			String key = NetworkUtils.encode(WebServiceApi.key);
			String p = NetworkUtils.encode(results[1]);
			rpc.addProperty("serviceName",serviceName);
			rpc.addProperty("key", key);
			// The raw first element goes out before the encoded password. Properties are written
			// in the order they are added, so the request lists serviceName, key, sfzhm, pwd.
			rpc.addProperty("sfzhm", results[0]);
			rpc.addProperty("pwd", p);

			// Created without a timeout argument, so the transport's default applies. The later
			// methods pass an explicit 30-second value.
			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			// debug makes ksoap2 keep the raw request and response XML in the transport's
			// requestDump and responseDump fields.
			ht.debug = true;// debug

			// 110 is ksoap2's version code for SOAP 1.1 (SoapEnvelope.VER11), so the request is
			// written as a SOAP 1.1 envelope. Every method in this class uses the same value.
			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			// The action is namespace with the operation name appended; an operation named login
			// gives the namespace string ending in /login. The call blocks until the reply has
			// been parsed into envelope.bodyIn.
			ht.call(namespace + method, envelope);
			// getResponse() throws the SoapFault when the server answered with a fault, sending
			// control to the catch and so to the null return. Its own return value is not kept
			// because the whole body object is returned next.
			envelope.getResponse();
			// bodyIn is the parsed response element itself rather than its first child, so callers
			// read result fields from its properties.
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		// Reached only after the catch has run, so null here means building the request, the
		// transport exchange or the fault check failed.
		return null;
	}

	/**
	 * Posts a message carrying title, content, source, tel and type, plus the recipient user and
	 * the sender's fromUser and fromUserName. Each value goes under the property name matching its
	 * parameter, and the order of the addProperty calls fixes the element order in the request.
	 */
	public static SoapObject sendMessage(String method, String title, String content,
			String source, String tel, String type, String user,
			String fromUser, String fromUserName) {
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("title", title);
			rpc.addProperty("content", content);
			rpc.addProperty("source", source);
			rpc.addProperty("tel", tel);
			rpc.addProperty("type", type);
			rpc.addProperty("user", user);
			rpc.addProperty("fromUser", fromUser);
			rpc.addProperty("fromUserName", fromUserName);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			envelope.getResponse();
			// Getting here means getResponse() found no fault. The body is returned as received,
			// so empty or error results signalled inside a normal reply must be detected by the
			// caller.
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends user and status followed by the paging values isPage, pageSize and currentPage. The
	 * paging values are forwarded unchanged, so their meaning and valid ranges are decided by the
	 * server.
	 */
	public static SoapObject queryUserStatus(String method, String user, String status,String isPage,Integer pageSize, Integer currentPage) {
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("user", user);
			rpc.addProperty("status", status);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			// This method does not call getResponse(). A fault therefore does not throw at this
			// point, but it still leaves a SoapFault in bodyIn.
			ht.call(namespace + method, envelope);
			
			// SoapFault is not a SoapObject, so after a fault reply this cast throws a
			// ClassCastException. That exception lands in the same catch and the method returns
			// null.
			return (SoapObject) envelope.bodyIn;
			
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reserves against a task and time slot. taskId and timeId are boxed Integers that ksoap2
	 * writes as int values. reserveTime is a string sent in whatever format the caller produced,
	 * beside the user, userName and userTel fields.
	 */
	public static SoapObject bookReservation(String method, Integer taskId, String user, String userName,String userTel, Integer timeId, String reserveTime) {
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("taskId", taskId);
			rpc.addProperty("user", user);
			rpc.addProperty("userName", userName);
			rpc.addProperty("userTel", userTel);
			rpc.addProperty("timeId", timeId);
			rpc.addProperty("reserveTime", reserveTime);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			envelope.getResponse();
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Overloaded further down with a (String, Long, String) form. A call that passes a literal
	 * null as the second argument matches both forms and does not compile, so a cast must pick
	 * one. This form sends userName and type and checks for faults through getResponse().
	 */
	public static SoapObject queryByUserName(String method, String userName, String type) {
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("userName", userName);
			rpc.addProperty("type", type);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			envelope.getResponse();
			
			return (SoapObject) envelope.bodyIn;
			
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends userName with the randCode to be checked. No getResponse() call is made here, so a
	 * fault reply only fails at the cast in the return statement, still ending in null.
	 */
	public static SoapObject verifyRandCode(String method,String userName,String randCode){
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("userName", userName);
			rpc.addProperty("randCode", randCode);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			// Whatever outcome the server reports for the code is inside this body; the method
			// itself does not inspect it.
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends loginCode, tel and type in that order. A fault reply is thrown by getResponse() and
	 * becomes a null return.
	 */
	public static SoapObject requestLoginCode(String method,String loginCode,String tel,String type) {
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("loginCode", loginCode);
			rpc.addProperty("tel", tel);
			rpc.addProperty("type", type);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			envelope.getResponse();
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Registers userName with pwd and type. The password is added exactly as passed, without the
	 * NetworkUtils.encode step that login applies, so callers decide its form. Fault handling
	 * relies on the return cast, since getResponse() is not called.
	 */
	public static SoapObject registerAccount(String method,String userName,String pwd,String type){
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("userName", userName);
			rpc.addProperty("pwd", pwd);
			rpc.addProperty("type", type);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Associates userName with the imei string and type. It uses the default timeout and has no
	 * getResponse() call, the same shape as registerAccount.
	 */
	public static SoapObject bindDevice(String method, String userName, String imei, String type) {
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("userName", userName);
			rpc.addProperty("imei", imei);
			rpc.addProperty("type", type);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Looks up a single sfzhm value. queryByIdCardOnly at the end of the class sends the same
	 * property but checks faults with getResponse(); this one returns bodyIn directly.
	 */
	public static SoapObject querySfzhmInfo(String method, String sfzhm) {
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("sfzhm", sfzhm);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			
			return (SoapObject) envelope.bodyIn;
			
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Fetches by jxbh. serviceName here is the literal string rather than the field, so the two
	 * must be kept in step by hand if the name ever changes.
	 */
	public static SoapObject getClassInfo(String method, String jxbh) {
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", "jxglpt");
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("jxbh", jxbh);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			envelope.getResponse();
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Reports a score. The second argument travels as sfzmhm, a different property name from the
	 * sfzhm used by login and the lookups, so the two are not interchangeable on the wire. score
	 * is a boxed Integer; startDate and endDate are strings passed through in the caller's format.
	 */
	public static SoapObject submitExamScore(String method, String jxbh, String sfzmhm, String userName,String km,
			Integer score, String startDate, String endDate,String source) {
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", "jxglpt");
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("jxbh", jxbh);
			rpc.addProperty("sfzmhm", sfzmhm);
			rpc.addProperty("userName", userName);
			rpc.addProperty("km", km);
			rpc.addProperty("score", score);
			rpc.addProperty("startDate", startDate);
			rpc.addProperty("endDate", endDate);
			rpc.addProperty("source", source);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			envelope.getResponse();
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends qid, desc, name, loginCode and type with the literal serviceName. The request is built
	 * exactly like updateQuestion's, so only the operation name the caller passes distinguishes
	 * saving from updating.
	 */
	public static SoapObject saveQuestion(String method, Integer qid, String desc,
			String name, String loginCode,String type){
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", "jxglpt");
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("qid", qid);
			rpc.addProperty("desc", desc);
			rpc.addProperty("name", name);
			rpc.addProperty("loginCode", loginCode);
			rpc.addProperty("type", type);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			envelope.getResponse();
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Its body is identical to saveQuestion's, including the literal serviceName and property
	 * order. The method argument alone decides which server operation runs.
	 */
	public static SoapObject updateQuestion(String method,Integer qid,String desc,String name,String loginCode,String type){
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", "jxglpt");
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("qid", qid);
			rpc.addProperty("desc", desc);
			rpc.addProperty("name", name);
			rpc.addProperty("loginCode", loginCode);
			rpc.addProperty("type", type);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			envelope.getResponse();
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends cid as a boxed Integer, then type and user, with the literal serviceName. A fault is
	 * thrown by getResponse() and turned into null.
	 */
	public static SoapObject queryCourseCollection(String method,Integer cid,String type,String user){
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", "jxglpt");
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("cid", cid);
			rpc.addProperty("type", type);
			rpc.addProperty("user", user);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			envelope.getResponse();
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Pages over entries under an id. The Integer id is sent as id and the three paging values
	 * follow it unchanged.
	 */
	public static SoapObject queryPagedById(String method, Integer id, String isPage,
			Integer pageSize, Integer currentPage) {
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("id", id);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			envelope.getResponse();
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * type is an Integer in this method, so it is serialised as a number, whereas most other calls
	 * send type as a string. chapterId and the paging values follow.
	 */
	public static SoapObject queryChapterPage(String method,Integer type, Integer chapterId, String isPage, Integer pageSize, Integer currentPage) {
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("type", type);
			rpc.addProperty("chapterId", chapterId);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			envelope.getResponse();
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * The key is encoded before the request object exists, which changes nothing because neither
	 * step depends on the other. The question id goes out as qId with a capital I, a different
	 * element name from the qid used by saveQuestion, since XML names are case-sensitive.
	 */
	public static SoapObject submitQuestionReply(String method,Integer qId, String loginCode,String type,String source,String subject){
		SoapSerializationEnvelope envelope = null;
		try {	String keyvalue = NetworkUtils.encode(WebServiceApi.key);
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("qId", qId);
			rpc.addProperty("loginCode", loginCode);
			rpc.addProperty("type", type);
			rpc.addProperty("source", source);
			rpc.addProperty("subject", subject);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			envelope.getResponse();
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Filters by dqbh and subject, with the three paging values passed through untouched.
	 */
	public static SoapObject queryExamList(String method,String dqbh,String subject,String isPage,Integer pageSize, Integer currentPage){
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("dqbh", dqbh);
			rpc.addProperty("subject", subject);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			envelope.getResponse();
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * This is the first method using the second request shape. The envelope is local to the try,
	 * the transport gets an explicit timeout, dotNet is switched on, and getResponse() is not
	 * called.
	 */
	public static SoapObject queryTaskByTime(String method, String taskTime, String account, String isPage, Integer pageSize, Integer currentPage) {
		SoapObject rpc = null;
		try {
			rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("taskTime", taskTime);
			rpc.addProperty("account", account);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);
			
			// 30 * 1000 is the transport timeout in milliseconds: 30000 ms, or 30 seconds. A reply
			// slower than that ends the blocking call with an exception, which the catch turns
			// into null.
			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			// dotNet selects ksoap2's .NET-compatible encoding, which changes how the request
			// elements are written compared with the default-shape methods. Removing it would
			// change the wire format these operations receive.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			// A fault body here is a SoapFault, not a SoapObject, so this cast throws and the
			// catch returns null. A successful body is returned whole.
			return (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds the same request as queryTaskByTime with sfzhm inserted between account and the
	 * paging values, using the same timeout and dotNet setting.
	 */
	public static SoapObject queryTaskBySfzhm(String method,String taskTime,String account,String sfzhm,String isPage,Integer pageSize, Integer currentPage){
		SoapObject rpc = null;
		try {
			rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("taskTime", taskTime);
			rpc.addProperty("account", account);
			rpc.addProperty("sfzhm", sfzhm);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);
			
			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			return (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;		
	}
	
	/**
	 * Back in the default-timeout shape, without dotNet. Sends loginCode and subject with the
	 * paging values, and getResponse() throws on a fault.
	 */
	public static SoapObject queryStudyRecord(String method, String loginCode, String subject, 
			String isPage, Integer pageSize, Integer currentPage){
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("loginCode", loginCode);
			rpc.addProperty("subject", subject);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			envelope.getResponse();
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Uploads a training record. The result text is encrypted with TripleDesCipher first, and the
	 * encrypted text goes out as trainRecord next to sfzmhm. trainType is always the fixed string
	 * android.
	 */
	public static SoapObject uploadTrainRecord(String method, String userName,
			String result, String sfzmhm) {
		try {
			// Because encryption runs before the request is built, a TripleDesCipher exception
			// reaches the catch and returns null without contacting the server.
			String tResult = TripleDesCipher.encrypt(result);

			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("trainType", "android");
			rpc.addProperty("trainRecord", tResult);
			rpc.addProperty("sfzmhm", sfzmhm);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				// The cast has the same outcome as in the other 30-second methods: a fault body
				// fails it and yields null.
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Sends the student payload string exactly as given, whereas uploadTrainRecord encrypts its
	 * record first. type is always the fixed string android, placed between sfzmhm and student.
	 */
	public static SoapObject submitTrainStudent(String method,String sfzmhm,String student){
		try {
			
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("sfzmhm", sfzmhm);
			rpc.addProperty("type", "android");
			rpc.addProperty("student", student);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Course search with dqbh, qxbh, a price range, sortType, sort, type and paging. The
	 * startPrice argument goes out under the property name starPrice, so the Java name and the
	 * wire name differ. searchNearbyCourses and searchCoursesByName use the same wire name.
	 */
	public static SoapObject searchCourses(String method,String trainType,String dqbh,String qxbh,Integer startPrice, 
			Integer endPrice, String sortType, String sort, String type, String isPage, Integer pageSize, Integer currentPage){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("trainType", trainType);
			rpc.addProperty("dqbh", dqbh);
			rpc.addProperty("qxbh", qxbh);
			// The element is named starPrice, and that name must stay as the server expects even
			// if the parameter is renamed.
			rpc.addProperty("starPrice", startPrice);
			rpc.addProperty("endPrice", endPrice);
			rpc.addProperty("sortType", sortType);
			rpc.addProperty("sort", sort);
			rpc.addProperty("type", type);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Takes the same filter set as searchCoursesByName plus lng and lat, which are appended last.
	 * The coordinates are strings, so their decimal format is whatever the caller produced.
	 */
	public static SoapObject searchNearbyCourses(String method,String name,String dqbh, String qxbh, Integer startPrice,
			Integer endPrice, String sortType, String sort, String isPage, Integer pageSize, Integer currentPage,String lng,String lat){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("name", name);
			rpc.addProperty("dqbh", dqbh);
			rpc.addProperty("qxbh", qxbh);
			rpc.addProperty("starPrice", startPrice);
			rpc.addProperty("endPrice", endPrice);
			rpc.addProperty("sortType", sortType);
			rpc.addProperty("sort", sort);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);
			rpc.addProperty("lng", lng);
			rpc.addProperty("lat", lat);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends dqbh and the lng and lat strings without any paging values, so the size of the result
	 * is left to the server.
	 */
	public static SoapObject queryNearby(String method,String dqbh,String lng,String lat){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("dqbh", dqbh);
			rpc.addProperty("lng", lng);
			rpc.addProperty("lat", lat);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Pages by jxbh. queryClassCourses and querySchoolRecords build identical requests, so the
	 * operation name alone tells the three apart.
	 */
	public static SoapObject queryClassPage(String method,String jxbh,String isPage,Integer pageSize,Integer currentPage){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("jxbh", jxbh);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Works like searchCourses, but sends name in place of trainType and has no type property. The
	 * starPrice wire name applies here too.
	 */
	public static SoapObject searchCoursesByName(String method,String name,String dqbh,String qxbh,
			Integer startPrice, Integer endPrice, String sortType, String sort, String isPage, Integer pageSize, Integer currentPage){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("name", name);
			rpc.addProperty("dqbh", dqbh);
			rpc.addProperty("qxbh", qxbh);
			rpc.addProperty("starPrice", startPrice);
			rpc.addProperty("endPrice", endPrice);
			rpc.addProperty("sortType", sortType);
			rpc.addProperty("sort", sort);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Looks up by newsId, a boxed Integer that ksoap2 writes as an int element.
	 */
	public static SoapObject getNewsById(String method,Integer newsId, Integer currentPage) {
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("newsId", newsId);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Takes a Long, which ksoap2 writes as a long value, under the property name Id with a capital
	 * I. XML element names are case-sensitive, so this is a different element from the lowercase
	 * id used by queryById.
	 */
	public static SoapObject getRecordById(String method,Long id){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("Id", id);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The image is one string property sent alongside id. Any conversion of binary data to text
	 * must happen before this call, because the value is added unchanged.
	 */
	public static SoapObject uploadImage(String method, Integer id, String image){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("id", id);
			rpc.addProperty("image", image);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Submits content text and four star ratings (service, site, teach, toll) as boxed Integers,
	 * keyed by sfzhm and bpjr. No range check is made here, so any star value reaches the server
	 * as given.
	 */
	public static SoapObject submitEvaluation(String method,String sfzhm,String bpjr,String content, String type, Integer serviceStar, Integer siteStar, 
			Integer teachStar, Integer tollStar){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("sfzhm", sfzhm);
			rpc.addProperty("bpjr", bpjr);
			rpc.addProperty("content", content);
			rpc.addProperty("type", type);
			rpc.addProperty("serviceStar", serviceStar);
			rpc.addProperty("siteStar", siteStar);
			rpc.addProperty("teachStar", teachStar);
			rpc.addProperty("tollStar", tollStar);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends sfzhm and type through the 30-second dotNet shape. That is the same property as
	 * querySfzhmInfo plus type, with a different timeout and encoding.
	 */
	public static SoapObject queryByIdCardAndType(String method,String sfzhm,String type){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("sfzhm", sfzhm);
			rpc.addProperty("type", type);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends one Integer under id. removeById builds the same request, so the operation name passed
	 * by the caller is the only difference between them.
	 */
	public static SoapObject queryById(String method,Integer id){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("id", id);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Its request is identical to queryById's; only the method argument chooses the server
	 * operation.
	 */
	public static SoapObject removeById(String method,Integer id){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("id", id);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The student value is a Long and is serialised as a long element, unlike the String user
	 * values most other calls send.
	 */
	public static SoapObject queryStudentRecords(String method,Long student){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("student", student);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Adds trainSubject as an Integer after the Long student, in that order.
	 */
	public static SoapObject queryStudentSubject(String method,Long student,Integer trainSubject){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("student", student);
			rpc.addProperty("trainSubject", trainSubject);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends the caller's version string unchanged under version.
	 */
	public static SoapObject queryVersion(String method,String version){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("version", version);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends two string filters, type first and then kind.
	 */
	public static SoapObject queryByKind(String method,String type,String kind){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("type", type);
			rpc.addProperty("kind", kind);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Carries no operation-specific properties, only serviceName and key. Everything the server
	 * needs must therefore come from the operation name itself.
	 */
	public static SoapObject queryAll(String method){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * Sends groupId as a Long, then type, crUser and the paging values, with childGroupId last as
	 * a String. The two group identifiers are therefore typed differently on the wire.
	 */
	public static SoapObject queryByIdAndUser(String method, Long groupId, String type, 
			String crUser, String isPage, Integer pageSize, Integer currentPage,
			String childGroupId){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("groupId", groupId);
			rpc.addProperty("type", type);
			rpc.addProperty("crUser", crUser);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);
			rpc.addProperty("childGroupId", childGroupId);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Overload of the earlier queryByUserName. It sends id and user rather than userName and goes
	 * through the 30-second dotNet shape. Choosing between the overloads depends on the static
	 * type of the second argument.
	 */
	public static SoapObject queryByUserName(String method,Long id,String user){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("id", id);
			rpc.addProperty("user", user);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Publishes a post. pictures is a single string, score and moodId are strings, and groupId is
	 * a Long. childGroupId closes the list, after user, content and type.
	 */
	public static SoapObject publishPost(String method, String user, String content, 
			String pictures, Long groupId, String score, String type,
			String moodId, String childGroupId){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("user", user);
			rpc.addProperty("content", content);
			rpc.addProperty("pictures", pictures);
			rpc.addProperty("groupId", groupId);
			rpc.addProperty("score", score);
			rpc.addProperty("type", type);
			rpc.addProperty("moodId", moodId);
			rpc.addProperty("childGroupId", childGroupId);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends user and then topicId as a Long. queryTopicByUserId builds exactly the same request.
	 */
	public static SoapObject queryTopicByUser(String method,String user, Long topicId) {
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("user", user);
			rpc.addProperty("topicId", topicId);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Its request is identical to queryTopicByUser's, so any difference in behaviour comes from
	 * the operation name the caller passes.
	 */
	public static SoapObject queryTopicByUserId(String method,String user, Long topicId) {
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("user", user);
			rpc.addProperty("topicId", topicId);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends the Long topicId with the paging values and no other filter.
	 */
	public static SoapObject queryTopicByType(String method,Long topicId, String isPage,
			Integer pageSize, Integer currentPage){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("topicId", topicId);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends content first, then user, the Long topicId, type and replyUser, in that order.
	 */
	public static SoapObject replyTopic(String method,String content, String user, 
			Long topicId, String type, String replyUser){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("content", content);
			rpc.addProperty("user", user);
			rpc.addProperty("topicId", topicId);
			rpc.addProperty("type", type);
			rpc.addProperty("replyUser", replyUser);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends topicId alone beside the common pair.
	 */
	public static SoapObject queryTopicById(String method,Long topicId) {
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("topicId", topicId);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends user with the paging values. queryUserList and queryUserRecords send identically
	 * shaped requests.
	 */
	public static SoapObject queryUserPage(String method,String user,String isPage,Integer pageSize,Integer currentPage){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("user", user);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The Long argument goes out as commentId, not id. deleteUserComment sends the same property
	 * name together with user.
	 */
	public static SoapObject deleteById(String method,Long id){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("commentId", id);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends user before commentId. The element carrying the id has the same name as in deleteById.
	 */
	public static SoapObject deleteUserComment(String method,String user,Long commentId){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("user", user);
			rpc.addProperty("commentId", commentId);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Shares its request layout with queryClassPage and querySchoolRecords: jxbh followed by the
	 * paging values.
	 */
	public static SoapObject queryClassCourses(String method,String jxbh,String isPage,Integer pageSize,Integer currentPage){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("jxbh", jxbh);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * Sends topicId and then user. removeTopicUser builds the same request, so the operation name
	 * decides between them.
	 */
	public static SoapObject queryMessagesByTopic(String method,Long topicId,String user){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("topicId", topicId);
			rpc.addProperty("user", user);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * Its request is identical to queryMessagesByTopic's, with topicId before user.
	 */
	public static SoapObject removeTopicUser(String method,Long topicId,String user){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);				
			rpc.addProperty("topicId", topicId);
			rpc.addProperty("user", user);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * type is an Integer here, sent between topicId and user, so the server receives a numeric
	 * element rather than the string type used elsewhere.
	 */
	public static SoapObject markTopic(String method,Long topicId,Integer type,String user){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("topicId", topicId);
			rpc.addProperty("type", type);
			rpc.addProperty("user", user);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * Sends user and type as strings, in that order.
	 */
	public static SoapObject queryByUserAndType(String method,String user,String type){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("user", user);
			rpc.addProperty("type", type);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * Lists entries for a bpjr value, the same property name submitEvaluation writes, filtered by
	 * type and user, with paging.
	 */
	public static SoapObject queryEvaluations(String method,String bpjr,String type,String user,
			String isPage,Integer pageSize,Integer currentPage){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("bpjr", bpjr);
			rpc.addProperty("type", type);
			rpc.addProperty("user", user);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	public static SoapObject querySchoolRecords(String method,String jxbh,String isPage,Integer pageSize,Integer currentPage){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("jxbh", jxbh);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * Sends user, userName, content, jxbh and mobile, all as strings passed through unchanged.
	 */
	public static SoapObject submitFeedback(String method,String user,String userName,String content,
			String jxbh,String mobile){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("user", user);
			rpc.addProperty("userName", userName);
			rpc.addProperty("content", content);
			rpc.addProperty("jxbh", jxbh);
			rpc.addProperty("mobile", mobile);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * Sends eleven string properties in fixed order, from name through code, covering applicant
	 * and school fields. The element order follows the addProperty calls and must match what the
	 * server parses.
	 */
	public static SoapObject submitEnrollment(String method,String name,String zjlx,String zjhm,String pxcx,
			String lxdz,String mobile,String tel,String jxbh,String jxmc,String source,String code){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("name", name);
			rpc.addProperty("zjlx", zjlx);
			rpc.addProperty("zjhm", zjhm);
			rpc.addProperty("pxcx", pxcx);
			rpc.addProperty("lxdz", lxdz);
			rpc.addProperty("mobile", mobile);
			rpc.addProperty("tel", tel);
			rpc.addProperty("jxbh", jxbh);
			rpc.addProperty("jxmc", jxmc);
			rpc.addProperty("source", source);
			rpc.addProperty("code", code);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * Sends type and the location string as given.
	 */
	public static SoapObject queryByLocation(String method,String type,String location){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("type", type);
			rpc.addProperty("location", location);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * Sends user, msgType and userType, followed by the paging values.
	 */
	public static SoapObject queryMessagePage(String method,String user,String msgType,String userType,
			String isPage,Integer pageSize,Integer currentPage){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("user", user);
			rpc.addProperty("msgType", msgType);
			rpc.addProperty("userType", userType);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * Request shape identical to queryUserPage: user plus paging.
	 */
	public static SoapObject queryUserList(String method,String user,String isPage,Integer pageSize,Integer currentPage){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("user", user);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * Sends user, type and subject, followed by the paging values. subject is a string here but an
	 * Integer in queryBySubject.
	 */
	public static SoapObject querySubjectPage(String method,String user,String type,String subject,
			String isPage,Integer pageSize,Integer currentPage){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("user", user);
			rpc.addProperty("type", type);
			rpc.addProperty("subject", subject);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * Sends the Integer id, then loginCode and type.
	 */
	public static SoapObject queryByIdAndLoginCode(String method,Integer id,String loginCode,String type){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("id", id);
			rpc.addProperty("loginCode", loginCode);
			rpc.addProperty("type", type);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * Sends a Long under id. queryById writes an Integer under the same name, so the element's
	 * value type differs between the two.
	 */
	public static SoapObject queryDetailById(String method,Long id){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("id", id);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * Sends only the paging values, with no filter.
	 */
	public static SoapObject queryPage(String method,String isPage,Integer pageSize,Integer currentPage){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * Sends childGroupId as a String, matching the type used by queryByIdAndUser and publishPost.
	 */
	public static SoapObject queryChildGroup(String method,String childGroupId){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("childGroupId", childGroupId);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * Request shape identical to queryUserPage and queryUserList.
	 */
	public static SoapObject queryUserRecords(String method,String user,String isPage,Integer pageSize,Integer currentPage){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("user", user);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);

			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = null;
			envelope = new SoapSerializationEnvelope(110);
			if (envelope != null) {
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				ht.call(namespace + method, envelope);
				return (SoapObject) envelope.bodyIn;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * Sends an Integer under id, the same layout as queryById and removeById.
	 */
	public static SoapObject deleteRecord(String method,Integer id){
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("id", id);

            HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 30 * 1000);
            ht.debug = true;// debug

            SoapSerializationEnvelope envelope = null;
	        envelope = new SoapSerializationEnvelope(110);
	        if (envelope != null) {
	        	envelope.bodyOut = rpc;
	        	envelope.dotNet = true;
	            envelope.setOutputSoapObject(rpc);
	            ht.call(namespace + method, envelope);
	            return (SoapObject) envelope.bodyIn;
						                
	   		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
				
	}
	
	/**
	 * Sends sfzhm and crDate, the date being a string in the caller's format.
	 */
	public static SoapObject queryByDate(String method,String sfzhm,String crDate){
		SoapObject rpc = null;
		try {
			rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("sfzhm", sfzhm);
			rpc.addProperty("crDate", crDate);
						
			// 3 * 10000 is also 30000 ms, the same 30-second timeout as the 30 * 1000 used in the
			// methods above, written differently.
			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 3 * 10000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			return (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Both pid and type are Integers, so both are serialised as numeric elements.
	 */
	public static SoapObject queryByPid(String method,Integer pid,Integer type){
		SoapObject rpc = null;
		try {
			rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("pid", pid);
			rpc.addProperty("type", type);
						
			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 3 * 10000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			return (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends the Integer itemId followed by the paging values.
	 */
	public static SoapObject queryItemPage(String method, Integer itemId, String isPage, Integer pageSize, Integer currentPage){
		SoapObject rpc = null;
		try {
			rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("itemId", itemId);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);
						
			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 3 * 10000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			return (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends queryValue with the paging values, under the same 30-second dotNet shape.
	 */
	public static SoapObject searchByValue(String method, String queryValue, String unusedParam, 
			String isPage, Integer pageSize, Integer currentPage){
		SoapObject rpc = null;
		try {
			rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("queryValue", queryValue);
			rpc.addProperty("isPage", isPage);
			rpc.addProperty("pageSize", pageSize);
			rpc.addProperty("currentPage", currentPage);
						
			HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 3 * 10000);
			ht.debug = true;// debug

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			return (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends name, sfzhm, type and address, in that order.
	 */
	public static SoapObject submitAddress(String method,String name,String sfzhm,String unusedParam,String otherUnusedParam,String type,String address){
		SoapObject rpc = null;
		try {
			rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("name", name);
			rpc.addProperty("sfzhm", sfzhm);
			rpc.addProperty("type", type);
			rpc.addProperty("address", address);
						
            HttpTransportSE ht = new HttpTransportSE(wsdlUrl, 3 * 10000);
            ht.debug = true;// debug

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			return (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns to the default-timeout shape without dotNet, and getResponse() throws on a fault.
	 * subject is an Integer here, while queryBySfzhmSubject sends subject as a String.
	 */
	public static SoapObject queryBySubject(String method,Integer subject,String type){
		SoapSerializationEnvelope envelope = null;
		try {
			SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
			String keyvalue = NetworkUtils.encode(key);
			
			rpc.addProperty("serviceName", serviceName);
			rpc.addProperty("key", keyvalue);
			rpc.addProperty("subject", subject);
			rpc.addProperty("type", type);
			
			HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
			ht.debug = true;// debug

			envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			ht.call(namespace + method, envelope);
			envelope.getResponse();
			return (SoapObject) envelope.bodyIn;
		} catch (Exception ex) {
			SoapFault fault = (SoapFault) envelope.bodyIn;
			ex.printStackTrace();
		}
		return null;
		
	}
	
	/**
	 * Sends sfzhm and a String subject through the default shape, with a fault thrown by
	 * getResponse() and turned into null.
	 */
	public static SoapObject queryBySfzhmSubject(String method,String sfzhm,String subject){
		SoapSerializationEnvelope envelope = null;
        try {
            SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
            String keyvalue = NetworkUtils.encode(key);

            rpc.addProperty("serviceName", serviceName);
            rpc.addProperty("key", keyvalue);
            rpc.addProperty("sfzhm", sfzhm);
            rpc.addProperty("subject", subject);

            HttpTransportSE ht = new HttpTransportSE(wsdlUrl);
            ht.debug = true;// debug

            envelope = new SoapSerializationEnvelope(110);
            envelope.bodyOut = rpc;
            envelope.setOutputSoapObject(rpc);
            ht.call(namespace + method, envelope);
            envelope.getResponse();
            return (SoapObject) envelope.bodyIn;
        } catch (Exception ex) {
            SoapFault fault = (SoapFault) envelope.bodyIn;
            ex.printStackTrace();
        }
        return null;
	}

    /**
     * Like querySfzhmInfo, it sends just sfzhm. This one calls getResponse(), so a fault is thrown
     * by the envelope rather than by the cast on return.
     */
    public static SoapObject queryByIdCardOnly(String method, String sfzhm) {

        SoapSerializationEnvelope envelope = null;
        try {
            SoapObject rpc = new SoapObject("http://impl.webservice.core.vendor.example", method);
            // As in login, the local key hides the static field, so the field is named through the
            // class.
            String key = NetworkUtils.encode(WebServiceApi.key);

            rpc.addProperty("serviceName", serviceName);
            rpc.addProperty("key", key);
            rpc.addProperty("sfzhm", sfzhm);


            // The transport is named client here, but it is configured like ht elsewhere: default
            // timeout, debug dumps on.
            HttpTransportSE client = new HttpTransportSE(wsdlUrl);
            client.debug = true;

            envelope = new SoapSerializationEnvelope(110);
            envelope.bodyOut = rpc;
            envelope.setOutputSoapObject(rpc);
            client.call(namespace + method, envelope);
            envelope.getResponse();
            // Only a non-fault reply reaches this cast, because getResponse() has already thrown
            // for a fault.
            return (SoapObject) envelope.bodyIn;
        } catch (Exception ex) {
            SoapFault fault = (SoapFault) envelope.bodyIn;
            ex.printStackTrace();
        }
        return null;
    }
}
