package tau.tac.adx.report.bank;

/**
 * Stands in for the game's own type: an agent's bank balance.
 */
public class BankStatus {
	private final double accountBalance;

	public BankStatus(double accountBalance) {
		this.accountBalance = accountBalance;
	}

	public double getAccountBalance() {
		return accountBalance;
	}
}
