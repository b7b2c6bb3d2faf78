/*
 * Stand-in for the ISO-8601 period parser the app calls as a.b.a.e.ab: Joda-Time's
 * ISOPeriodFormat.standard().
 */
package a.b.a.e;

import a.b.a.ae;

import org.joda.time.format.ISOPeriodFormat;
import org.joda.time.format.PeriodFormatter;

public class ab {
	private final PeriodFormatter formatter = ISOPeriodFormat.standard();

	public static ab a() {
		return new ab();
	}

	public ae a(String period) {
		return new ae(formatter.parsePeriod(period));
	}
}
