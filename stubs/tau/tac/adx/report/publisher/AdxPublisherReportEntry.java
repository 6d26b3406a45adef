package tau.tac.adx.report.publisher;

/**
 * Stands in for the game's own type: a publisher's popularity, the users who visited it that day.
 */
public class AdxPublisherReportEntry {
	private final int popularity;

	public AdxPublisherReportEntry(int popularity) {
		this.popularity = popularity;
	}

	public int getPopularity() {
		return popularity;
	}
}
