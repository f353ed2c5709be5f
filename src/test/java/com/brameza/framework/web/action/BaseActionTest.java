/*
 * Checks what BaseAction gives its subclasses: progress reporting keyed by client id, JSON output
 * of a page of rows, Excel export and the MoneyConverter. Each test builds an ExamAction on Spring
 * mock request and response objects. It then calls one action method and reads back what was
 * written into the mock response. A fresh ActionContext over an empty map is installed before
 * every test.
 */
package com.brameza.framework.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brameza.framework.util.MoneyConverter;
import com.opensymphony.xwork2.ActionContext;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jxl.CellType;
import jxl.Sheet;
import jxl.Workbook;
import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class BaseActionTest {
	/** An application action, as Struts hands it the request and response. */
	static class ExamAction extends BaseAction {
		/**
		 * Sets the mocks both on the action and on ServletActionContext, so code reading either
		 * source sees the same request and response.
		 */
		ExamAction(MockHttpServletRequest request, MockHttpServletResponse response) {
			setServletRequest(request);
			setServletResponse(response);
			ServletActionContext.setRequest(request);
			ServletActionContext.setResponse(response);
		}
	}

	MockHttpServletRequest request = new MockHttpServletRequest();
	MockHttpServletResponse response = new MockHttpServletResponse();

	@Before
	public void context() {
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
	}

	/**
	 * Polls through a second action with its own request and response, so the answer depends only
	 * on the client id and not on the working action's session. Returns the text that getProgress
	 * wrote.
	 */
	private String progress(String clientid) throws Exception {
		MockHttpServletResponse poll = new MockHttpServletResponse();
		ExamAction action = new ExamAction(new MockHttpServletRequest(), poll);
		action.setClientid(clientid);
		action.getProgress();
		return poll.getContentAsString();
	}

	@Test
	public void progressIsReadByClientidAndForgottenAtHundred() throws Exception {
		ExamAction work = new ExamAction(request, response);
		// The session id of the working request is the client id that the poll asks for.
		String clientid = request.getSession().getId();
		work.setCurProcess(40);
		assertEquals("40%", progress(clientid));
		work.setCurProcess(100);
		assertEquals("100%", progress(clientid));
		// Once 100% has been read, the entry is gone, and a further poll reports 0%.
		assertEquals("0%", progress(clientid));
	}

	@Test
	public void outJsonResultOfAPage() throws Exception {
		ExamAction action = new ExamAction(request, response);
		// Page 2 of 12 rows in total, with two rows shown. rp comes out as 10 although it is never
		// set here.
		action.setPage(2);
		action.outJsonResult(action.newPageSupportDTO(12, Arrays.asList("a", "b")));
		JSONObject json = JSONObject.fromObject(response.getContentAsString());
		assertEquals(2, json.getInt("page"));
		assertEquals(10, json.getInt("rp"));
		assertEquals(12, json.getInt("total"));
		assertEquals("[\"a\",\"b\"]", json.getJSONArray("rows").toString());
	}

	@Test
	public void writeExcelLabelsFirstRowAndNumbersAfter() throws Exception {
		// The first row is the header. Later cells that parse as numbers become NUMBER cells. The
		// third row has only one value, so its second cell is an empty label.
		List data = Arrays.asList(Arrays.asList("name", "12"), Arrays.asList("Tom", "42.5"), Arrays.asList("Ann"));
		new ExamAction(request, response).writeExcel(data, "exam.xls");
		Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet(0);
		// getCell takes the column first and then the row. So (1,0) is the header "12", and it
		// stays a label even though it is numeric.
		assertEquals(CellType.LABEL, sheet.getCell(1, 0).getType());
		assertEquals(CellType.LABEL, sheet.getCell(0, 1).getType());
		assertEquals(CellType.NUMBER, sheet.getCell(1, 1).getType());
		assertEquals("42.5", sheet.getCell(1, 1).getContents());
		assertEquals(CellType.LABEL, sheet.getCell(1, 2).getType());
		assertEquals("", sheet.getCell(1, 2).getContents());
	}

	@Test
	public void moneyConverter() {
		MoneyConverter converter = new MoneyConverter();
		assertEquals(0, new BigDecimal("12.50").compareTo((BigDecimal) converter.convertValue(null, new String[] { "$12.50" }, BigDecimal.class)));
		assertEquals(0, new BigDecimal("12.50").compareTo((BigDecimal) converter.convertValue(null, new String[] { "12.50" }, BigDecimal.class)));
		// BigDecimal.equals also compares scale, so the parsed value must keep exactly two
		// decimals here.
		assertEquals(new BigDecimal("12.34"), converter.convertValue(null, new String[] { "$12.34" }, BigDecimal.class));
		assertEquals(new BigDecimal("12.34"), converter.convertValue(null, new String[] { "12.34" }, BigDecimal.class));
		// Text that does not parse gives null rather than an exception.
		assertNull(converter.convertValue(null, new String[] { "twelve" }, BigDecimal.class));
		assertEquals("$3.50", converter.convertValue(null, new BigDecimal("3.5"), String.class));
		// Converting to String gives a dollar sign and two decimals, so 3.5 becomes $3.50, and
		// null is written as zero.
		assertEquals("$0.00", converter.convertValue(null, null, String.class));
	}
}
