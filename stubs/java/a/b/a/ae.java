/*
 * Stand-in for the period the app reads as a.b.a.ae: a Joda-Time Period; j() gives it as a
 * standard duration and b() that duration's whole seconds.
 */
package a.b.a;

import org.joda.time.Period;

public class ae {
	private final Period period;

	public ae(Period period) {
		this.period = period;
	}

	public ae j() {
		return new ae(period.toStandardDuration().toPeriod());
	}

	public long b() {
		return period.toStandardDuration().getStandardSeconds();
	}
}
