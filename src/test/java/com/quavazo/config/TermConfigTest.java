/*
 * Checks TermConfig against the centre-to-apptype settings it loads. A listed centre yields one
 * SystemType for each configured type, in order, while unknown or empty centres yield none.
 * setWebXtgnb keeps an apptype the centre has and replaces one it lacks with "no".
 */
package com.quavazo.config;

import static org.junit.Assert.assertEquals;

import com.brameza.framework.aop.SystemType;
import com.quavazo.wst.domain.WebXtgnb;

import java.util.List;

import org.junit.Test;

/** Through Cardpacslist and the shipped apptype.properties (0001=1,2). */
public class TermConfigTest {

	@Test
	public void listedCentreHasItsTypesOthersNone() {
		List<SystemType> types = TermConfig.getTermConfig("0001");
		assertEquals(2, types.size());
		assertEquals("1", types.get(0).getApptype());
		assertEquals("2", types.get(1).getApptype());
		// Unknown and empty centre numbers both give an empty list, not null.
		assertEquals(0, TermConfig.getTermConfig("9999").size());
		assertEquals(0, TermConfig.getTermConfig("").size());
	}

	@Test
	public void apptypeTheCentreLacksBecomesNo() {
		WebXtgnb listed = new WebXtgnb();
		listed.setApptype("2");
		assertEquals("2", TermConfig.setWebXtgnb(listed, "0001").getApptype());
		WebXtgnb lacking = new WebXtgnb();
		lacking.setApptype("3");
		assertEquals("no", TermConfig.setWebXtgnb(lacking, "0001").getApptype());
	}
}
