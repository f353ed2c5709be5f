/*
 * Declares the lookups of functions by path and of menu entries by function id or entry id.
 */
package com.quavazo.wst.service;

import com.quavazo.wst.domain.WebXtgnb;
import com.quavazo.wst.domain.WebXtgncd;

public interface LoginService {

	/**
	 * @return the function whose url, upper-cased, is path, marked for the centre by
	 *         TermConfig.setWebXtgnb; null when none
	 */
	public WebXtgnb getWebXtgnb(String path, String center_num);

	/**
	 * Returns the menu entry whose gnid is the given function id.
	 */
	public WebXtgncd getXtgncdByGnid(Long gnid);

	public WebXtgncd getXtgncdById(Long id);
}
