/*
 * Holds one day's bank status. The no-argument constructor and getter/setter pair give it the bean
 * form XMLEncoder writes.
 */
package tau.tac.adx.agents.history;

public class BankDailyReport implements IDailyReport {
	private double bankStatus;
	
	public BankDailyReport() {
	}
	
	public BankDailyReport(double bankStatus) {
		this.bankStatus = bankStatus;
	}
	
	public double getBankStatus() {
		return this.bankStatus;
	}
	
	public void setBankStatus(double bankStatus) {
		this.bankStatus = bankStatus;
	}
}
