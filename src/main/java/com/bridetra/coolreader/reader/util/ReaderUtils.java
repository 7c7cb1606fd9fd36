/*
 * Static helpers for rounding floats to decimal places and for null-tolerant equality.
 */
package com.bridetra.coolreader.reader.util;

import java.math.BigDecimal;

public class ReaderUtils
{
	public static float roundFloat(float source, int pos, int mode)
	{
		// Going through Float.toString keeps the printed digits, so 12.345f rounded down at scale
		// 1 gives 12.3.
		BigDecimal bd = new BigDecimal(Float.toString(source));
		BigDecimal result = bd.setScale(pos, mode);

		return result.floatValue();
	}

	public static boolean equalsSafe(Object o1, Object o2)
	{
		return (o1 == null) ? (o2 == null) : o1.equals(o2);
	}
}
