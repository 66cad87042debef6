/*
 * Carries the identity and organisation of the operator behind a request, copied from the HTTP
 * session, plus the time the object was built. Callers either build it from a servlet request,
 * which fills every field from session attributes, or use the no-argument constructor and fill the
 * fields through the setters.
 */
package com.zalneno.frame.request;

import java.sql.Timestamp;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class TranRequest {
	
	private String userid;
	private String username;
	private String login;
	private String tellerno;
	private String userorgid;
	private String userorgname;
	private String orgno;
	private String branchno;
	private String branchname;
	/**
	 * Set to the current time by the request constructor, and stays null with the no-argument
	 * constructor or when there is no session.
	 */
	private Timestamp operDate;
	
	public TranRequest() {
		
	}
	
	/**
	 * Passing false to getSession means no session is created here, so without one every field,
	 * operDate included, stays null. Each attribute is cast to String: an attribute of another
	 * type throws ClassCastException, while a missing attribute just leaves its field null.
	 */
	public TranRequest(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		if (session != null) {
			setUserid((String)session.getAttribute("userid"));
			setUsername((String)session.getAttribute("username"));
			setUserorgid((String)session.getAttribute("userorgid"));
			setUserorgname((String)session.getAttribute("userorgname"));
			setBranchno((String)session.getAttribute("branchno"));
			setBranchname((String)session.getAttribute("branchname"));
			setLogin((String)session.getAttribute("login"));
			setTellerno((String)session.getAttribute("tellerno"));
			setOperDate(new Timestamp(new Date().getTime()));
			setOrgno((String)session.getAttribute("orgno"));
		}
	}
	
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getTellerno() {
		return tellerno;
	}

	public void setTellerno(String tellerno) {
		this.tellerno = tellerno;
	}

	public String getUserorgid() {
		return userorgid;
	}
	public void setUserorgid(String userorgid) {
		this.userorgid = userorgid;
	}
	public String getUserorgname() {
		return userorgname;
	}
	public void setUserorgname(String userorgname) {
		this.userorgname = userorgname;
	}
	public String getOrgno() {
		return orgno;
	}
	public void setOrgno(String orgno) {
		this.orgno = orgno;
	}
	public String getBranchno() {
		return branchno;
	}
	public void setBranchno(String branchno) {
		this.branchno = branchno;
	}
	public String getBranchname() {
		return branchname;
	}
	public void setBranchname(String branchname) {
		this.branchname = branchname;
	}

	public Timestamp getOperDate() {
		return operDate;
	}
	public void setOperDate(Timestamp operDate) {
		this.operDate = operDate;
	}
}
