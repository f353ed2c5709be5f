/*
 * Answers LoginService through a QueryManager injected by setter, which must be set before any
 * call.
 */
package com.quavazo.wst.service.impl;

import com.brameza.framework.persistence.QueryManager;
import com.quavazo.config.TermConfig;
import com.quavazo.wst.domain.WebXtgnb;
import com.quavazo.wst.domain.WebXtgncd;
import com.quavazo.wst.service.LoginService;

import java.util.List;

/**
 * Menu lookups through the read-only queryManager, so the mark TermConfig puts on a function is
 * never written back.
 */
public class LoginServiceImpl implements LoginService {
	private QueryManager queryManager;

	public void setQueryManager(QueryManager queryManager) {
		this.queryManager = queryManager;
	}

	public WebXtgnb getWebXtgnb(String path, String center_num) {
		// path is compared with the upper-cased url, so callers must pass it in upper case; when
		// several rows match, only the first one returned is used.
		List list = queryManager.find("from WebXtgnb where upper(url) = ?", path);
		return list.isEmpty() ? null : TermConfig.setWebXtgnb((WebXtgnb) list.get(0), center_num);
	}

	public WebXtgncd getXtgncdByGnid(Long gnid) {
		List list = queryManager.find("from WebXtgncd where gnid = ?", gnid);
		return list.isEmpty() ? null : (WebXtgncd) list.get(0);
	}

	public WebXtgncd getXtgncdById(Long id) {
		// get returns null for an unknown id rather than a proxy.
		return (WebXtgncd) queryManager.get(WebXtgncd.class, id);
	}
}
