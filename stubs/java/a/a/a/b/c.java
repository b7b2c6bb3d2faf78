/*
 * Stand-in for the string joiner the app calls as a.a.a.b.c: commons-lang3's StringUtils.join.
 */
package a.a.a.b;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class c {
	public static String a(List<?> items, String separator) {
		return StringUtils.join(items, separator);
	}
}
