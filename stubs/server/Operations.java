/*
 * Stand-in for the driving-school web service (replacement server, stubs/server): the SOAP operations the app calls. Each one reads
 * its request properties, works on the Store (filters, sorting, paging, inserts, updates, deletes) and answers
 * the JSON text that goes into <return>: {"code":"0","body":...} or {"code":"1","body":"message"}.
 */
package server;

import static server.Store.num;
import static server.Store.out;
import static server.Store.sort;
import static server.Store.str;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import com.bratera.util.TripleDesCipher;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class Operations {

	private final Store store;
	private final Random random = new Random();
	private Map<String, String> req;
	private String base;

	public Operations(Store store) {
		this.store = store;
	}

	/** Runs one operation; base is "http://host:port" of the request. Returns null for an unknown op. */
	public synchronized String call(String op, Map<String, String> params, String base) throws Exception {
		this.req = params;
		this.base = base;
		switch (op) {
		// ---- account ----
		case "stuLogin": {
			JsonObject s = student(p("sfzhm"));
			if (s == null) return fail("该用户不存在");
			if (!TripleDesCipher.decrypt(p("pwd")).equals(str(s, "_pwd"))) return fail("密码错误");
			return ok(out(s));
		}
		case "findUserTelIsExist": {
			JsonObject s = student(p("userName"));
			return s == null ? fail("该账号不存在") : ok(str(s, "lxdh"));
		}
		case "sendRandCode": {
			if ("1".equals(p("type"))) {
				JsonObject s = student(p("loginCode")) != null ? student(p("loginCode")) : store.find("students", "lxdh", p("loginCode"));
				if (s == null) return fail("该账号不存在");
				if (!str(s, "lxdh").equals(p("tel"))) return fail("手机号码与账号不符");
			}
			if (p("tel").length() == 0) return fail("请输入手机号码");
			String code = String.format("%06d", random.nextInt(1000000));
			store.delete("smsCodes", "loginCode", p("loginCode"));
			store.table("smsCodes").add(row("loginCode", p("loginCode"), "tel", p("tel"), "type", p("type"), "code", code, "time", now("yyyy-MM-dd HH:mm:ss")));
			System.out.println("SMS to " + p("tel") + ": " + code);
			return ok("验证码已发送");
		}
		case "checkRand": {
			JsonObject sms = store.find("smsCodes", "loginCode", p("userName"), "code", p("randCode"));
			return sms == null ? fail("验证码错误") : ok("验证成功");
		}
		case "savePwd": {
			JsonObject s = student(p("userName"));
			if (s == null) return fail("该账号不存在");
			if (p("pwd").length() == 0) return fail("密码不能为空");
			s.addProperty("_pwd", p("pwd"));
			return ok("密码修改成功");
		}
		case "uploadHeadImg": {
			JsonObject s = store.find("students", "id", p("id"));
			if (s == null) return fail("该学员不存在");
			String path = "upload/head/" + p("id") + "_" + System.currentTimeMillis() + ".png";
			store.uploads.put(path, Base64.getMimeDecoder().decode(p("image")));
			s.addProperty("headImg", path);
			return ok(path);
		}
		case "isUsePhone": {
			JsonObject phone = store.find("phones", "sfzmhm", p("sfzmhm"));
			if (phone == null) {
				store.table("phones").add(row("sfzmhm", p("sfzmhm"), "token", p("student"), "type", p("type")));
				return ok("绑定成功");
			}
			return str(phone, "token").equals(p("student")) ? ok("本机已绑定") : fail("该账号已在其他手机上使用");
		}
		case "saveAppImei": {
			store.delete("devices", "userName", p("userName"));
			store.table("devices").add(row("userName", p("userName"), "imei", p("imei"), "type", p("type")));
			return ok("保存成功");
		}
		case "getVersion": {
			List<JsonObject> versions = sort(store.where("versions", "type", p("type"), "kind", p("kind")), "versionCode", true);
			if (versions.isEmpty()) return fail("暂无版本信息");
			JsonObject v = out(versions.get(0));
			v.addProperty("path", url(base + "/gzpt/upload/", str(v, "path")));
			return ok(v);
		}
		// ---- schools, coaches, sparring ----
		case "getSparringList": {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject r : store.where("sparrings", "trainType", "4".equals(p("trainType")) ? "" : p("trainType"), "type", p("type"))) {
				if (inArea(r, p("dqbh")) && inArea(r, p("qxbh")) && inPrice(r, "1".equals(p("trainType")) ? "fxPrice" : "plPrice")) rows.add(r);
			}
			return ok(out(page(sortBy(rows, "1".equals(p("trainType")) ? "fxPrice" : "plPrice"))));
		}
		case "getCoachInfoList": {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject c : store.table("coaches")) {
				if (str(c, "ciName").contains(p("name")) && inArea(c, p("dqbh")) && inArea(c, p("qxbh")) && inPrice(c, "price")) rows.add(rated(c, str(c, "ciIdentifyNum"), "2"));
			}
			return ok(out(page(sortBy(rows, "price"))));
		}
		case "getSchInfoListNew": {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject s : store.table("schools")) {
				if (str(s, "jxmc").contains(p("name")) && inArea(s, p("dqbh")) && inArea(s, p("qxbh")) && inPrice(s, "price")) rows.add(school(s));
			}
			return ok(out(page(sortBy(rows, "price"))));
		}
		case "getSchInfoListByTujian": {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject s : store.table("schools")) {
				if (inArea(s, p("dqbh"))) rows.add(school(s));
			}
			sort(rows, "star", true);
			if (distance(rows.isEmpty() ? null : rows.get(0)).length() > 0) sort(rows, "distance", false);
			return ok(out(rows.subList(0, Math.min(5, rows.size()))));
		}
		case "getSchInfoById": {
			JsonObject s = store.find("schools", "id", p("id"));
			if (s == null) return fail("该驾校不存在");
			s.addProperty("watch", String.valueOf(num(str(s, "watch")) + 1));
			return ok(out(school(s)));
		}
		case "getMySchInfo": {
			JsonObject s = store.find("schools", "jxbh", p("jxbh"));
			return s == null ? fail("该驾校不存在") : ok(out(school(s)));
		}
		case "getCoachInfoById": {
			JsonObject c = store.find("coaches", "id", p("id"));
			if (c == null) return fail("该教练不存在");
			c.addProperty("watch", String.valueOf(num(str(c, "watch")) + 1));
			return ok(out(rated(c, str(c, "ciIdentifyNum"), "2")));
		}
		case "getMyCoachInfosNew": {
			JsonObject s = student(p("sfzhm"));
			if (s == null) return fail("该学员不存在");
			JsonArray coaches = new JsonArray();
			for (JsonObject c : store.table("coaches")) {
				String id = str(c, "ciIdentifyNum");
				if (id.equals(str(s, "lljlbh")) || id.equals(str(s, "sjjlbh"))) {
					coaches.add(row("ID", str(c, "id"), "NAME", str(c, "ciName"), "SFZHM", id, "SEX", str(c, "sex"), "MOBILE", str(c, "ciMobile"), "CARTYPE", str(c, "carType"),
							"SCHOOLNAME", str(c, "ciSchoolName"), "STAR", str(rated(c, id, "2"), "star"), "HEADIMG", str(c, "headImg"), "PHOTO", str(c, "photo")));
				}
			}
			return ok(coaches);
		}
		// ---- evaluations, feedback, suggestions ----
		case "getSchOrCoachEvaluates": {
			JsonArray rows = new JsonArray();
			for (JsonObject e : page(sort(store.where("evaluations", "bpjr", p("bpjr"), "type", p("type")), "PJSJ", true))) {
				JsonObject s = student(str(e, "sfzhm"));
				rows.add(row("PJCONTENT", str(e, "content"), "HEADIMG", str(s, "headImg"), "POINTNUM", str(e, "pointNum"), "STAR", star(e), "NAME", s == null ? str(e, "sfzhm") : str(s, "xm"), "PJSJ", str(e, "PJSJ")));
			}
			return ok(rows);
		}
		case "getSchOrCoachEvaluate":
			return ok(rated(new JsonObject(), p("user"), p("type")));
		case "getMyEvaluate": {
			JsonArray rows = new JsonArray();
			for (JsonObject e : sort(store.where("evaluations", "sfzhm", p("sfzhm"), "type", p("type")), "PJSJ", true)) {
				rows.add(row("content", str(e, "content"), "score", star(e), "image", str(student(p("sfzhm")), "headImg"), "time", str(e, "PJSJ"), "bpjr", str(e, "bpjr")));
			}
			return ok(rows);
		}
		case "saveEvaluate": {
			if (p("content").trim().length() == 0) return fail("请输入评价内容");
			store.insert("evaluations", "id", row("sfzhm", p("sfzhm"), "bpjr", p("bpjr"), "type", p("type"), "content", p("content"), "serviceStar", p("serviceStar"),
					"siteStar", p("siteStar"), "teachStar", p("teachStar"), "tollStar", p("tollStar"), "pointNum", "0", "PJSJ", now("yyyy-MM-dd HH:mm:ss")));
			return ok("评价成功");
		}
		case "uploadAppQuestion": {
			if (p("content").trim().length() == 0) return fail("请输入问题内容");
			store.insert("appQuestions", "ID", row("JXBH", p("jxbh"), "USER", p("user"), "USERNAME", p("userName"), "MOBILE", p("mobile"), "CONTENT", p("content"), "REPLYCONTENT", "",
					"REPLYTIME", "", "CRDATE", now("yyyy-MM-dd HH:mm:ss")));
			return ok("提交成功");
		}
		case "getAppQuestionsByJxbh":
			return ok(out(page(sort(store.where("appQuestions", "JXBH", p("jxbh")), "CRDATE", true))));
		case "uploadSuggestInfo": {
			if (p("content").trim().length() == 0) return fail("请输入建议内容");
			store.insert("suggestions", "ID", row("TITLE", p("title"), "ANSWERCONTENT", p("content"), "ANSWERTIME", now("yyyy-MM-dd HH:mm:ss"), "TYPE", p("type"), "SOURCE", p("source"),
					"TEL", p("tel"), "_user", p("user"), "_fromUser", p("fromUser"), "FROMUSERNAME", p("fromUserName"), "REPLYCONTENT", "", "REPLYTIME", "", "REPLYUSER", ""));
			return ok("提交成功，感谢您的建议");
		}
		case "getMySuggestReply":
			return ok(out(sort(store.where("suggestions", "_fromUser", need(p("sfzhm"))), "ANSWERTIME", true)));
		// ---- enrolment ----
		case "uploadStuSignInfo": {
			if (p("name").length() == 0 || p("zjhm").length() == 0 || p("mobile").length() == 0) return fail("请填写完整的报名信息");
			if (store.find("smsCodes", "loginCode", p("zjhm"), "tel", p("mobile"), "code", p("code")) == null) return reply("2", new JsonPrimitive("验证码错误"));
			if (store.find("enrollments", "zjhm", p("zjhm"), "jxbh", p("jxbh")) != null) return reply("3", new JsonPrimitive("您已报名该驾校，请勿重复报名"));
			store.insert("enrollments", "id", row("name", p("name"), "zjlx", p("zjlx"), "zjhm", p("zjhm"), "pxcx", p("pxcx"), "lxdz", p("lxdz"), "mobile", p("mobile"), "tel", p("tel"),
					"jxbh", p("jxbh"), "jxmc", p("jxmc"), "source", p("source"), "crdate", now("yyyy-MM-dd HH:mm:ss")));
			return ok("报名成功，驾校将尽快与您联系");
		}
		// ---- plans and reservations ----
		case "getPlanInfosNew": {
			JsonArray rows = new JsonArray();
			for (JsonObject plan : page(plans(p("taskTime"), p("account")))) {
				JsonObject r = out(plan);
				JsonObject mine = store.find("reservations", "TASKID", str(plan, "ID"), "USER", p("sfzhm"));
				r.addProperty("PI_HAV_NUM", String.valueOf(booked(plan)));
				r.addProperty("STATUS", mine == null ? "-1" : str(mine, "STATUS"));
				rows.add(r);
			}
			return ok(rows);
		}
		case "getPlanInfos": {
			JsonArray rows = new JsonArray();
			for (JsonObject plan : page(plans(p("taskTime"), p("account")))) {
				rows.add(row("id", str(plan, "ID"), "user", str(plan, "TEACH_ID"), "title", str(plan, "TITLE"), "content", str(plan, "CONTENT"), "timeId", str(plan, "TIMEID"),
						"num", str(plan, "PI_NUM"), "havNum", String.valueOf(booked(plan)), "crDate", str(plan, "TASKTIME"), "tel", str(plan, "TEL"), "taskTime", str(plan, "TASKTIME"),
						"userName", str(plan, "USERNAME"), "km", str(plan, "KM"), "times", str(plan, "TIMES")));
			}
			return ok(rows);
		}
		case "saveReserveInfo": {
			JsonObject plan = store.find("plans", "ID", p("taskId"));
			if (plan == null) return fail("该计划不存在");
			if (store.find("reservations", "TASKID", p("taskId"), "USER", p("user")) != null) return fail("您已预约该时段");
			if (booked(plan) >= num(str(plan, "PI_NUM"))) return fail("该时段已约满");
			store.insert("reservations", "ID", row("TASKID", p("taskId"), "USER", p("user"), "USERNAME", p("userName"), "USERTEL", p("userTel"), "TIMEID", p("timeId"),
					"RESERVETIME", p("reserveTime"), "STATUS", "2", "REASON", "", "CRDATE", now("yyyy-MM-dd HH:mm:ss")));
			return ok("预约成功");
		}
		case "deleteReserveInfo":
			return store.delete("reservations", "TASKID", need(p("id"))) == 0 ? fail("预约记录不存在") : ok("取消预约成功");
		case "getMyReserveInfo": {
			JsonArray rows = new JsonArray();
			for (JsonObject r : page(sort(store.where("reservations", "USER", need(p("user")), "STATUS", p("status")), "CRDATE", true))) {
				JsonObject plan = store.find("plans", "ID", str(r, "TASKID"));
				rows.add(row("ID", str(r, "ID"), "TITLE", str(plan, "TITLE"), "CONTENT", str(plan, "CONTENT"), "COACHNAME", str(plan, "USERNAME"), "RESERVETIME", str(r, "RESERVETIME"),
						"STATUS", str(r, "STATUS"), "REASON", str(r, "REASON")));
			}
			return ok(rows);
		}
		case "getMyYuyueInfos":
			return ok(out(store.where("yuyue", "SFZMHM", need(p("sfzhm")), "KSKM", p("subject"))));
		// ---- sign-in, training records, teaching logs ----
		case "getStuSignDetail": {
			JsonArray rows = new JsonArray();
			for (JsonObject sign : sort(store.where("signs", "_sfzhm", need(p("sfzhm"))), "SS_TIME", false)) {
				if (!digits(str(sign, "SS_CRDATE")).equals(digits(p("crDate")))) continue;
				JsonObject r = out(sign);
				r.addProperty("HEADIMG", str(student(p("sfzhm")), "headImg"));
				rows.add(r);
			}
			return ok(rows);
		}
		case "uploadStuSignInOut":
			// the app sends no date or time: the sign-in is stamped when it is stored
			store.insert("signs", "ID", row("_sfzhm", p("sfzhm"), "SS_NAME", p("name"), "SS_ADDRESS", p("address"), "SS_TYPE", p("type"), "SS_CRDATE", now("yyyy-MM-dd"),
					"SS_TIME", now("HH:mm:ss")));
			return ok("2".equals(p("type")) ? "签退成功" : "签到成功");
		case "uploadMoreTrainRecord": {
			int added = 0;
			for (String record : TripleDesCipher.decrypt(p("trainRecord")).split(";")) {
				String[] f = record.split(",");
				if (f.length < 4 || store.find("trainRecords", "_student", f[0], "STARTTIME", f[1]) != null) continue;
				store.table("trainRecords").add(row("_student", f[0], "_sfzmhm", p("sfzmhm"), "STARTTIME", f[1], "ENDTIME", f[2], "TOTALTIME", f[3], "TRAINSUBJECT", "1"));
				added++;
			}
			return ok("成功上传" + added + "条学时记录");
		}
		case "getXmTrainInfo": {
			// 训练项目分组：1 科目一（1），2 科目二（2、3），3 科目三（4、5）
			List<String> subjects = Arrays.asList(new String[][] { {}, { "1" }, { "2", "3" }, { "4", "5" } }[(int) Math.min(3, Math.max(0, num(p("trainSubject"))))]);
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject r : store.where("trainRecords", "_student", need(p("student")))) {
				if (subjects.contains(str(r, "TRAINSUBJECT"))) rows.add(r);
			}
			return ok(out(sort(rows, "STARTTIME", false)));
		}
		case "getKmyStutus": {
			JsonObject s = store.find("students", "outId", p("student"));
			if (s == null) return fail("该学员不存在");
			long minutes = 0;
			for (JsonObject r : store.where("trainRecords", "_student", p("student"), "TRAINSUBJECT", "1")) {
				minutes += num(str(r, "TOTALTIME"));
			}
			return ok(row("realTime", String.valueOf(minutes * 60), "needTime", str(s, "_needTime")));
		}
		case "getTeachTypes":
			return ok(out(store.where("teachTypes", "SUBJECT", p("subject"), "TYPE", p("type"))));
		case "getMyTeachLogs":
			return ok(out(page(sort(store.where("teachLogs", "USERNAME", need(p("queryValue"))), "TEACHTIME", true))));
		// ---- exam scores and the question bank ----
		case "saveStuScore": {
			long seconds = Math.max(0, (time(p("endDate")) - time(p("startDate"))) / 1000);
			JsonObject s = student(p("sfzmhm"));
			store.insert("examScores", "ID", row("jxbh", p("jxbh"), "userSfzhm", p("sfzmhm"), "userName", p("userName"), "kskm", p("km"), "socre", p("score"), "startDate", p("startDate"),
					"endDate", p("endDate"), "crdate", now("yyyy-MM-dd HH:mm:ss"), "source", p("source"), "_dqbh", str(s, "dqbh"), "EI_USERNAME", p("userName"),
					"EI_TOTAL_TIME", String.valueOf(seconds), "EI_SOCRE", p("score")));
			return ok("成绩上传成功");
		}
		case "myScore":
			return ok(out(page(sort(store.where("examScores", "userSfzhm", need(p("loginCode")), "kskm", p("subject")), "crdate", true))));
		case "scoreRank": {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject r : store.where("examScores", "kskm", "0".equals(p("subject")) ? "" : p("subject"))) {
				if (str(r, "_dqbh").startsWith(p("dqbh").replaceAll("0+$", ""))) rows.add(r);
			}
			sort(rows, "EI_TOTAL_TIME", false);
			return ok(out(page(sort(rows, "EI_SOCRE", true))));
		}
		case "checkQuestionIsUpdate": {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject q : store.table("questionUpdates")) {
				if (num(str(q, "version")) > num(p("version"))) rows.add(q);
			}
			return rows.isEmpty() ? reply("-1", new JsonPrimitive("题库已是最新")) : ok(out(sort(rows, "version", true)));
		}
		case "saveFavQuestion":
			if (store.find("questionMarks", "qId", p("qId"), "loginCode", p("loginCode"), "type", p("type")) == null) {
				store.table("questionMarks").add(row("qId", p("qId"), "loginCode", p("loginCode"), "type", p("type"), "source", p("source"), "subject", p("subject")));
			}
			return ok("保存成功");
		case "deleteFav":
			return store.delete("questionMarks", "qId", need(p("id")), "loginCode", need(p("loginCode")), "type", p("type")) == 0 ? fail("记录不存在") : ok("删除成功");
		case "getQuestionComments": {
			List<JsonObject> rows = sort(store.where("questionComments", "_qid", need(p("id"))), "date", true);
			return ok(out(page(sort(rows, "upNum", true))));
		}
		case "saveQuestionComment":
			if (p("desc").trim().length() == 0) return fail("请输入评论内容");
			store.insert("questionComments", "id", row("_qid", p("qid"), "desc", p("desc"), "name", p("name"), "_loginCode", p("loginCode"), "_type", p("type"),
					"date", now("yyyy-MM-dd HH:mm:ss"), "upNum", "0", "_voters", ""));
			return ok("评论成功");
		case "saveQuestionLssue":
			if (p("desc").trim().length() == 0) return fail("请输入纠错内容");
			store.insert("questionIssues", "id", row("qid", p("qid"), "desc", p("desc"), "name", p("name"), "loginCode", p("loginCode"), "type", p("type"), "date", now("yyyy-MM-dd HH:mm:ss")));
			return ok("提交成功，感谢您的反馈");
		case "updateQuestionUpOrDwon": {
			JsonObject c = store.find("questionComments", "id", p("cid"));
			if (c == null) return fail("该评论不存在");
			List<String> voters = new ArrayList<String>(Arrays.asList(str(c, "_voters").split(",")));
			if (voters.contains(p("user"))) return fail("您已赞过该评论");
			voters.add(p("user"));
			c.addProperty("_voters", String.join(",", voters));
			c.addProperty("upNum", String.valueOf(num(str(c, "upNum")) + 1));
			return ok("点赞成功");
		}
		case "getQuestionVedios": {
			JsonArray rows = new JsonArray();
			for (JsonObject v : page(store.where("videos", "_type", p("type"), "_chapterId", p("chapterId")))) {
				rows.add(out(v));
			}
			return ok(rows);
		}
		// ---- community ----
		case "getTopicInfos": {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject t : store.where("topics", "TI_TYPE", p("type"), "_groupId", p("groupId"), "_childGroupId", p("childGroupId"))) {
				rows.add(t);
			}
			return ok(topics(page(topicOrder(rows)), p("crUser")));
		}
		case "getTopicByJxbh":
			return ok(topics(page(topicOrder(store.where("topics", "_jxbh", need(p("jxbh"))))), ""));
		case "getTopicByUser":
			return ok(topics(page(topicOrder(store.where("topics", "TI_CRUSER", need(p("user"))))), p("user")));
		case "getTopicInfo": {
			JsonObject t = store.find("topics", "ID", p("id"));
			if (t == null) return fail("该话题不存在");
			t.addProperty("READNUM", String.valueOf(num(str(t, "READNUM")) + 1));
			return ok(topics(Arrays.asList(t), p("user")).get(0));
		}
		case "getTopicComments":
			return ok(out(page(sort(store.where("comments", "TOPICID", need(p("topicId"))), "ADDTIME", false))));
		case "getTopicPoints":
			return ok(out(sort(store.where("points", "TOPICID", need(p("topicId"))), "CRDATE", true)));
		case "uploadTopicPoint": {
			if (store.find("topics", "ID", p("topicId")) == null) return fail("该话题不存在");
			if (store.find("points", "TOPICID", p("topicId"), "USER", p("user")) != null) return fail("您已赞过该话题");
			JsonObject s = student(p("user"));
			store.table("points").add(row("TOPICID", p("topicId"), "USER", p("user"), "XM", s == null ? p("user") : str(s, "xm"), "HEADIMG", str(s, "headImg"), "CRDATE", now("yyyy-MM-dd HH:mm:ss")));
			return ok("点赞成功");
		}
		case "deleteTopicPoint":
			return store.delete("points", "TOPICID", need(p("topicId")), "USER", need(p("user"))) == 0 ? fail("您还未赞过该话题") : ok("取消点赞成功");
		case "uploadTopicComment": {
			if (p("content").length() == 0) return fail("评论内容不能为空");
			if (store.find("topics", "ID", p("topicId")) == null) return fail("该话题不存在");
			JsonObject s = student(p("user"));
			String name = s == null ? p("user") : str(s, "xm"), time = now("yyyy-MM-dd HH:mm:ss");
			store.insert("comments", "ID", row("TOPICID", p("topicId"), "CONTENT", p("content"), "TYPE", p("type"), "CRUSER", p("user"), "STUNAME", name, "NAME", name, "XM", name,
					"HEADIMG", str(s, "headImg"), "REPLYUSER", p("replyUser"), "ADDTIME", time, "CRDATE", time));
			return ok("评论成功");
		}
		case "uploadTopicImg": {
			if (store.find("students", "id", p("id")) == null) return fail("该学员不存在");
			if (p("image").length() == 0) return fail("图片不能为空");
			String path = "upload/topic/" + p("id") + "_" + System.currentTimeMillis() + "_" + store.uploads.size() + ".png";
			store.uploads.put(path, Base64.getMimeDecoder().decode(p("image")));
			return ok(path);
		}
		case "uploadTopicInfo": {
			if (p("content").trim().length() == 0 && p("pictures").length() == 0) return fail("内容不能为空");
			JsonObject s = student(p("user"));
			JsonObject school = s == null ? null : store.find("schools", "jxbh", str(s, "jxbh"));
			store.insert("topics", "ID", row("TI_CRUSER", p("user"), "TI_CRUSERNAME", s == null ? p("user") : str(s, "xm"), "HEADIMG", str(s, "headImg"), "CONTENT", p("content"),
					"PICTURES", p("pictures"), "CITY", str(s, "dqmc"), "JXMC", str(s, "jxmc"), "_jxbh", str(s, "jxbh"), "_area", str(school, "_area"), "_groupId", p("groupId"),
					"_childGroupId", p("childGroupId"), "TI_TYPE", p("type"), "_score", p("score"), "_moodId", p("moodId"), "TI_CRDATE", now("yyyy-MM-dd HH:mm:ss"),
					"TI_IS_FINISH", "0", "ISTOP", "0", "READNUM", "0"));
			return ok("发布成功");
		}
		case "deleteTopicInfo": {
			if (store.delete("topics", "ID", need(p("commentId"))) == 0) return fail("该话题不存在");
			for (String table : new String[] { "comments", "points", "favs", "reports" }) {
				store.delete(table, "TOPICID", p("commentId"));
			}
			return ok("删除成功");
		}
		case "uploadTopicFav":
			if (store.find("topics", "ID", p("topicId")) == null) return fail("该话题不存在");
			if (store.find("favs", "TOPICID", p("topicId"), "USER", p("user")) != null) return fail("您已收藏过该话题");
			store.table("favs").add(row("TOPICID", p("topicId"), "USER", p("user"), "CRDATE", now("yyyy-MM-dd HH:mm:ss")));
			return ok("收藏成功");
		case "deleteMyTopicFav":
			return store.delete("favs", "TOPICID", need(p("topicId")), "USER", need(p("user"))) == 0 ? fail("您还未收藏该话题") : ok("取消收藏成功");
		case "uploadTopicReportInfo":
			if (store.find("topics", "ID", p("topicId")) == null) return fail("该话题不存在");
			store.table("reports").add(row("TOPICID", p("topicId"), "TYPE", p("type"), "USER", p("user"), "CRDATE", now("yyyy-MM-dd HH:mm:ss")));
			return ok("举报成功，我们会尽快处理");
		case "getMyTopicFavs": {
			JsonArray rows = new JsonArray();
			for (JsonObject fav : page(sort(store.where("favs", "USER", need(p("user"))), "CRDATE", true))) {
				JsonObject t = store.find("topics", "ID", str(fav, "TOPICID"));
				if (t != null) rows.add(row("ID", str(t, "ID"), "CONTENT", str(t, "CONTENT"), "GROUPNAME", groupName(t)));
			}
			return ok(rows);
		}
		case "getTopicInfosByChildGroupIdByType": {
			JsonArray rows = new JsonArray();
			for (int child = 0; child <= 5; child++) {
				rows.add(row("CHILDGROUPID", String.valueOf(child), "NUM", String.valueOf(store.where("topics", "TI_TYPE", "2", "_childGroupId", String.valueOf(child)).size())));
			}
			return ok(rows);
		}
		case "getCurrentTopicTj": {
			long reads = 0;
			for (JsonObject t : store.table("topics")) {
				reads += num(str(t, "READNUM"));
			}
			return ok(row("COMMENTNUM", String.valueOf(store.table("comments").size()), "READNUM", String.valueOf(reads), "TOPICNUM", String.valueOf(store.table("topics").size()),
					"ZB", String.valueOf(store.where("topics", "TI_TYPE", "3").size()), "WD", String.valueOf(store.where("topics", "TI_TYPE", "4").size())));
		}
		case "getMyMessagesOnFavAndPoints": {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject t : store.where("topics", "TI_CRUSER", need(p("user")))) {
				for (JsonObject c : store.where("comments", "TOPICID", str(t, "ID"))) {
					if (!str(c, "CRUSER").equalsIgnoreCase(p("user"))) rows.add(row("TYPE", "1", "NAME", str(c, "STUNAME"), "XM", str(c, "STUNAME"), "CONTENT", str(c, "CONTENT"), "HEADIMG", url(base + "/doc/", str(c, "HEADIMG")), "TOPICID", str(t, "ID"), "CRDATE", str(c, "ADDTIME")));
				}
				for (JsonObject pt : store.where("points", "TOPICID", str(t, "ID"))) {
					if (!str(pt, "USER").equalsIgnoreCase(p("user"))) rows.add(row("TYPE", "2", "NAME", str(pt, "XM"), "XM", str(pt, "XM"), "CONTENT", str(t, "CONTENT"), "HEADIMG", url(base + "/doc/", str(pt, "HEADIMG")), "TOPICID", str(t, "ID"), "CRDATE", str(pt, "CRDATE")));
				}
			}
			return ok(out(page(sort(rows, "CRDATE", true))));
		}
		case "getMessageInfos": {
			JsonArray rows = out(page(sort(store.where("messages", "_user", need(p("user")), "_msgType", p("msgType"), "_userType", p("userType")), "CRDATE", true)));
			for (JsonElement m : rows) {
				m.getAsJsonObject().addProperty("HEADIMG", url(base + "/doc/", str(m.getAsJsonObject(), "HEADIMG")));
			}
			return ok(rows);
		}
		// ---- news, headlines, ads ----
		case "getNewsItemByPidAndType":
			return ok(out(sort(store.where("newsItems", "PID", need(p("pid")), "_type", p("type")), "ID", false)));
		case "getNewsInfoByItemId":
			return ok(news(store.where("news", "_itemId", need(p("itemId")))));
		case "getNewsInfoByJxbh":
			return ok(news(store.where("news", "_jxbh", need(p("jxbh")))));
		case "getNewsInfo": {
			JsonObject n = store.find("news", "ID", p("newsId"));
			if (n == null) return fail("该新闻不存在");
			n.addProperty("READNUM", String.valueOf(num(str(n, "READNUM")) + 1));
			return ok(url(base + "/doc/", str(n, "HTML")));
		}
		case "getTopicNews": {
			JsonArray rows = new JsonArray();
			// 头条是标为 _headline 的新闻, 详情页用同一 ID 调 getNewsInfo
			for (JsonObject n : page(sort(store.where("news", "_headline", "1"), "ADDTIME", true))) {
				rows.add(row("ID", str(n, "ID"), "TITLE", str(n, "TITLE"), "IMG", url(base + "/doc/", str(n, "IMGPATH")), "READNUM", str(n, "READNUM"), "CRDATE", str(n, "ADDTIME")));
			}
			return ok(rows);
		}
		case "getAppAds": {
			JsonArray rows = new JsonArray();
			for (JsonObject ad : store.where("ads", "_type", p("type"), "_location", p("location"))) {
				JsonObject r = out(ad);
				r.addProperty("IMG", url(base + "/doc/", str(ad, "IMG")));
				rows.add(r);
			}
			return ok(rows);
		}
		default:
			return null;
		}
	}

	// ---- replies ----

	static String reply(String code, JsonElement body) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.add("body", body);
		return o.toString();
	}

	private static String ok(JsonElement body) {
		return reply("0", body);
	}

	private static String ok(String message) {
		return reply("0", new JsonPrimitive(message));
	}

	static String fail(String message) {
		return reply("1", new JsonPrimitive(message));
	}

	// ---- request and row helpers ----

	/** A request property ("" when absent or sent as null). */
	private String p(String name) {
		String value = req.get(name);
		return value == null ? "" : value;
	}

	/** A filter value that must be given: an empty one matches no row. */
	private static String need(String value) {
		return value.length() == 0 ? "\u0000" : value;
	}

	static JsonObject row(String... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			o.addProperty(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
		}
		return o;
	}

	/** The student with this ID number (the app upper-cases its last letter, so case is ignored). */
	private JsonObject student(String sfzmhm) {
		for (JsonObject s : store.table("students")) {
			if (sfzmhm != null && sfzmhm.length() > 0 && str(s, "sfzmhm").equalsIgnoreCase(sfzmhm)) return s;
		}
		return null;
	}

	private List<JsonObject> page(List<JsonObject> rows) {
		int size = (int) num(p("pageSize")), current = (int) Math.max(1, num(p("currentPage")));
		if (!"1".equals(p("isPage")) || size <= 0) return rows;
		int from = (current - 1) * size;
		return from >= rows.size() ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** sortType 1 price, 2 rating, 3 popularity; sort 1 ascending, 2 descending. */
	private List<JsonObject> sortBy(List<JsonObject> rows, String priceField) {
		String field = "1".equals(p("sortType")) ? priceField : "3".equals(p("sortType")) ? "watch" : "star";
		return sort(rows, field, !"1".equals(p("sort")));
	}

	/** Area codes are prefixes of each other (province 35.., city 3502.., district 350203). */
	private static boolean inArea(JsonObject row, String code) {
		String prefix = code.replaceAll("0+$", "");
		return code.length() == 0 || str(row, "_area").startsWith(prefix.length() < 2 ? code : prefix);
	}

	private boolean inPrice(JsonObject row, String field) {
		long price = num(str(row, field));
		return (p("starPrice").length() == 0 || price >= num(p("starPrice"))) && (p("endPrice").length() == 0 || price <= num(p("endPrice")));
	}

	private static String digits(String s) {
		return s.replaceAll("[^0-9]", "");
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	private static long time(String s) {
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "HH:mm:ss" }) {
			try {
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(s).getTime();
			} catch (Exception e) {
				// next pattern
			}
		}
		return num(s);
	}

	/** A path relative to a base URL becomes absolute; full URLs stay. */
	private static String url(String prefix, String path) {
		return path.length() == 0 || path.startsWith("http") ? path : prefix + path;
	}

	// ---- computed fields ----

	/** The mean of the kinds of star given; 0 is not rated (the app sends 0 for a row it hides). */
	private static String star(JsonObject evaluation) {
		double sum = 0;
		int n = 0;
		for (String field : new String[] { "serviceStar", "siteStar", "teachStar", "tollStar" }) {
			if (num(str(evaluation, field)) > 0) {
				sum += num(str(evaluation, field));
				n++;
			}
		}
		return String.format(Locale.US, "%.1f", n == 0 ? 0 : sum / n);
	}

	/** A copy with the rating averages (star, count and each kind of star) of bpjr's evaluations. */
	private JsonObject rated(JsonObject row, String bpjr, String type) {
		JsonObject r = row.deepCopy();
		List<JsonObject> evaluations = store.where("evaluations", "bpjr", need(bpjr), "type", type);
		double total = 0;
		for (String field : new String[] { "serviceStar", "siteStar", "teachStar", "tollStar" }) {
			double sum = 0;
			int n = 0;
			for (JsonObject e : evaluations) {
				if (num(str(e, field)) > 0) {
					sum += num(str(e, field));
					n++;
				}
			}
			r.addProperty(field, String.format(Locale.US, "%.1f", n == 0 ? 0 : sum / n));
		}
		for (JsonObject e : evaluations) {
			total += Double.parseDouble(star(e));
		}
		r.addProperty("star", String.format(Locale.US, "%.1f", evaluations.isEmpty() ? 0 : total / evaluations.size()));
		r.addProperty("count", String.valueOf(evaluations.size()));
		return r;
	}

	private JsonObject school(JsonObject s) {
		JsonObject r = rated(s, str(s, "jxbh"), "1");
		r.addProperty("distance", distance(s));
		return r;
	}

	/** Kilometres from the request's lng/lat to the row's _lng/_lat; "" without a position. */
	private String distance(JsonObject row) {
		double lng = Double.parseDouble("0" + p("lng").replaceAll("[^0-9.]", "")), lat = Double.parseDouble("0" + p("lat").replaceAll("[^0-9.]", ""));
		if (row == null || lng == 0 || lat == 0) return "";
		double dLat = Math.toRadians(Double.parseDouble(str(row, "_lat")) - lat), dLng = Math.toRadians(Double.parseDouble(str(row, "_lng")) - lng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(Double.parseDouble(str(row, "_lat")))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return String.format(Locale.US, "%.1f", 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	/** The coach's plans of a day (taskTime "yyyy-MM-dd"; other forms match the TIMES label), by time slot. */
	private List<JsonObject> plans(String taskTime, String account) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject plan : store.where("plans", "TEACH_ID", need(account))) {
			if (taskTime.length() == 0 || digits(str(plan, "TASKTIME")).startsWith(digits(taskTime)) && digits(taskTime).length() > 0 || str(plan, "TIMES").contains(taskTime)) {
				rows.add(plan);
			}
		}
		return sort(rows, "TIMEID", false);
	}

	/** Reservations of a plan that are not refused. */
	private int booked(JsonObject plan) {
		int n = 0;
		for (JsonObject r : store.where("reservations", "TASKID", str(plan, "ID"))) {
			if (!"0".equals(str(r, "STATUS"))) n++;
		}
		return n;
	}

	private String groupName(JsonObject topic) {
		return str(store.find("groups", "ID", str(topic, "_groupId")), "NAME");
	}

	/** Pinned first, then newest first. */
	private static List<JsonObject> topicOrder(List<JsonObject> rows) {
		return sort(sort(rows, "TI_CRDATE", true), "ISTOP", true);
	}

	/** Topics with their counts and the user's like/favourite flags. */
	private JsonArray topics(List<JsonObject> rows, String user) {
		JsonArray array = new JsonArray();
		for (JsonObject t : rows) {
			JsonObject r = out(t);
			String id = str(t, "ID");
			String points = String.valueOf(store.where("points", "TOPICID", id).size());
			r.addProperty("GROUPNAME", groupName(t));
			r.addProperty("COMMENTNUM", String.valueOf(store.where("comments", "TOPICID", id).size()));
			r.addProperty("POINTNUM", points);
			r.addProperty("POINTNUMFROM", points);
			r.addProperty("ISPOINT", store.find("points", "TOPICID", id, "USER", user) == null ? "0" : "1");
			r.addProperty("ISFAV", store.find("favs", "TOPICID", id, "USER", user) == null ? "0" : "1");
			array.add(r);
		}
		return array;
	}

	/** News rows, newest first and paged, with the lower-case names some lists read. */
	private JsonArray news(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		for (JsonObject n : page(sort(rows, "ADDTIME", true))) {
			JsonObject r = out(n);
			r.addProperty("IMGPATH", url(base + "/doc/", str(n, "IMGPATH")));
			r.addProperty("id", str(n, "ID"));
			r.addProperty("title", str(n, "TITLE"));
			r.addProperty("addTime", str(n, "ADDTIME"));
			r.addProperty("from", str(n, "FROM"));
			array.add(r);
		}
		return array;
	}
}
