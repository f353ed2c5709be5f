/*
 * Decides whether a function's application type is allowed for an exam centre. The static block
 * loads apptype.properties once, when the class loads. getApptype splits the centre's entry on
 * commas into SystemType objects, and SiginWebXtgnb compares the function's apptype against that
 * list, overwriting it with "no" when it is absent. A missing file or a failed load leaves the
 * properties empty, so every centre then gets an empty list.
 */
package com.brameza.framework.aop;

import com.quavazo.wst.domain.WebXtgnb;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The application types of each exam centre, from the classpath file apptype.properties
 * (center_num=apptype,apptype).
 */
public class Cardpacslist {
	private static final Log log = LogFactory.getLog(Cardpacslist.class);
	/** read once: the filter asks on every request with a function row */
	private static final Properties props = new Properties();

	static {
		// getResourceAsStream gives null when the file is not on the classpath, and the null check
		// lets the class still load.
		InputStream is = Cardpacslist.class.getClassLoader().getResourceAsStream("apptype.properties");
		try {
			if (is != null) {
				props.load(is);
				is.close();
			}
		} catch (IOException e) {
			log.error(e.getMessage());
		}
	}

	public List<SystemType> getApptype(String center_num) {
		List<SystemType> list = new ArrayList<SystemType>();
		// A null centre yields an empty list without a lookup, because Properties rejects a null
		// key with NullPointerException.
		String types = center_num == null ? null : props.getProperty(center_num);
		if (types != null) {
			String apptypes[] = types.split(",");
			for (int i = 0; i < apptypes.length; i++) {
				// Blank pieces are dropped and the rest are trimmed, so the entry "1, ,2" gives
				// apptypes 1 and 2.
				if (apptypes[i].trim().length() > 0) {
					SystemType st = new SystemType();
					st.setApptype(apptypes[i].trim());
					list.add(st);
				}
			}
		}
		return list;
	}

	/**
	 * Marks wt "no" where its apptype is one the centre does not list.
	 */
	public WebXtgnb SiginWebXtgnb(WebXtgnb wt, String center_num) {
		// Null functions, functions with no apptype and ones already marked "no" come back
		// untouched, so a second call changes nothing.
		if (wt == null || wt.getApptype() == null || "no".equals(wt.getApptype())) {
			return wt;
		}
		List<SystemType> apptypes = getApptype(center_num);
		for (int i = 0; i < apptypes.size(); i++) {
			if (wt.getApptype().equals(apptypes.get(i).getApptype())) {
				return wt;
			}
		}
		// wt is changed in place as well as returned.
		wt.setApptype("no");
		return wt;
	}
}
