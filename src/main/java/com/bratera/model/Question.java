/*
 * Represents one question loaded from the local table together with the user's progress in a
 * practice or exam. The constructor takes the 22 stored columns. userOption, showedEvaluate and
 * notWrong are set later through setters and start as null, false and false. Objects move between
 * components either by Java serialization or as a Parcel, and the Parcel form carries all 25
 * fields, including those three.
 */
package com.bratera.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 题目: one row of the local question table, in its column order, plus the answer state of the
 * current practice or exam. answer is a bitmask: 16 A, 32 B, 64 C, 128 D.
 */
public class Question implements Serializable, Parcelable {

	/**
	 * Kept fixed so that serialized copies still load while the fields stay compatible; changing
	 * the field set can break older copies.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The Integer fields are only ever assigned from int constructor parameters. They are
	 * therefore never null, and the unboxing in writeToParcel cannot throw.
	 */
	private Integer id;
	private Integer subject;// 科目 1/4
	private Integer chapter;// 章节
	/**
	 * Bits combine for multiple choice. For example, A and C give 16 + 64 = 80, and 80 & 32 is 0,
	 * so B is not part of that answer.
	 */
	private int answer;
	private String question;
	private String explain;// 详解
	private String media;// 图片或视频
	private Integer mediaType;// 0 无, 1 图片, 2 视频
	private String optionA;
	private String optionB;
	private String optionC;
	private String optionD;
	private String kind;// 专项分类
	private Integer optionType;// 0 判断, 1 单选, 2 多选
	private int state;// 1 错题
	/**
	 * isdone is the stored int column, while userIsDone is a separate boolean. writeToParcel
	 * writes both, the boolean as 1 or 0.
	 */
	private int isdone;
	private int iscollect;
	private boolean userIsDone;
	private boolean isflag;// 模拟考试中答错
	private String carType;
	private String questionLabel;
	private int isexclude;

	private String userOption;// 用户所选
	private boolean showedEvaluate;
	private boolean notWrong;// 模拟考试中答对

	public Question(int id, int subject, int chapter, int answer, String question, String explain,
			String media, int mediaType, String optionA, String optionB, String optionC,
			String optionD, String kind, int optionType, int state, int isdone, int iscollect,
			boolean userIsDone, boolean isflag, String carType, String questionLabel, int isexclude) {
		super();
		this.id = id;
		this.subject = subject;
		this.chapter = chapter;
		this.answer = answer;
		this.question = question;
		this.explain = explain;
		this.media = media;
		this.mediaType = mediaType;
		this.optionA = optionA;
		this.optionB = optionB;
		this.optionC = optionC;
		this.optionD = optionD;
		this.kind = kind;
		this.optionType = optionType;
		this.state = state;
		this.isdone = isdone;
		this.iscollect = iscollect;
		this.userIsDone = userIsDone;
		this.isflag = isflag;
		this.carType = carType;
		this.questionLabel = questionLabel;
		this.isexclude = isexclude;
	}

	public Integer getId() {
		return id;
	}

	public int getAnswer() {
		return answer;
	}

	public String getQuestion() {
		return question;
	}

	public String getExplain() {
		return explain;
	}

	public String getMedia() {
		return media;
	}

	public Integer getMediaType() {
		return mediaType;
	}

	public String getOptionA() {
		return optionA;
	}

	public String getOptionB() {
		return optionB;
	}

	public String getOptionC() {
		return optionC;
	}

	public String getOptionD() {
		return optionD;
	}

	public Integer getOptionType() {
		return optionType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getIscollect() {
		return iscollect;
	}

	public void setIscollect(int iscollect) {
		this.iscollect = iscollect;
	}

	public boolean isUserIsDone() {
		return userIsDone;
	}

	public void setUserIsDone(boolean userIsDone) {
		this.userIsDone = userIsDone;
	}

	public void setIsflag(boolean isflag) {
		this.isflag = isflag;
	}

	public String getCarType() {
		return carType;
	}

	public String getUserOption() {
		return userOption;
	}

	public void setUserOption(String userOption) {
		this.userOption = userOption;
	}

	public boolean isShowedEvaluate() {
		return showedEvaluate;
	}

	public void setShowedEvaluate(boolean showedEvaluate) {
		this.showedEvaluate = showedEvaluate;
	}

	public boolean isNotWrong() {
		return notWrong;
	}

	public void setNotWrong(boolean notWrong) {
		this.notWrong = notWrong;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the 22 constructor fields in constructor-argument order, then the three session
		// fields. createFromParcel reads in exactly this order, so any added or moved field must
		// change both methods together.
		dest.writeInt(id);
		dest.writeInt(subject);
		dest.writeInt(chapter);
		dest.writeInt(answer);
		dest.writeString(question);
		dest.writeString(explain);
		dest.writeString(media);
		dest.writeInt(mediaType);
		dest.writeString(optionA);
		dest.writeString(optionB);
		dest.writeString(optionC);
		dest.writeString(optionD);
		dest.writeString(kind);
		dest.writeInt(optionType);
		dest.writeInt(state);
		dest.writeInt(isdone);
		dest.writeInt(iscollect);
		// Booleans go out as 1 or 0 and are read back with == 1, so any other int would read back
		// as false.
		dest.writeInt(userIsDone ? 1 : 0);
		dest.writeInt(isflag ? 1 : 0);
		dest.writeString(carType);
		dest.writeString(questionLabel);
		dest.writeInt(isexclude);
		dest.writeString(userOption);
		dest.writeInt(showedEvaluate ? 1 : 0);
		dest.writeInt(notWrong ? 1 : 0);
	}

	public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
		@Override
		public Question createFromParcel(Parcel source) {
			// Arguments are evaluated left to right, so these reads consume the Parcel in write
			// order. The three fields that are not constructor arguments are read after it.
			Question q = new Question(source.readInt(), source.readInt(), source.readInt(),
					source.readInt(), source.readString(), source.readString(), source.readString(),
					source.readInt(), source.readString(), source.readString(), source.readString(),
					source.readString(), source.readString(), source.readInt(), source.readInt(),
					source.readInt(), source.readInt(), source.readInt() == 1, source.readInt() == 1,
					source.readString(), source.readString(), source.readInt());
			q.userOption = source.readString();
			q.showedEvaluate = source.readInt() == 1;
			q.notWrong = source.readInt() == 1;
			return q;
		}

		@Override
		public Question[] newArray(int size) {
			return new Question[size];
		}
	};
}
