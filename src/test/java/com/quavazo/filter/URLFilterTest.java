/*
 * Drives URLFilter with mock requests inside the web application's Spring context. Function rows
 * are saved through the real PersistenceManager so that the filter finds them by URL. Each call to
 * filter builds a fresh request, response and chain. A request that is passed on is recorded in
 * the chain. A refused request instead gets a page reference or script written into its response.
 * The session field carries a logged-in user across calls once a test sets it.
 */
package com.quavazo.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brameza.framework.persistence.PersistenceManager;
import com.quavazo.config.Logincheck;
import com.quavazo.wst.DTO.JobDTO;
import com.quavazo.wst.DTO.UserDTO;
import com.quavazo.wst.domain.WebXtgnb;
import com.quavazo.wst.domain.WebXtgncd;

import java.util.Collections;

import javax.servlet.ServletContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

/** The filter on the beans and settings of the web application (src/main/webapp). */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("file:src/main/webapp/WEB-INF/applicationContext.xml")
public class URLFilterTest {
	@Autowired
	ServletContext servletContext;
	@Autowired
	PersistenceManager persistenceManager;
	/**
	 * JUnit creates a new test object for every test, so each test gets its own filter,
	 * initialised in init.
	 */
	URLFilter filter = new URLFilter();
	MockHttpServletRequest request;
	MockHttpServletResponse response;
	MockFilterChain chain;
	/** the session of the next request, a new one when null */
	MockHttpSession session;

	@Before
	public void init() throws Exception {
		filter.init(new MockFilterConfig(servletContext));
	}

	/** @return whether the request was passed on */
	private boolean filter(String path, String... params) throws Exception {
		// Sets the servlet path to the same value, because the constructor sets only the URI.
		request = new MockHttpServletRequest(servletContext, "GET", path);
		request.setServletPath(path);
		if (session != null) {
			request.setSession(session);
		}
		// params alternate name and value, so an odd count throws on the last name.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		response = new MockHttpServletResponse();
		chain = new MockFilterChain();
		filter.doFilter(request, response, chain);
		// MockFilterChain holds a request only if the filter called it.
		return chain.getRequest() != null;
	}

	/**
	 * Saves a function row for the URL with admintype 1 and the given apptype. After saving, the
	 * row carries its generated id, which tests use for menus and rights.
	 */
	private WebXtgnb function(String url, String apptype) throws Exception {
		WebXtgnb wx = new WebXtgnb();
		wx.setUrl(url);
		wx.setAdmintype("1");
		wx.setApptype(apptype);
		persistenceManager.save(wx);
		return wx;
	}

	@Test
	public void initPutsSettingsIntoServletContext() {
		// init publishes these two settings as servlet context attributes. Both are 1 in the
		// shipped configuration.
		assertEquals("1", servletContext.getAttribute("adminUserId"));
		assertEquals("1", servletContext.getAttribute("defaultrole"));
	}

	@Test
	public void sqlWordsRefusedUnlessPathOrExtensionUnchecked() throws Exception {
		// A parameter containing union select refuses the request and points the response to the
		// error page. getmenu.action and .js paths skip that check.
		assertFalse(filter("/getDjtRegisterGList.action", "q", "1 UNION SELECT 2"));
		assertTrue(response.getContentAsString().contains("/common/errormessageff.jsp"));
		assertTrue(filter("/getmenu.action", "q", "1 union select 2"));
		assertTrue(filter("/js/app.js", "q", "1 union select 2"));
	}

	@Test
	public void registrationListsKeepExamInSession() throws Exception {
		String actions[] = { "getDjtRegisterGList", "getDjtRegisterTList", "getZybDjtRegisterGList", "getZybDjtRegisterTList" };
		for (int i = 0; i < actions.length; i++) {
			// Values passed as E0 and N0 are stored lower-cased in the session under the same
			// names.
			assertTrue(filter("/" + actions[i] + ".action", "exam_id", "E" + i, "exam_num", "N" + i));
			assertEquals("e" + i, request.getSession().getAttribute("exam_id"));
			assertEquals("n" + i, request.getSession().getAttribute("exam_num"));
		}
	}

	@Test
	public void unlistedPathPassesWithParametersCleaned() throws Exception {
		// A path without a function row passes, and the chain sees the parameter with its script
		// tags removed.
		assertTrue(filter("/free.action", "name", "<SCRIPT>x</script>"));
		assertEquals("x", chain.getRequest().getParameter("name"));
		WebXtgnb open = function("open.action", "no");
		// admintype 0 lets the request pass even though apptype is "no".
		open.setAdmintype("0");
		persistenceManager.update(open);
		assertTrue(filter("/open.action"));
	}

	@Test
	public void functionOutsideTheCentreGoesToIndex() throws Exception {
		// Three cases are refused: apptype "no", a type that no centre lists, and admintype null.
		// The first two are sent to the index page.
		function("closed.action", "no");
		function("other.action", "3");
		WebXtgnb unset = function("unset.action", "no");
		unset.setAdmintype(null);
		persistenceManager.update(unset);
		assertFalse(filter("/closed.action"));
		assertTrue(response.getContentAsString().contains("/index.html"));
		assertFalse(filter("/other.action"));
		assertTrue(response.getContentAsString().contains("/index.html"));
		assertFalse(filter("/unset.action"));
	}

	@Test
	public void listedFunctionPassesAndRecordsMenu() throws Exception {
		WebXtgnb wx = function("Listed.action", "1");
		WebXtgncd father = new WebXtgncd();
		father.setName("Register");
		father.setIcon_url("register.png");
		persistenceManager.save(father);
		WebXtgncd menu = new WebXtgncd();
		menu.setName("Lists");
		menu.setFather_id(father.getId());
		menu.setGnid(wx.getId());
		persistenceManager.save(menu);
		// no user: no centre lists the type; the "no" mark is not written back
		assertFalse(filter("/Listed.action"));
		UserDTO user = new UserDTO();
		user.setCenter_num("0001");
		session = new MockHttpSession(servletContext);
		session.setAttribute("username", user);
		// Centre 0001 lists type 1, so the request passes. The menu entry and its parent's name
		// and icon are then put into the session.
		assertTrue(filter("/Listed.action"));
		assertEquals("Lists", session.getAttribute("menu_now"));
		assertEquals("Register", session.getAttribute("menufather_name"));
		assertEquals("register.png", session.getAttribute("menufather_iconurl"));
	}

	/**
	 * Builds a user with the given id and xtgn. A non-null jobId adds a job list with one entry.
	 */
	private UserDTO user(long userid, String xtgn, String jobId) {
		UserDTO user = new UserDTO();
		user.setUserid(userid);
		user.setXtgn(xtgn);
		if (jobId != null) {
			JobDTO job = new JobDTO();
			job.setId(jobId);
			user.setJob(Collections.singletonList(job));
		}
		return user;
	}

	@Test
	public void guardedFunctionNeedsLoginWithTheRight() throws Exception {
		WebXtgnb wx = function("guarded.action", "1");
		wx.setActiontype("2");
		persistenceManager.update(wx);
		UserDTO guest = user(0, null, null);
		guest.setCenter_num("0001");
		session = new MockHttpSession(servletContext);
		session.setAttribute("username", guest);
		// The guest has userid 0 and no rights, so actiontype 2 is refused and the response sends
		// the top window to the index page.
		assertFalse(filter("/guarded.action"));
		assertTrue(response.getContentAsString().contains("top.location.href='http://localhost:8080/index.html'"));
		// xtgn lists the function's id after another entry, and job 8 is not the admin job, so
		// access comes from xtgn alone.
		UserDTO user = user(1, "7," + wx.getId(), "8");
		user.setCenter_num("0001");
		session.setAttribute("username", user);
		assertTrue(filter("/guarded.action"));
	}

	@Test
	public void checkloginBranches() {
		Logincheck logincheck = new Logincheck();
		// The spaces around the admin job are trimmed, so job 9 matches below.
		logincheck.setAdminJob(" 9 ");
		// With userid 0, the xtgn value in this line passes while "5" does not. A null user always
		// fails.
		assertTrue(URLFilter.checklogin(user(0, "商户", null), logincheck, "5", false));
		assertFalse(URLFilter.checklogin(null, logincheck, "5", false));
		assertFalse(URLFilter.checklogin(user(0, "5", null), logincheck, "5", false));
		// With the last flag true, only the admin job passes, even when xtgn equals the function
		// id. With it false, the function id must be one entry of the comma-separated xtgn.
		assertTrue(URLFilter.checklogin(user(1, "1", "9"), logincheck, "5", true));
		assertFalse(URLFilter.checklogin(user(1, "1", null), logincheck, "1", true));
		assertFalse(URLFilter.checklogin(user(1, "1", "8"), logincheck, "5", true));
		assertTrue(URLFilter.checklogin(user(1, "1,5", null), logincheck, "5", false));
		assertFalse(URLFilter.checklogin(user(1, "1,5", null), logincheck, "6", false));
	}

	@Test
	public void readXmlstatusGivesResult() throws Exception {
		// Returns the text of the result element, trimmed.
		assertEquals("ok", new URLFilter().readXmlstatus("<root><content>c</content><result> ok </result></root>"));
	}
}
