/*
 * Mutable value object for user account data: sixteen String properties and two java.sql.Timestamp
 * properties, each with a plain getter and setter. Unlike the trimming setters in the other value
 * objects here, these setters store their argument exactly as passed, whitespace and null
 * included.
 */
package com.zalneno.base.vo;

import java.sql.Timestamp;

public class UserVO {
    /**
     * The underscore in the name carries into the accessors getUser_id and setUser_id, so
     * bean-style property lookups see this property as user_id.
     */
    private String user_id;

    private String login;

    private String password;

    private String question1;

    private String answer1;

    private String question2;

    private String answer2;

    private String email;

    private String mphone;

    private Timestamp createtime;

    private Timestamp modifytime;

    private String state;

    /**
     * These flag fields are Strings with no allowed set of values enforced here; any text, or
     * null, is accepted.
     */
    private String isapproveemail;

    private String isapprovemphone;

    private String isapprovename;

    private String siteid;

    private String org;

    private String usertype;

    public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String newUserId) {
		user_id = newUserId;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String newLogin) {
		login = newLogin;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * The password is held as given, with no trimming or other processing, so a trailing space
	 * stays part of the stored value.
	 */
	public void setPassword(String newPassword) {
		password = newPassword;
	}

	public String getQuestion1() {
		return question1;
	}

	public void setQuestion1(String newQuestion1) {
		question1 = newQuestion1;
	}

	public String getAnswer1() {
		return answer1;
	}

	public void setAnswer1(String newAnswer1) {
		answer1 = newAnswer1;
	}

	public String getQuestion2() {
		return question2;
	}

	public void setQuestion2(String newQuestion2) {
		question2 = newQuestion2;
	}

	public String getAnswer2() {
		return answer2;
	}

	public void setAnswer2(String newAnswer2) {
		answer2 = newAnswer2;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String newEmail) {
		email = newEmail;
	}

	public String getMphone() {
		return mphone;
	}

	public void setMphone(String newMphone) {
		mphone = newMphone;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	/**
	 * Timestamp is mutable, and the setter and getter pass the same object through, so changing a
	 * Timestamp after setting it also changes the value this object holds.
	 */
	public void setCreatetime(Timestamp newCreatetime) {
		createtime = newCreatetime;
	}

	public Timestamp getModifytime() {
		return modifytime;
	}

	public void setModifytime(Timestamp newModifytime) {
		modifytime = newModifytime;
	}

	public String getState() {
        return state;
    }

    public void setState(String newState) {
        state = newState;
    }

    public String getIsapproveemail() {
        return isapproveemail;
    }

    public void setIsapproveemail(String newIsapproveemail) {
        isapproveemail = newIsapproveemail;
    }

    public String getIsapprovemphone() {
        return isapprovemphone;
    }

    public void setIsapprovemphone(String newIsapprovemphone) {
        isapprovemphone = newIsapprovemphone;
    }

    public String getIsapprovename() {
        return isapprovename;
    }

    public void setIsapprovename(String newIsapprovename) {
        isapprovename = newIsapprovename;
    }

    public String getSiteid() {
		return siteid;
	}

	public void setSiteid(String newSiteid) {
		siteid = newSiteid;
	}

	public String getOrg() {
		return org;
	}

	public void setOrg(String newOrg) {
		org = newOrg;
	}

    /**
     * No default is assigned anywhere in the class, so this and every other property reads null
     * until its setter is called.
     */
    public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String newUsertype) {
		usertype = newUsertype;
	}
}
