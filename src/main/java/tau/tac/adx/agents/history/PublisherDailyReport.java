/*
 * Wraps a day's publisher report and sums every entry's popularity once, at construction.
 */
package tau.tac.adx.agents.history;

import tau.tac.adx.props.PublisherCatalogEntry;
import tau.tac.adx.report.publisher.AdxPublisherReport;
import tau.tac.adx.report.publisher.AdxPublisherReportEntry;

public class PublisherDailyReport implements IDailyReport {
	public int totalPopularity;
	public AdxPublisherReport publisherReport;

	public PublisherDailyReport(AdxPublisherReport publisherReport) {
		this.publisherReport = publisherReport;
		totalPopularity = 0;
		// Example: entries with popularity 3 and 5 give totalPopularity 8. Later changes to the
		// report do not update the sum.
		for (PublisherCatalogEntry publisherKey : publisherReport.keys()) {
			AdxPublisherReportEntry entry = publisherReport.getEntry(publisherKey);
			totalPopularity += entry.getPopularity();

		}
	}
}
