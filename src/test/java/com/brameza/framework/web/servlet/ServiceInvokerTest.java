package com.brameza.framework.web.servlet;

import static org.junit.Assert.assertEquals;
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

	private String invoke(String xml) throws Exception {
		ServiceInvoker servlet = new ServiceInvoker();
		servlet.init(new MockServletConfig(servletContext));
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/ServiceInvoker");
		request.setContent(xml.getBytes("utf-8"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response.getContentAsString().trim();
	}

	@Test
	public void callsTheMethodOfTheSpringBean() throws Exception {
		assertEquals("<Ret>0</Ret>", invoke("<root><ClassName>com.brameza.framework.persistence.JdbcPersistenceManager</ClassName>"
				+ "<MethodName>execSql</MethodName><ParamList><param type=\"String\" value=\"update WEB_XTGNB set url = 'x' where 1 = 0\"/>"
				+ "</ParamList></root>"));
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
