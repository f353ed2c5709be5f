/*
 * Exercises the persistence and query managers against the database configured in
 * applicationContext.xml, loaded as a web application context. Helper methods insert rows through
 * batched JDBC and count rows through HQL. Each test checks one area: entity writes and stored
 * calls, LOB round trips, wrapping of errors in DAOException, Hibernate reads and paging, JDBC
 * reads and paging, and clearing the cache after a write. Each test uses its own url prefix for
 * the rows it counts.
 */
package com.brameza.framework.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brameza.framework.aop.MethodCacheClearInterceptor;
import com.brameza.framework.exception.DAOException;
import com.brameza.framework.persistence.hibernate.HibernatePersistenceManagerImpl;
import com.brameza.framework.support.PageSupport;
import com.brameza.framework.wrapper.CriteriaWrapper;
import com.brameza.framework.wrapper.OrderWrapper;
import com.brameza.framework.wrapper.StatmentWrapper;
import com.quavazo.wst.domain.LobRecord;
import com.quavazo.wst.domain.WebXtgnb;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sql.RowSet;
import javax.sql.rowset.WebRowSet;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.proxy.HibernateProxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate4.HibernateCallback;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/** The managers as the web application's applicationContext.xml joins them. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("file:src/main/webapp/WEB-INF/applicationContext.xml")
public class PersistenceTest {
	/**
	 * This is static so that the database alias BUMP, which calls the static bump method, can add
	 * to it; it is reset before use.
	 */
	static int bumped;

	public static void bump(int n) {
		bumped += n;
	}

	@Autowired
	PersistenceManager persistenceManager;
	@Autowired
	QueryManager queryManager;
	@Autowired
	JdbcQueryManager jdbcQueryManager;
	@Autowired
	JdbcPersistenceManager jdbcPersistenceManager;
	@Autowired
	PlatformTransactionManager transactionManager;
	@Autowired
	Cache methodCache;

	private WebXtgnb function(String url) {
		WebXtgnb wx = new WebXtgnb();
		wx.setUrl(url);
		// Sets admintype only; url comes from the caller and apptype stays null.
		wx.setAdmintype("1");
		return wx;
	}

	/** rows url prefix1..prefix<n>, apptype 1..n */
	private void rows(String prefix, int n) {
		List params = new ArrayList();
		for (int i = 1; i <= n; i++) {
			// Each row is one Object[] for the two placeholders, so rows("q", 3) inserts q1/1,
			// q2/2 and q3/3.
			params.add(new Object[] { prefix + i, "" + i });
		}
		jdbcPersistenceManager.batchExecuteSql("insert into WEB_XTGNB(url, admintype, apptype) values(?, '1', ?)", params);
	}

	private long count(String url) {
		// An HQL count(*) comes back as a Number, hence the cast through Number.
		return ((Number) queryManager.find("select count(*) from WebXtgnb where url = ?", url).get(0)).longValue();
	}

	@Test
	public void persistenceManagerWrites() throws Exception {
		WebXtgnb a = function("a.action");
		persistenceManager.save(a);
		a.setApptype("2");
		persistenceManager.update(a);
		assertEquals("2", ((WebXtgnb) queryManager.get(WebXtgnb.class, a.getId())).getApptype());
		persistenceManager.remove(a);
		assertNull(queryManager.get(WebXtgnb.class, a.getId()));

		WebXtgnb b = function("b.action");
		WebXtgnb c = function("b.action");
		// save is called with the flag true and with false; either way one row must be inserted,
		// which the count of 2 checks.
		persistenceManager.save(b, true);
		persistenceManager.save(c, false);
		assertEquals(2, count("b.action"));
		// Removal by an array of primitive ids and by an array of boxed ids must both delete.
		persistenceManager.remove(WebXtgnb.class, new long[] { b.getId() });
		persistenceManager.remove(WebXtgnb.class, new Long[] { c.getId() });
		assertEquals(0, count("b.action"));

		// H2's CREATE ALIAS maps the SQL function BUMP to the static bump method, so calling the
		// procedure increments the counter in this JVM.
		jdbcPersistenceManager.executeSql("CREATE ALIAS IF NOT EXISTS BUMP FOR \"" + getClass().getName() + ".bump\"");
		bumped = 0;
		persistenceManager.executeSP("BUMP(?)", new Object[] { 3 });
		jdbcPersistenceManager.executeProc("BUMP(2)");
		// 3 through executeSP with a bound parameter, plus 2 through executeProc with a literal,
		// gives 5.
		assertEquals(5, bumped);

		Object h4 = persistenceManager.executeCallback(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException {
				return session.save(function("c.action"));
			}
		});
		// Casts to the implementation to reach its overload that takes the hibernate3 callback
		// type.
		Object h3 = ((HibernatePersistenceManagerImpl) persistenceManager).executeCallback(
				new org.springframework.orm.hibernate3.HibernateCallback() {
					public Object doInHibernate(Session session) throws HibernateException, SQLException {
						return session.save(function("c.action"));
					}
				}, false);
		// Both saves must return a generated Long id, and different ones, which shows two separate
		// inserts.
		assertTrue(h3 instanceof Long && !h3.equals(h4));
		assertEquals(2, count("c.action"));
	}

	@Test
	public void blobAndClobRoundTrip() throws Exception {
		final LobRecord r = new LobRecord();
		persistenceManager.save(r);
		persistenceManager.writeClob(LobRecord.class, "Notes", r.getId(), "exam notes");
		persistenceManager.writeBlob(LobRecord.class, "Photo", r.getId(), new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		// The Clob and Blob are read inside one transaction, so the session that loaded them is
		// still open when getSubString and length run.
		new TransactionTemplate(transactionManager).execute(new TransactionCallback<Object>() {
			public Object doInTransaction(TransactionStatus status) {
				try {
					// Clob positions count from 1, so getSubString(1, 10) takes the ten characters
					// of "exam notes".
					assertEquals("exam notes", queryManager.readClob(LobRecord.class, "Notes", r.getId()).getSubString(1, 10));
					assertEquals(3, queryManager.readBlob(LobRecord.class, "Photo", r.getId()).length());
				} catch (SQLException e) {
					throw new RuntimeException(e);
				}
				return null;
			}
		});
	}

	@Test
	public void failedProcedureOrLobWriteIsDAOException() throws Exception {
		LobRecord r = new LobRecord();
		persistenceManager.save(r);
		try {
			persistenceManager.executeSP("NO_SUCH_PROCEDURE()", new Object[0]);
			fail();
		} catch (DAOException expected) {
		}
		try {
			// There is no such property, so the write must fail, and the failure must surface as
			// DAOException.
			persistenceManager.writeClob(LobRecord.class, "NoSuchField", r.getId(), "exam notes");
			fail();
		} catch (DAOException expected) {
		}
		try {
			persistenceManager.writeBlob(LobRecord.class, "NoSuchField", r.getId(), new ByteArrayInputStream(new byte[] { 1 }));
			fail();
		} catch (DAOException expected) {
		}
	}

	@Test
	public void queryManagerReads() {
		rows("q", 5);
		WebXtgnb q1 = (WebXtgnb) queryManager.find("from WebXtgnb where url = ?", "q1").get(0);
		assertEquals("q1", ((WebXtgnb) queryManager.get(WebXtgnb.class, q1.getId().longValue())).getUrl());
		// load must return an uninitialised proxy whose identifier is known without reading the
		// row.
		HibernateProxy proxy = (HibernateProxy) queryManager.load(WebXtgnb.class, q1.getId());
		assertEquals(q1.getId(), proxy.getHibernateLazyInitializer().getIdentifier());
		assertEquals(2, queryManager.getList("from WebXtgnb where url in (?, ?)", new Object[] { "q1", "q2" }).size());
		assertEquals(1, queryManager.getList("from WebXtgnb where url = :url", Collections.singletonMap("url", "q3")).size());

		// Page 2 of size 2 over q1..q5, ordered by url, skips q1 and q2, so it holds q3 and q4
		// while the total stays 5.
		PageSupport page = queryManager.getList("from WebXtgnb where url like ? order by url", "q%", 2, 2);
		assertEquals(5, page.getTotalCount());
		assertEquals("q3", ((WebXtgnb) page.getItems().get(0)).getUrl());
		assertEquals(2, page.getItems().size());

		DetachedCriteria criteria = DetachedCriteria.forClass(WebXtgnb.class).add(Restrictions.like("url", "q%"));
		// Descending order gives q5, q4, q3, q2 and q1; page 3 of size 2 skips four rows and
		// leaves only q1.
		page = queryManager.getList(new CriteriaWrapper(criteria), new OrderWrapper(Order.desc("url")), 3, 2);
		assertEquals(5, page.getTotalCount());
		assertEquals(Collections.singletonList("q1"), urls(page.getItems()));
		try {
			queryManager.find("from NoSuchEntity");
			fail();
		} catch (DAOException expected) {
		}
	}

	private List urls(List functions) {
		List urls = new ArrayList();
		for (Object o : functions) {
			urls.add(((WebXtgnb) o).getUrl());
		}
		return urls;
	}

	@Test
	public void jdbcManagers() throws Exception {
		rows("j", 5);
		String sql = "select * from WEB_XTGNB where url like 'j%' order by url";
		List list = jdbcQueryManager.getList(sql, WebXtgnb.class);
		assertEquals(5, list.size());
		assertEquals("j1", ((WebXtgnb) list.get(0)).getUrl());
		RowSet rs = jdbcQueryManager.getRowSet(sql);
		rs.last();
		assertEquals("j5", rs.getString("url"));
		WebRowSet web = jdbcQueryManager.getWebRowSet(sql);
		assertEquals(5, web.size());
		StatmentWrapper statement = new StatmentWrapper("select * from WEB_XTGNB where url = ? or url = ? order by url", "j2", "j4");
		// The statement matches j2 and j4; page 2 of size 1 skips j2 and returns j4.
		assertEquals(Collections.singletonList("j4"), urls(jdbcQueryManager.getList(statement, 2, 1, WebXtgnb.class).getItems()));
		rs = jdbcQueryManager.getRowSet(statement);
		rs.next();
		assertEquals("j2", rs.getString("url"));

		PageSupport page = jdbcQueryManager.getList(sql, 3, 2, WebXtgnb.class);
		assertEquals(5, page.getTotalCount());
		assertEquals(Collections.singletonList("j5"), urls(page.getItems()));
		// The count query "select 42" shows that the total comes from countSql and not from the
		// rows, while the page still holds 2 items.
		page = jdbcQueryManager.getList(sql, "select 42", 1, 2, WebXtgnb.class);
		assertEquals(42, page.getTotalCount());
		assertEquals(2, page.getItems().size());
		// Page 2 of size 2 copies j3 and j4 into the row set, so a third next() finds no row.
		page = jdbcQueryManager.getRowSet(sql, 2, 2);
		rs = page.getRowSet();
		rs.next();
		assertEquals("j3", rs.getString("url"));
		rs.next();
		assertEquals("j4", rs.getString("url"));
		assertTrue(!rs.next());

		// execSql returns the affected count, which is all five j rows.
		assertEquals(5, jdbcPersistenceManager.execSql("update WEB_XTGNB set actiontype = '2' where url like 'j%'"));
		try {
			jdbcPersistenceManager.execSql("update NO_SUCH_TABLE set x = 1");
			fail();
		} catch (DAOException expected) {
		}
	}

	@Test
	public void cacheIsClearedAfterAWrite() throws Exception {
		// A save must empty methodCache, so the entry put here must be gone afterwards.
		methodCache.put(new Element("key", "value"));
		persistenceManager.save(function("cache.action"));
		assertNull(methodCache.get("key"));
		try {
			// A fresh interceptor with nothing configured must fail afterPropertiesSet with
			// IllegalArgumentException.
			new MethodCacheClearInterceptor().afterPropertiesSet();
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
