/*
 * Copies matching bean properties from one object onto another with Commons BeanUtils, logging any
 * failure and rethrowing it as an unchecked exception.
 */
package com.brameza.framework.util;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 简单拷贝bean
 *
 */
public class BeanUtil {
	static final Log log = LogFactory.getLog(BeanUtil.class);
    public static void copy(Object dest, Object src){
        try {
            BeanUtils.copyProperties(dest,src);
        }catch( Exception e) {
            log.error(e.toString());
            throw new RuntimeException("错误信息!");
        }
    }
}
