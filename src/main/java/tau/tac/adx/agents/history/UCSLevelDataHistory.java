/*
 * Offers three createReport overloads, one per UCSDailyReport constructor. Fields not passed stay
 * 0.0, and a second call for the same day replaces the first.
 */
package tau.tac.adx.agents.history;

public class UCSLevelDataHistory extends DataHistory {
	
	public void createReport(int day, double UCSRating) {
		reports.put(day, new UCSDailyReport(UCSRating));
	}
	
	public void createReport(int day, double UCSRating, double UCSPrice) {
		reports.put(day, new UCSDailyReport(UCSRating, UCSPrice));
	}
	
	public void createReport(int day, double UCSLevel, double UCSPrice, double USCTarget, double USCBid) {
		reports.put(day, new UCSDailyReport(UCSLevel, UCSPrice, USCTarget, USCBid));
	}
}
