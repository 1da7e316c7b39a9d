/*
 * Calls WebServiceApi methods directly against the server replacement and reads each SOAP result's
 * "return" property as a JSON reply. Every reply carries a "code" of "0" on success or "1" on
 * refusal, and a "body" holding rows, a record or a message. Tests cover paging, posting, login,
 * SMS codes and booking, and read the Store only where a value the server made up is needed.
 */
package com.bratera.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bratera.AppTestSupport;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app's SOAP calls (WebServiceApi over the ksoap2 replacement) against the server replacement (issue 3). */
@RunWith(RobolectricTestRunner.class)
public class SoapServiceTest {
	/**
	 * Wraps every test; the posting and booking tests change the server's data.
	 */
	@Rule
	public final TestRule serverData = AppTestSupport.serverDataPutBack();

	private static final String ZHANG = "350203199001011234";
	private static final String LI = "35010219920202345X";

	@Before
	public void setUp() {
		// The server replacement is started before every test.
		AppTestSupport.server();
	}

	/**
	 * The SOAP result's "return" property holds the reply as a JSON string.
	 */
	private static JSONObject reply(SoapObject result) throws Exception {
		return new JSONObject(result.getProperty("return").toString());
	}

	@Test
	public void pagedQueryReturnsOnePageAtATime() throws Exception {
		// Page size 1: page 1 and page 2 must each hold one topic, and not the same one.
		JSONArray first = reply(WebServiceApi.queryPage("getTopicNews", "1", 1, 1)).getJSONArray("body");
		JSONArray second = reply(WebServiceApi.queryPage("getTopicNews", "1", 1, 2)).getJSONArray("body");
		assertEquals(1, first.length());
		assertNotEquals(first.getJSONObject(0).toString(), second.getJSONObject(0).toString());
	}

	@Test
	public void aPostedTopicShowsInTheAuthorsTopics() throws Exception {
		// A page size of 50 so one page holds all of the author's topics before and after posting.
		int before = reply(WebServiceApi.queryUserPage("getTopicByUser", LI, "1", 50, 1)).getJSONArray("body").length();
		JSONObject posted = reply(WebServiceApi.publishPost("uploadTopicInfo", LI, "今天练了倒车入库", "", 1L, "", "1", "", ""));
		assertEquals("0", posted.getString("code"));
		JSONArray after = reply(WebServiceApi.queryUserPage("getTopicByUser", LI, "1", 50, 1)).getJSONArray("body");
		assertEquals(before + 1, after.length());
		assertEquals(true, after.toString().contains("今天练了倒车入库"));
	}

	@Test
	public void loginChecksThePassword() throws Exception {
		// A wrong password comes back with code "1" and the error text as body; the right one with
		// code "0" and the student record.
		JSONObject wrong = reply(WebServiceApi.login("stuLogin", null, new String[] {ZHANG, "000000"}));
		assertEquals("1", wrong.getString("code"));
		assertEquals("密码错误", wrong.getString("body"));
		JSONObject right = reply(WebServiceApi.login("stuLogin", null, new String[] {ZHANG, "123456"}));
		assertEquals("0", right.getString("code"));
		assertEquals(ZHANG, right.getJSONObject("body").getString("sfzmhm"));
	}

	@Test
	public void smsCodeMustMatchTheOneSent() throws Exception {
		assertEquals("0", reply(WebServiceApi.requestLoginCode("sendRandCode", LI, "13900000002", "1")).getString("code"));
		// The code the server sent is read from its smsCodes rows for this ID.
		List<JsonObject> codes = AppTestSupport.server().getStore().where("smsCodes", "loginCode", LI);
		String code = codes.get(0).get("code").getAsString();
		// A code sure to differ from the sent one.
		String wrong = "000000".equals(code) ? "111111" : "000000";
		assertEquals("1", reply(WebServiceApi.verifyRandCode("checkRand", LI, wrong)).getString("code"));
		assertEquals("0", reply(WebServiceApi.verifyRandCode("checkRand", LI, code)).getString("code"));
	}

	@Test
	public void aTakenOrFullSlotCannotBeBooked() throws Exception {
		// Slot 3 is refused with code "1"; slot 2 books once with "0", then the same booking again
		// gets "1".
		JSONObject full = reply(WebServiceApi.bookReservation("saveReserveInfo", 3, ZHANG, "张三", "13800000001", 3, "x"));
		assertEquals("1", full.getString("code"));
		assertEquals("0", reply(WebServiceApi.bookReservation("saveReserveInfo", 2, ZHANG, "张三", "13800000001", 2, "x")).getString("code"));
		JSONObject again = reply(WebServiceApi.bookReservation("saveReserveInfo", 2, ZHANG, "张三", "13800000001", 2, "x"));
		assertEquals("1", again.getString("code"));
	}
}
