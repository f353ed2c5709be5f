/*
 * Runs the ServiceInvoker servlet inside the web application's Spring context. Each test posts an
 * XML body that names a class, a method and typed parameters. The servlet is set up with the same
 * services list as the deployment. It writes the method's return value inside a Ret element. A
 * class outside that list is refused with status 403, and malformed XML surfaces as a
 * ServletException.
 */
package com.brameza.framework.web.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("file:src/main/webapp/WEB-INF/applicationContext.xml")
public class ServiceInvokerTest {
	@Autowired
	ServletContext servletContext;

	/**
	 * Kept in a field so that a test can check the status after invoke has returned.
	 */
	MockHttpServletResponse response;

	/**
	 * Builds a new servlet for every call, posts the UTF-8 bytes of the XML as the body, and
	 * returns the response text trimmed.
	 */
	private String invoke(String xml) throws Exception {
		ServiceInvoker servlet = new ServiceInvoker();
		MockServletConfig config = new MockServletConfig(servletContext);
		// as in web.xml
		config.addInitParameter("services", "com.brameza.framework.persistence.JdbcPersistenceManager,"
				+ "com.brameza.framework.persistence.JdbcQueryManager");
		servlet.init(config);
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/ServiceInvoker");
		request.setContent(xml.getBytes("utf-8"));
		response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response.getContentAsString().trim();
	}

	@Test
	public void callsTheMethodOfTheSpringBean() throws Exception {
		// The condition 1 = 0 matches no row, so the update changes nothing and reports a count of
		// 0.
		assertEquals("<Ret>0</Ret>", invoke("<root><ClassName>com.brameza.framework.persistence.JdbcPersistenceManager</ClassName>"
				+ "<MethodName>execSql</MethodName><ParamList><param type=\"String\" value=\"update WEB_XTGNB set url = 'x' where 1 = 0\"/>"
				+ "</ParamList></root>"));
	}

	@Test
	public void parametersTakeTheirTypeAndVoidGivesEmptyResult() throws Exception {
		// The two int parameters are parsed from their value text. The PageSupport result is
		// written through toString, so only the class-name prefix is fixed.
		assertTrue(invoke("<root><ClassName>com.brameza.framework.persistence.JdbcQueryManager</ClassName>"
				+ "<MethodName>getRowSet</MethodName><ParamList><param type=\"String\" value=\"select 1\"/>"
				+ "<param type=\"int\" value=\"1\"/><param type=\"int\" value=\"10\"/></ParamList></root>")
				.startsWith("<Ret>com.brameza.framework.support.PageSupport@"));
		// A method with no return value yields an empty Ret element.
		assertEquals("<Ret></Ret>", invoke("<root><ClassName>com.brameza.framework.persistence.JdbcPersistenceManager</ClassName>"
				+ "<MethodName>executeSql</MethodName><ParamList><param type=\"String\" value=\"update WEB_XTGNB set url = 'x' where 1 = 0\"/>"
				+ "</ParamList></root>"));
	}

	@Test
	public void classNotListedIsForbidden() throws Exception {
		// StringUtil is not in the services list, so the body stays empty and the status is 403.
		assertEquals("", invoke("<root><ClassName>com.brameza.framework.util.StringUtil</ClassName>"
				+ "<MethodName>nullOrBlank</MethodName><ParamList><param type=\"String\" value=\"a\"/></ParamList></root>"));
		assertEquals(403, response.getStatus());
	}

	@Test
	public void badXmlIsServletException() throws Exception {
		try {
			invoke("<root><ClassName>");
			fail();
		} catch (ServletException expected) {
		}
	}
}
