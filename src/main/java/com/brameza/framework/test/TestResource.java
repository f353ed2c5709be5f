/*
 * Prints, through the class log, the file-system path of the com/brameza/framework classpath
 * resource and the dotted package name rewritten with slashes, as a standalone check.
 */
package com.brameza.framework.test;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public class TestResource {
	protected static final Log log = LogFactory.getLog(TestResource.class);
	public static void main(String[] args) throws Exception {
		Resource r = new ClassPathResource("com/brameza/framework");
		log.info(r.getFile().getPath());
		String s = "com.brameza.framework";
		log.info(s.replaceAll("\\.", "/"));
	}


}
