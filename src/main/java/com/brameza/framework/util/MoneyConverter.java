/*
 * Converts between BigDecimal amounts and dollar-prefixed text for OGNL: toward String it formats
 * with two decimals, toward BigDecimal it parses the first submitted string, and any other target
 * type yields null.
 */
package com.brameza.framework.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Map;

import ognl.DefaultTypeConverter;

public class MoneyConverter extends DefaultTypeConverter {

	@SuppressWarnings("unchecked")
	public Object convertValue(Map context, Object object, Class toType) {
		DecimalFormat df = new DecimalFormat("$#0.00");
		if (toType == String.class) {
			BigDecimal money = (BigDecimal) object;
			if (money == null) {
				// A null amount formats as $0.00.
				money = BigDecimal.ZERO;
			}
			return df.format(money.doubleValue()); // 把BigDecimal 转换成 String
																	// 输出
		} else if (toType == BigDecimal.class) {
			String str = ((String[]) object)[0];
			try {
				return BigDecimal.valueOf(df.parse(str).doubleValue());// 把str 转换成
																														// BigDecimal输出
			} catch (ParseException e) {
				// Input lacking the dollar prefix, such as 12.50, fails the first parse and is
				// read here as 12.5; text that fails both parses yields null.
				DecimalFormat df1 = new DecimalFormat("#0.00");
				try {
					return BigDecimal.valueOf(df1.parse(str).doubleValue());// 无货币符号时按普通数字解析
				} catch (ParseException e1) {
					return null;
				}
			}
		}
		return null;

	}
}
