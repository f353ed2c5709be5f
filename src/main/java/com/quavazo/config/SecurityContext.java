/*
 * Fetches the SecurityConfig bean from the Spring web application context kept in the servlet
 * context.
 */
package com.quavazo.config;

import javax.servlet.ServletContext;

import org.springframework.web.context.support.WebApplicationContextUtils;

public class SecurityContext {

	/**
	 * @return the SecurityConfig bean of the web application context
	 */
	public static SecurityConfig getSecurityConfig(ServletContext servletContext) {
		// Throws IllegalStateException when no root context is registered.
		return WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext).getBean(SecurityConfig.class);
	}
}
