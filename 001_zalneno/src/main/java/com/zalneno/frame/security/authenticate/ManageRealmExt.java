/*
 * Declares the extra lookups a realm must offer beyond ManageRealm: model reference URLs overall
 * and per user, a user's models, permissions overall and per user, a user's organisations, and one
 * organisation by number. CachingRealmExt implements it and also casts its delegate to it.
 */
package com.zalneno.frame.security.authenticate;

import com.sictech.co.content.ModelContent;
import com.sictech.co.content.OrgContent;

import ctais.services.authenticate.ManageRealm;
import ctais.services.authenticate.exceptions.BasicRealmException;

import java.io.Serializable;
import java.util.List;

public interface ManageRealmExt extends ManageRealm, Serializable {
	
	public List<String> getAllModelReferenceURLs() throws BasicRealmException;
	
	public List<String> getUserModelReferenceURLs(String userid) throws BasicRealmException;
	
	public List<ModelContent> getUserModels(String userid) throws BasicRealmException;

	public List<String> getUserPermissions(String userid) throws BasicRealmException;

	public List<String> getPermissions() throws BasicRealmException;

	public List<String> getUserOrgs(String userid) throws BasicRealmException;

	public OrgContent getOrg(String orgno) throws BasicRealmException;
}
