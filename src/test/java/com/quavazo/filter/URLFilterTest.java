package com.quavazo.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavazo.config.Logincheck;
import com.quavazo.wst.DTO.JobDTO;
import com.quavazo.wst.DTO.UserDTO;

import java.util.Collections;

import org.junit.Test;

public class URLFilterTest {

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
	public void checkloginBranches() {
		Logincheck logincheck = new Logincheck();
		logincheck.setAdminJob(" 9 ");
		assertTrue(URLFilter.checklogin(user(0, "商户", null), logincheck, "5", false));
		assertFalse(URLFilter.checklogin(null, logincheck, "5", false));
		assertFalse(URLFilter.checklogin(user(0, "5", null), logincheck, "5", false));
		assertTrue(URLFilter.checklogin(user(1, "1", "9"), logincheck, "5", true));
		assertFalse(URLFilter.checklogin(user(1, "1", null), logincheck, "1", true));
		assertFalse(URLFilter.checklogin(user(1, "1", "8"), logincheck, "5", true));
		assertTrue(URLFilter.checklogin(user(1, "1,5", null), logincheck, "5", false));
		assertFalse(URLFilter.checklogin(user(1, "1,5", null), logincheck, "6", false));
	}

	@Test
	public void readXmlstatusGivesResult() throws Exception {
		assertEquals("ok", new URLFilter().readXmlstatus("<root><content>c</content><result> ok </result></root>"));
	}
}
