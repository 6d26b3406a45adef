/*
 * Stores one bank status per day; a repeated day overwrites it.
 */
package tau.tac.adx.agents.history;

public class BankDataHistory extends DataHistory {
	
	public void createReport(int day, double bankStatus) {
		reports.put(day, new BankDailyReport(bankStatus));
	}
}
