/*
 * Starts a campaign auction record for a day, replacing any record already kept for it.
 */
package tau.tac.adx.agents.history;

import tau.tac.adx.agents.data.CampaignData;

public class CampaignDataHistory extends DataHistory {

	public void createReport(int day, CampaignData campaign) {
		reports.put(day, new CampaignDailyReport(campaign));
	}
}
