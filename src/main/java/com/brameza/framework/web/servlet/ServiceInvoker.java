/*
 * Runs a named public method from an XML request body and answers with its result: the body's root
 * element gives ClassName, MethodName and a ParamList of param elements with type and value
 * attributes. The class must be listed in the servlet's services init-parameter, or the request
 * gets 403. Parameters are converted from their string values, the target object is taken from the
 * Spring web context when a bean of that class exists, and the return value's toString is wrapped
 * in a Ret element.
 */
package com.brameza.framework.web.servlet;

import com.brameza.framework.util.DomService;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.springframework.beans.SimpleTypeConverter;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ServiceInvoker extends HttpServlet {

	private static final String CONTENT_TYPE = "text/xml; charset=GBK";

	private static Log log = LogFactory.getLog(ServiceInvoker.class);

	/**
	 * Maps type names in param attributes to classes; wrapper names such as Integer resolve to
	 * primitives, so the target method must declare int, while Float and Byte resolve to the
	 * wrapper classes. Other names are loaded with Class.forName and must be fully qualified.
	 */
	static Map classMap = new HashMap();

	static {
		classMap.put("String", String.class);
		classMap.put("char", char.class);
		classMap.put("short", short.class);
		classMap.put("Short", short.class);
		classMap.put("int", int.class);
		classMap.put("Integer", int.class);
		classMap.put("long", long.class);
		classMap.put("Long", long.class);
		classMap.put("double", double.class);
		classMap.put("Double", double.class);
		classMap.put("float", float.class);
		classMap.put("Float", Float.class);
		classMap.put("boolean", boolean.class);
		classMap.put("Boolean", boolean.class);
		classMap.put("byte", byte.class);
		classMap.put("Byte", Byte.class);
		classMap.put("void", void.class);
	}

	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		StringBuffer sb = new StringBuffer("<Ret>");
		try {
			InputStream is = request.getInputStream();
			Document doc = DomService.getDocumentFromInputStream(is);
			// selectSingleNode returns null when the element is absent, so a missing ClassName
			// ends as a NullPointerException wrapped in ServletException.
			String className = ((Element) doc.selectSingleNode("//root/ClassName")).getText().trim();
			// only the classes listed in the init-param "services" (comma list) are served
			String services = getInitParameter("services");
			// Entries are compared exactly after splitting on commas, so spaces around a name
			// prevent a match; a missing parameter refuses every class.
			if (services == null || !Arrays.asList(services.split(",")).contains(className)) {
				response.sendError(HttpServletResponse.SC_FORBIDDEN);
				return;
			}
			String methodName = ((Element) doc.selectSingleNode("//root/MethodName")).getText().trim();
			List params = doc.selectNodes("//root/ParamList/param");
			int paramLength = params.size();
			Class[] paramTypes = new Class[paramLength];
			Object[] paramValues = new Object[paramLength];
			for (int i = 0; i < paramLength; i++) {
				Element e = (Element) params.get(i);
				String sType = e.attributeValue("type");
				if (classMap.get(sType) != null) {
					paramTypes[i] = (Class) classMap.get(sType);
				} else {
					paramTypes[i] = Class.forName(sType);
				}
				paramValues[i] = new SimpleTypeConverter().convertIfNecessary(e.attributeValue("value"), paramTypes[i]);
			}
			
			Class clazz = Class.forName(className);
			// getMethod finds only public methods, including inherited ones, whose parameter types
			// equal paramTypes exactly.
			Method method = clazz.getMethod(methodName, paramTypes);
			Object o = null;
			// 优先使用Spring容器中的同类型bean，否则直接实例化
			ApplicationContext applicationContext = WebApplicationContextUtils
					.getWebApplicationContext(getServletConfig().getServletContext());
			Map beans = applicationContext.getBeansOfType(clazz);
			if (beans != null && beans.size() != 0) {
				// With several beans of the class, the first name returned by the map is used.
				String beanName = beans.keySet().iterator().next().toString();
				o = applicationContext.getBean(beanName);
			} else {
				o = clazz.newInstance();			
			}
			Object returnValue = method.invoke(o, paramValues);
			sb.append(returnValue == null ? "" : returnValue.toString());
			sb.append("</Ret>");
			response.setContentType(CONTENT_TYPE);
			PrintWriter out = response.getWriter();
			out.println(sb.toString());
			out.flush();
			out.close();
		} catch (DocumentException de) {
			throw new ServletException("错误信息", de);
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}
}
