/*
 * Servlet filter that screens request parameters against configured sensitive words, keeps
 * registration-list exam identifiers in the session, and then uses the database function record
 * for the action path to decide whether to pass the request on or redirect to the home page or the
 * login page. init reads login settings from a properties file and fetches SecurityConfig plus the
 * logincheck and loginService beans, and doFilter depends on all of them, so init must run first.
 * Requests that pass go down the chain wrapped in an XssHttpServletRequestWrapper built from
 * getReSql1. Login checks read the UserDTO kept in the session under username.
 */
package com.quavazo.filter;

import com.quavazo.config.Logincheck;
import com.quavazo.config.SecurityConfig;
import com.quavazo.config.SecurityContext;
import com.quavazo.wst.DTO.JobDTO;
import com.quavazo.wst.DTO.UserDTO;
import com.quavazo.wst.domain.WebXtgnb;
import com.quavazo.wst.domain.WebXtgncd;
import com.quavazo.wst.service.LoginService;
import com.brameza.framework.util.SetSystemProperty;
import com.brameza.framework.web.filter.XssHttpServletRequestWrapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class URLFilter implements  Filter{
	
	private String urlEncoding = "utf-8";
	private static final long serialVersionUID = 1L;
	private String  casurl ;
	/**
	 * Target of the top-window redirect when the login check in doFilter fails.
	 */
	private String loginurl ;
	/**
	 * Supplies getJsoncontrol and getAdminJob for the access checks; fetched from the Spring
	 * context in init.
	 */
	private Logincheck logincheck;
	private LoginService loginService;
	private SecurityConfig securityConfig;

	public void destroy() {
		
	}

	public void init(FilterConfig filterConfig) throws ServletException {
        // Both property files are resolved to real disk paths, and SetSystemProperty receives both
        // of them.
        String configPath = filterConfig.getServletContext().getRealPath("/WEB-INF/config/pro.properties");
		String tempConfigPath = filterConfig.getServletContext().getRealPath("/install/db/pro.properties");
		SetSystemProperty ssp = new SetSystemProperty(configPath,tempConfigPath);
		casurl = ssp.getKeyValue("logincheck.casurl");
		loginurl = ssp.getKeyValue("logincheck.loginurl");
		String adminUserId = ssp.getKeyValue("logincheck.adminUserId");
		// adminUserId and defaultrole are published as servlet-context attributes, so any
		// component sharing the context can read them.
		filterConfig.getServletContext().setAttribute("adminUserId",adminUserId);
		String  defaultrole=ssp.getKeyValue("logincheck.defaultrole");
		filterConfig.getServletContext().setAttribute("defaultrole",defaultrole);
		ServletContext servletContext = filterConfig.getServletContext();
		securityConfig = SecurityContext.getSecurityConfig(servletContext);
		// getWebApplicationContext returns null when no Spring web context has started, so the
		// Spring context must already exist when this filter initialises.
		logincheck=(Logincheck)WebApplicationContextUtils.getWebApplicationContext(servletContext).getBean("logincheck");
		loginService=(LoginService)WebApplicationContextUtils.getWebApplicationContext(servletContext).getBean("loginService");
		
	}
   
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest request =  (HttpServletRequest) servletRequest;
       	HttpServletResponse response = (HttpServletResponse) servletResponse;
       	// These headers are set before any branch, so the error and redirect scripts are not
       	// cached either.
       	response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);
       	// Downstream components receive this wrapper, while the parameter scan below reads the
       	// unwrapped request.
       	XssHttpServletRequestWrapper xssRequest = new XssHttpServletRequestWrapper(
                request, securityConfig.getReSql1());
       	Enumeration enu=request.getParameterNames();  
       	//XSS过滤
       	boolean flags = false;
       	// For .action paths this is only the last segment, e.g. /wst/getmenu.action becomes
       	// getmenu.action, and that form is what isUnchecked and the indexOf tests match.
       	String path = getRequestPath(request);
        //只检查需要验证的URL的参数
        if(!isUnchecked(path)) {
           	while(enu.hasMoreElements()){  
               String paraName=(String)enu.nextElement();  
               String operavalue = request.getParameter(paraName);
               if(operavalue==null) operavalue="";
               // Values are trimmed and lower-cased before matching, so the word list is compared
               // against lower-case text, and this same normalised value is what gets stored in
               // the session.
               operavalue= operavalue.trim().toLowerCase();
               flags = containsSensitiveWord(operavalue);
               // The first hit stops the scan, so later parameters are neither checked nor copied
               // into the session.
               if(flags) break;
               else{
               		//登记台列表请求时把体检号保存到会话
               		if(path.indexOf("getDjtRegisterGList.action")>-1){
                   		if("exam_id".equals(paraName)) {
                   			request.getSession().removeAttribute("exam_id");
                   			request.getSession().setAttribute("exam_id",operavalue);
                   		}
                       	if("exam_num".equals(paraName)){
                       		request.getSession().removeAttribute("exam_num");
                       		request.getSession().setAttribute("exam_num",operavalue);
                       	}
                   	}else if(path.indexOf("getDjtRegisterTList.action")>-1) {
                   		if("exam_id".equals(paraName)) {
                   			request.getSession().removeAttribute("exam_id");
                   			request.getSession().setAttribute("exam_id",operavalue);
                   		}
                       	if("exam_num".equals(paraName)){
                       		request.getSession().removeAttribute("exam_num");
                       		request.getSession().setAttribute("exam_num",operavalue);
                       	}
                   	}else if(path.indexOf("getZybDjtRegisterGList.action")>-1) {
                   		if("exam_id".equals(paraName)) {
                   			request.getSession().removeAttribute("exam_id");
                   			request.getSession().setAttribute("exam_id",operavalue);
                   		}
                       	if("exam_num".equals(paraName)){
                       		request.getSession().removeAttribute("exam_num");
                       		request.getSession().setAttribute("exam_num",operavalue);
                       	}
                   	}else if(path.indexOf("getZybDjtRegisterTList.action")>-1) {
                   		if("exam_id".equals(paraName)) {
                       		request.getSession().removeAttribute("exam_id");
                       		request.getSession().setAttribute("exam_id",operavalue);
                       	}
                       	if("exam_num".equals(paraName)){
                       		request.getSession().removeAttribute("exam_num");
                       		request.getSession().setAttribute("exam_num",operavalue);
                       	}
	                }
               	}
            }
        }else{
        	flags =false;
        }
        // When a parameter is flagged, only a script that redirects to the error page is written,
        // and the chain is never called.
        if(flags){
        	/**
        	 * 此处抛出错误页
        	 */
        	response.getOutputStream().println("<script language='javascript'>window.location.href='" + request.getContextPath()+"/common/errormessageff.jsp';"+"</script>");
        }
        else{
        	// 得到含工程名的根地址，用于跳转到首页
        	String requestUrl = request.getRequestURL().toString();
        	String ctxPath = request.getContextPath();
        	
        	int p = -1;

        	if (ctxPath.length() > 1) {
        	p = requestUrl.indexOf(ctxPath) + ctxPath.length();
        	} else {
        	p = requestUrl.indexOf("/", 10);// Http://后开始算
        	}

        	String baseUrl = requestUrl.substring(0, p);
        	String resourcePath = getRequestPath(request);
		
        	HttpSession session=request.getSession();

        	String center_num="";
			// With no user in the session the cast or the getter call throws, the exception is
			// swallowed, and center_num stays empty for the lookup.
			try {
         	UserDTO user =(UserDTO) session.getAttribute("username");
         	center_num=user.getCenter_num();
			} catch (Exception e) {
			
			}
        	// The lookup key is the upper-cased action name, e.g. GETMENU.ACTION.
        	WebXtgnb wx=loginService.getWebXtgnb(resourcePath.toUpperCase(),center_num);
        	//管理员可操作所有功能
            if((wx == null || wx.getId()==null)||"0".equals(wx.getAdmintype())){
                    //如果数据库中无菜单配置，放行
                    if(!"getmenu.action".equals(resourcePath)) {
                        //到达这里即表示：该action在数据库菜单配置表里不存在配置信息
                        //可以操作该action，直接返回
                        chain.doFilter(xssRequest,response);
                        return;
                	}
				}else if("no".equals(wx.getApptype())){
	                    //非菜单，接口无操作权限
	                   	//跳转到首页
	                	response.getOutputStream().println("<script language='javascript'>top.location.href='"+baseUrl+"/index.html';"+"</script>");
	                	return;
                }else{
                    //记录当前菜单及父菜单信息
                    WebXtgncd wxcd = loginService.getXtgncdByGnid(wx.getId());
                    if(wxcd!=null){
                   		session.setAttribute("menu_now", wxcd.getName());
                   		WebXtgncd wxcdf = loginService.getXtgncdById(wxcd.getFather_id());
                   		session.setAttribute("menufather_name", wxcdf.getName());
                   		session.setAttribute("menufather_iconurl", wxcdf.getIcon_url());
                    }
                }
            //用户操作控制
                if ( logincheck.getJsoncontrol().equals("2")){
                	if(wx != null && "2".equals(wx.getActiontype())){
                		//需登录且有该功能权限(或管理员岗位)，否则跳转到登录页
                		if(!checklogin((UserDTO) session.getAttribute("username"), logincheck, String.valueOf(wx.getId()), true)){
                			response.getOutputStream().println("<script language='javascript'>top.location.href='"+loginurl+"';"+"</script>");
                			return;
                		}
                	}
                	chain.doFilter(xssRequest,response);
                    return;
             	}else {
                	chain.doFilter(xssRequest,response);
                	return;
                }
        }
	}

	
	// 判断action控制角色控制
	private boolean checkjob(String jobs, UserDTO user) {
        // True only when jobs equals the id of one of the user's jobs; blank jobs, a null user or
        // a null job list give false.
        boolean flag = false;
        if (jobs == null || jobs.length() < 1) {
        	flag = false;
        } else if (user == null || user.getJob() == null) {
        	flag = false;
        } else {
        	for (int i = 0; i < user.getJob().size(); i++) {
        		JobDTO jb = user.getJob().get(i);
        		if (jobs.equals(jb.getId())) {
        			flag = true;
        			break;
        		}
        	}
        }
        return flag;
    }
	
    /**
     * Access is granted in three ways: xtgn is exactly 商户; adminjob is set and the user holds a
     * job whose id equals the trimmed admin job; or gxid appears in the comma-separated xtgn list.
     * A null user, a userid of zero or less, or a null xtgn gives false. With adminjob set and a
     * null job list it returns false before the xtgn list is read, so xtgn "12,15" with gxid "15"
     * is still refused.
     */
    public static boolean checklogin(UserDTO user, Logincheck logincheck,String gxid,boolean adminjob) {
        boolean flag = false;
        //商户用户进系统验证
        if (user != null && "商户".equals(user.getXtgn())) {
        	flag = true;
        	return flag;
        } else if (user == null || user.getUserid()<=0||user.getXtgn() == null) {
        	flag = false;
        } else {
            if (adminjob) {
		        if (user.getJob() == null) {
		        	return false;
		        }
		        for (int i = 0; i < user.getJob().size(); i++) {
		            JobDTO jb = user.getJob().get(i);
		            if (adminjob && logincheck.getAdminJob().trim().equals(jb.getId())) {
		                flag = true;
		                break;
		            }
		        }
            } 
            // Tokens must match exactly: xtgn "12,150" does not grant gxid "15", and a space after
            // a comma prevents a match.
            String[] xglist = user.getXtgn().split(",");
            for (int i = 0; i < xglist.length; i++) {
                if (gxid.equals(xglist[i])) {
                    flag = true;
                    break;
            	}
            }
        }
        return flag;
    }


	/**
	 * Only servlet paths ending in .action, in any letter case, are cut to the text after the
	 * final slash; other paths come back whole, e.g. /js/a.js stays /js/a.js.
	 */
	private String getRequestPath(HttpServletRequest aRequest) {
        String sPath = aRequest.getServletPath();
        if(sPath.toUpperCase().endsWith(".ACTION")){
        	while( sPath.lastIndexOf("/")>=0) {sPath=sPath.substring(sPath.lastIndexOf("/")+1);}

            return sPath ;
        }
        return sPath;
    }
    
    /**
     * For URLs containing https or HTTPS, points the JVM-wide keystore and truststore system
     * properties at cas/cacerts, whose path is built by dropping the last 16 characters of the
     * classes directory path; the properties then apply to the whole process, not just this
     * filter.
     */
    private void setCasKey(String url){
    	if(url.indexOf("https")>=0 || url.indexOf("HTTPS")>=0){
        	String classesPath = URLFilter.class.getClassLoader().getResource("").getPath();
    		String syspath = classesPath.substring(0,classesPath.length()-16)+"cas/cacerts";
    		System.setProperty("javax.net.ssl.keyStore", syspath);
    		System.setProperty("javax.net.ssl.keyStorePassword", "KEYSTORE_PASSWORD");
    		System.setProperty("javax.net.ssl.trustStore", syspath);
    		System.setProperty("javax.net.ssl.trustStorePassword", "KEYSTORE_PASSWORD");
    	}
    }
    //读取xml字符串中的result
    public String readXmlstatus(String xml) throws Exception {
		// Each direct child of the root is stored as name to trimmed text, so a repeated element
		// name keeps its last value. The method returns the result child's text, null when there
		// is no such child, or an empty string when parsing fails.
		InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));

		SAXReader xmlReader = new SAXReader();
		// A document carrying a DOCTYPE declaration is rejected, lands in the catch, and yields
		// the empty result.
		xmlReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		String re ="";
		try {
			Document xmlDoc = xmlReader.read(is);
            Element root = xmlDoc.getRootElement();
            Properties props = new Properties();
            Iterator itr = root.elementIterator();

            Element ele;

            while(itr.hasNext()) {

                ele = (Element) itr.next();

                props.put(ele.getName(),ele.getTextTrim());

           }
			System.out.println(props.getProperty("content"));
			re = props.getProperty("result");
		}catch(DocumentException e){
			e.printStackTrace();
		}
		is.close();
		return re;
    }
    
    //得到控制jobinfo信息
    private List<JobDTO> getJobInfo(String jobinfo) {
        // Parses "id#name|id#name" into JobDTOs, e.g. "a#A|b#B" gives two jobs. Parsing stops at
        // the first empty or nameless entry and keeps the jobs before it, so "a#A|b|c#C" yields
        // only a. Blank input gives null.
        if (jobinfo == null || jobinfo.length() < 1) return null;
        jobinfo = jobinfo.trim();
        String jobs[] = jobinfo.split("\\|");
        if (jobs == null || jobs.length < 1) return null;
        List<JobDTO> joblist = new ArrayList<JobDTO>();
        for (int i = 0; i < jobs.length; i++) {
            JobDTO job = new JobDTO();
            String jobok = jobs[i];
            if (jobok == null || jobok.length() < 1) {
            	break;
            }
            String jobone[] = jobok.split("#");
            if (jobone == null || jobone.length < 2) {
            	break;
            }
            job.setId(jobone[0]);
            job.setName(jobone[1]);
            joblist.add(job);
        }
        return joblist;
    }

    //去除逗号分隔字符串中的重复项
    private String removeDuplicates(String str) {
        // Keeps the first occurrence of each comma-separated item in its original order and
        // rejoins them with commas, e.g. "a,b,a,c" gives "a,b,c". Items are compared exactly,
        // without trimming, and null or empty input gives null.
        if (str == null || str.length() < 1) return null;
        String newstr = null;
        String strold[] = str.split(",");
        List<String> strnew = new ArrayList<String>();
        for (int i = 0; i < strold.length; i++) {
            boolean m = false;
            for (int j = 0; j < strnew.size(); j++) {
                if (strnew.get(j).equals(strold[i])) {
                    m = true;
                }
            }
            if (!m) {
                strnew.add(strold[i]);
            }
        }
        for (int i = 0; i < strnew.size(); i++) {
            if (newstr == null) {
                newstr = strnew.get(i);
            } else {
                newstr = newstr + "," + strnew.get(i);
            }
        }
        return newstr;
    }

    //获取敏感字符
	private boolean containsSensitiveWord(String s){
		// getReSql2 holds words separated by "||"; a value is flagged when any word occurs
		// anywhere inside it, e.g. the words "x||y" flag "axb".
		String resql=securityConfig.getReSql2();
		String words[] = resql.split("\\|\\|");
	    boolean found = false;
	    for (int j = 0; j < words.length; j++) {
	        String word = words[j];
	        if (s.indexOf(word) >= 0) {
	        	found = true;
	            break;
	        }
	    }
	    return found;
	}

	//验证是否是不需要验证的URL
	private boolean isUnchecked(String  url){
		// A path is exempt when getNoVelify contains the path itself or its extension including
		// the dot, e.g. ".js" exempts "a.js"; a null set exempts nothing.
		Set<String> uncheckedUrl = securityConfig.getNoVelify();

		if(uncheckedUrl==null){
			uncheckedUrl = new HashSet<String>();
		}
		 if (uncheckedUrl.contains(url)) {
			 return true;
		}
		// Paths without a dot can be exempt only by exact match, and for "x.tar.gz" only ".gz" is
		// tested.
		if(url.lastIndexOf(".")<0) return false;
		String ext =url.substring(url.lastIndexOf("."));
		if(uncheckedUrl.contains(ext)){
			return true;
		}
		return false;
	}

}
