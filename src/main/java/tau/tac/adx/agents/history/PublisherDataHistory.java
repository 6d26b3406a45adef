/*
 * Stores a publisher report per day, replacing any earlier one for that day.
 */
package tau.tac.adx.agents.history;

import tau.tac.adx.report.publisher.AdxPublisherReport;

public class PublisherDataHistory extends DataHistory {

	public void createReport(int day, AdxPublisherReport publisherReport) {
		reports.put(day, new PublisherDailyReport(publisherReport));
	}
}
