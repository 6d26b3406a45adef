/*
 * Stores one quality rating per day; a repeated day replaces it.
 */
package tau.tac.adx.agents.history;

public class QualityRatingDataHistory extends DataHistory {

	public void createReport(int day, double qualityRating) {
		reports.put(day, new QualityDailyReport(qualityRating));
	}
}
