/*
 * Loads key/value settings once, in the constructor, and answers lookups from them afterwards.
 */
package com.brameza.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Settings read from the properties file at configPath, or from the one at tempConfigPath where
 * the first does not exist.
 */
public class SetSystemProperty {
	static final Log log = LogFactory.getLog(SetSystemProperty.class);
	private Properties props = new Properties();

	public SetSystemProperty(String configPath, String tempConfigPath) {
		// configPath is used only when it is not null and exists on disk; tempConfigPath gets no
		// existence check, so a missing one fails to open and is logged.
		String path = configPath != null && new File(configPath).exists() ? configPath : tempConfigPath;
		if (path == null) {
			return;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(path);
			props.load(is);
		} catch (IOException e) {
			// Load errors are logged, not thrown, which leaves props empty and makes getKeyValue
			// return null for every key.
			log.error(e.toString());
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				log.error(e.getMessage());
			}
		}
	}

	public String getKeyValue(String key) {
		return props.getProperty(key);
	}
}
