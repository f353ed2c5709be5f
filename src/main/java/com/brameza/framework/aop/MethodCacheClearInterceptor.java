/*
 * Spring after-returning advice that empties the whole Ehcache cache each time an advised method
 * returns without throwing; the cache comes through setCache.
 */
package com.brameza.framework.aop;

import java.lang.reflect.Method;

import net.sf.ehcache.Cache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.AfterReturningAdvice;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class MethodCacheClearInterceptor implements AfterReturningAdvice,InitializingBean {
	private static final Log log = LogFactory.getLog(MethodCacheClearInterceptor.class);
	private Cache cache;
	
	public void setCache(Cache cache) {
		this.cache = cache;
	}
	   
	public void afterReturning(Object returnValue, Method method, Object[] args, Object target)throws Throwable {
		log.info("call clear cache");
		cache.removeAll();
	}

	public void afterPropertiesSet() throws Exception {
		// Fails bean startup when no cache was injected, so afterReturning never meets a null
		// cache.
		Assert.notNull(cache,"");
	}	
	
}
