/*
 * Tests two utilities on real inputs. SetSystemProperty reads keys from property files written
 * into a temporary folder for each test. BeanUtil copies bean properties from one JobDTO to
 * another.
 */
package com.brameza.framework.util;

import static org.junit.Assert.assertEquals;

import com.quavazo.wst.DTO.JobDTO;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Creates the named file under the rule's folder, writes the text and returns the path. JUnit
	 * removes the folder after each test.
	 */
	private String write(String name, String text) throws Exception {
		File f = folder.newFile(name);
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f.getPath();
	}

	@Test
	public void setSystemPropertyReadsFirstFileElseSecond() throws Exception {
		String first = write("first.properties", "logincheck.adminJob=first\n");
		String second = write("second.properties", "logincheck.adminJob=second\n");
		assertEquals("first", new SetSystemProperty(first, second).getKeyValue("logincheck.adminJob"));
		// The first path does not exist, so the value has to come from the second file. A key
		// found in neither file gives null.
		SetSystemProperty fallback = new SetSystemProperty(first + ".missing", second);
		assertEquals("second", fallback.getKeyValue("logincheck.adminJob"));
		assertEquals(null, fallback.getKeyValue("absent"));
	}

	@Test
	public void beanUtilCopiesProperties() {
		JobDTO src = new JobDTO();
		src.setId("7");
		src.setName("doctor");
		JobDTO dest = new JobDTO();
		// The destination comes first and the source second.
		BeanUtil.copy(dest, src);
		assertEquals("7", dest.getId());
		assertEquals("doctor", dest.getName());
	}
}
