/*
 * Checks that the wrapper removes every fragment of a ||-separated list from parameter values,
 * ignoring case, through getParameter, getParameterValues and getParameterMap.
 */
package com.brameza.framework.web.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class XssHttpServletRequestWrapperTest {

	@Test
	public void removesListedFragmentsIgnoringCase() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("name", "<SCRIPT>alert(1)</script>");
		request.addParameter("tags", "a<Script>", "b");
		// The second argument holds the fragments to remove.
		XssHttpServletRequestWrapper wrapper = new XssHttpServletRequestWrapper(request, "<script>||</script>");
		assertEquals("alert(1)", wrapper.getParameter("name"));
		assertArrayEquals(new String[] { "a", "b" }, wrapper.getParameterValues("tags"));
		assertEquals("alert(1)", wrapper.getParameterMap().get("name")[0]);
		assertEquals(null, wrapper.getParameter("absent"));
	}
}
