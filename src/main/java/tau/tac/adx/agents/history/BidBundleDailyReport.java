/*
 * Wraps one day's bid bundle, keeping the reference it is given.
 */
package tau.tac.adx.agents.history;

import tau.tac.adx.props.AdxBidBundle;

public class BidBundleDailyReport implements IDailyReport {

	private AdxBidBundle bundle;

	public BidBundleDailyReport(AdxBidBundle adxbundle) {	
		bundle = adxbundle;		
	}

	public AdxBidBundle getBidBundle() {
		return bundle;
	}
}
