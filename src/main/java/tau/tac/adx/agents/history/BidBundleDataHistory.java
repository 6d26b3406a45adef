/*
 * Stores the bid bundle for each day, keeping one per day.
 */
package tau.tac.adx.agents.history;

import tau.tac.adx.props.AdxBidBundle;

public class BidBundleDataHistory extends DataHistory {

	public void createReport(int day, AdxBidBundle bundle) {
		reports.put(day, new BidBundleDailyReport(bundle));
	}
}
