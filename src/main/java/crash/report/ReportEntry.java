/*
 * Record of a named value with start and end times, all fixed in the constructor.
 */
package crash.report;

class ReportEntry {
	public final long startTime;
	public final long endTime;
	public final String name;
	public final String value;

	public ReportEntry(long startTime, long endTime, String name, String value) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.name = name;
		this.value = value;
	}
}
