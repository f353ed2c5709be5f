/*
 * Static helpers that each build a fresh Cardpacslist and delegate to it, either for a center's
 * SystemType list or to pass a WebXtgnb to SiginWebXtgnb.
 */
package com.quavazo.config;

import com.quavazo.wst.domain.WebXtgnb;
import com.brameza.framework.aop.Cardpacslist;
import com.brameza.framework.aop.SystemType;

import java.util.ArrayList;
import java.util.List;

public class TermConfig {

	public static List<SystemType> getTermConfig(String center_num){
		List<SystemType> apptype=new ArrayList<SystemType>();
		// A null or empty center_num skips the lookup and returns the empty list.
		if(center_num!=null&&center_num.length()>0){
			Cardpacslist cp=new Cardpacslist();
			apptype=cp.getApptype(center_num);
		}
		return apptype;
	}
	public static WebXtgnb setWebXtgnb(WebXtgnb wt,String center_num){
		Cardpacslist   cp=new  Cardpacslist();
		return cp.SiginWebXtgnb(wt, center_num);
	}
}
