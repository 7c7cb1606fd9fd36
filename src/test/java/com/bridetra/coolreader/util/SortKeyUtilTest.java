package com.bridetra.coolreader.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;

public class SortKeyUtilTest {

	@Test
	public void keysOrderNamesByPinyinAndNullFirst() {
		// the book table orders its rows by these keys as text
		TreeMap<String, String> byKey = new TreeMap<String, String>();
		for (String name : new String[] { "长安", "不朽", "阿Q" }) {
			byKey.put(SortKeyUtil.getInstance().getSortKey(name), name);
		}
		byKey.put(SortKeyUtil.getInstance().getSortKey(null), "no name");
		List<String> expected = Arrays.asList("no name", "阿Q", "不朽", "长安");
		assertEquals(expected, Arrays.asList(byKey.values().toArray()));
	}
}
