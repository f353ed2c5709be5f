/*
 * Base for Struts 2 actions: the framework injects request, response, session and application
 * through the Aware setters, request parameters fill the paging, sorting and Ajax grid fields, and
 * helpers write JSON, plain text or an Excel sheet straight to the response. Progress is shared
 * across requests in a static map: setCurProcess stores it under the session id and a later poll
 * reads it through getPercent or getProgress.
 */
package com.brameza.framework.web.action;

import com.opensymphony.xwork2.ActionSupport;
import com.brameza.framework.DTO.PageSupportDTO;
import com.brameza.framework.aop.SystemType;
import com.brameza.framework.exception.WebException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import net.sf.json.JSONSerializer;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.interceptor.ApplicationAware;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;

public abstract class BaseAction extends ActionSupport implements
		ServletRequestAware, ServletResponseAware, SessionAware, ApplicationAware {

	private static final long serialVersionUID = 1L;

	/**
	 * getText sends every lookup to this one shared instance, not to the subclass instance.
	 */
	private final static ActionSupport actionSupport = new ActionSupport();

	/** 当前页码 */
	protected int pageno = 1;
	/** 默认页大小 */
	protected int pagesize = 10;
	/** 总记录数 */
	protected int rectotal = 0;
	/** 总页数 */
	protected int pagetotal = 1;

	protected String message;

	protected String language = "zh";

	protected String sortName;
	protected String sortDirection;
	protected String sortColumn;

	private static final int totalProcess = 100;
	private int curProcess = 0;
	/**
	 * Shared by all instances and requests and guarded by synchronizing on the map; an entry stays
	 * until a read finds it at totalProcess.
	 */
	protected static Map processMap = new HashMap();

	protected HttpServletRequest request;
	protected HttpServletResponse response;
	protected Map session;
	protected Map application;
	protected String clientid;
	
	//ajax分页
	protected int page = 1;				
	protected int rp = 10;				
	protected int total;			
		
	//页面转发到
	protected String from;
	
	protected SystemType defaultapp = new SystemType();

	public SystemType getDefaultapp() {
		return defaultapp;
	}

	public void setDefaultapp(SystemType defaultapp) {
		this.defaultapp = defaultapp;
	}

	public String getText(String str){
		try{
			return actionSupport.getText(str);
		}catch(Exception e){
			return actionSupport.getText(str);
		}
	}
	
	public int getPageno() {
		return pageno;
	}

	public void setPageno(int pageno) {
		this.pageno = pageno;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getPagetotal() {
		return pagetotal;
	}

	public void setPagetotal(int pagetotal) {
		this.pagetotal = pagetotal;
	}

	public int getRectotal() {
		return rectotal;
	}

	public void setRectotal(int rectotal) {
		this.rectotal = rectotal;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortDirection(String sortDirection) {
		this.sortDirection = sortDirection;
	}

	public String getSortDirection() {
		return sortDirection;
	}

	public void setSortColumn(String sortColumn) {
		this.sortColumn = sortColumn;
	}

	public String getSortColumn() {
		return sortColumn;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Needs the injected request; getPercent reads the value as a fraction of totalProcess, so 50
	 * later shows as 50%.
	 */
	public void setCurProcess(int curProcess) {
		String sessionid = request.getSession().getId();
		synchronized (processMap) {
			processMap.put(sessionid, new Integer(curProcess));
		}
	}

	/**
	 * Reads under clientid, so the poll must send the session id setCurProcess used; an unknown id
	 * gives 0%. Example: stored 45 gives 0.45, formatted with the default locale's percent format
	 * as 45%; a stored 100 returns 100% and removes the entry, so later polls get 0%.
	 */
	public String getPercent() {
		String sessionid = clientid;
		int curProcess = 0;
		synchronized (processMap) {
			if (processMap.containsKey(sessionid)) {
				curProcess = ((Integer) processMap.get(sessionid)).intValue();
				if (curProcess == totalProcess) {
					processMap.remove(sessionid);
				}
			}
		}
		float f = curProcess / (float) totalProcess;
		NumberFormat formatter = NumberFormat.getPercentInstance();
		return formatter.format(f);
	}

	/**
	 * The percentage is the whole response body and NONE means no result page is rendered; a write
	 * failure is only printed.
	 */
	public String getProgress() throws WebException {
		try {
			response.getWriter().write(getPercent());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return NONE;
	}
	
	/**
	 * Ajax页面分页返回记录格式
	 * @param pageTotal
	 * @param rows
	 * @return PageSupportDTO
	 */
	public PageSupportDTO newPageSupportDTO(int pageTotal, List rows) {
		PageSupportDTO psdto = new PageSupportDTO();
		psdto.setPage(getPage());
		psdto.setRp(getRp());
		// Total comes from the argument, not the total field; page and rp echo the values bound
		// from the request.
		psdto.setTotal(pageTotal);
		psdto.setRows(rows);
		return psdto;
	}
	
	/**
	 * 返回json数据
	 * @param obj
	 * @throws WebException
	 */
	public void outJsonResult(Object obj){
		String jsonString = JSONSerializer.toJSON(obj).toString();
		PrintWriter out = null;
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			// reset discards buffered content and headers already set, so the text is the only
			// output; it uses ServletActionContext's response, not the injected field.
			response.reset();
			response.setContentType("text/plain;charset=utf-8");  
			out = response.getWriter();
			out.print(jsonString);
			out.flush();
		} catch (IOException e) {
			// WebException must be unchecked, since this method declares no exceptions.
			throw new WebException(e);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
	
	public void outJsonStrResult(String str){
		PrintWriter out = null;
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			response.reset();
			response.setContentType("text/plain;charset=utf-8");  
			out = response.getWriter();
			out.print(str);
			out.flush();
		} catch (IOException e) {
			throw new WebException(e);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
	
	/**
	 * Accepts an optional minus, digits and an optional fraction: -12.5 and 007 match, while +3,
	 * .5, 1. and 1e3 do not.
	 */
	public static boolean isNumeric(String str){ 
		 Pattern pattern = Pattern.compile("^(-?\\d+)(\\.\\d+)?$"); 
		 return pattern.matcher(str).matches();    
	}

	/**
	 * Sends data, a list of rows that are lists of strings, as an attachment holding one sheet;
	 * row i of the list becomes sheet row i.
	 */
	public void writeExcel(List data,String filename) throws Exception{
		OutputStream outputstream = response.getOutputStream();
		response.reset();
		response.setHeader("content-disposition", "attachment;filename="+filename);
		response.setContentType("APPLICATION/msexcel");
		response.flushBuffer();
		// 创建工作薄
		WritableWorkbook wwb = Workbook.createWorkbook(outputstream);

		// 创建新的一页
		WritableSheet ws = wwb.createSheet("TestSheet1", 0);
		Label labelC = null;
		// The column count comes from the first row only, so later rows' extra cells are dropped,
		// short rows are padded with empty text cells, and no rows leaves the sheet empty.
		int colspan = 0;
		if(data.size()>0){
			List dataone = (List)data.get(0);
			colspan = dataone.size();
			// Header cells are written as text whether or not they look numeric.
			for(int j=0;j<colspan;j++){
				if(dataone.size()>j){
					if(isNumeric((String)dataone.get(j))){
						//是数字
						String cell = (String)dataone.get(j);
						labelC = new Label(j,0,cell);
					}else{
						//不是数字
						String cell = (String)dataone.get(j);
						labelC = new Label(j,0,cell);
					}
				}else{
					labelC = new Label(j,0,"");
				}
				// 将生成的单元格添加到工作表中
				ws.addCell(labelC);	
			}
		}
		
		for(int i=1;i<data.size();i++){
			List dataone = (List)data.get(i);
			for(int j=0;j<colspan;j++){
				if(dataone.size()>j){
					// Example: a row a,3 under a two-column header gives text a in column 0 and
					// the number 3.0 in column 1.
					if(isNumeric((String)dataone.get(j))){
						//是数字
						String cell = (String)dataone.get(j);
						//生成一个单元格   
						double number = Double.parseDouble(cell);
						jxl.write.Number labelNF = new jxl.write.Number(j,i,number);
						// 将生成的单元格添加到工作表中
						ws.addCell(labelNF);
					}else{
						//不是数字
						String cell = (String)dataone.get(j);
						labelC = new Label(j,i,cell);
						ws.addCell(labelC);
					}
				}else{
					labelC = new Label(j,i,"");
					ws.addCell(labelC);
				}
			}
		}
		// Nothing reaches the response stream until write; close then ends the workbook.
		wwb.write();
	    wwb.close();
	}

	public void setServletRequest(HttpServletRequest httpservletrequest) {
		this.request = httpservletrequest;
	}

	public void setServletResponse(HttpServletResponse httpservletresponse) {
		this.response = httpservletresponse;
	}

	public void setSession(Map session) {
		this.session = session;
	}

	public void setApplication(Map application) {
		this.application = application;
	}

	public String input() throws WebException {
		return INPUT;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRp() {
		return rp;
	}

	public void setRp(int rp) {
		this.rp = rp;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}
	
}
