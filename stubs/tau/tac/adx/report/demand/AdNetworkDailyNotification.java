package tau.tac.adx.report.demand;

/**
 * Stands in for the game's own type: an agent's UCS level and price and quality rating for the
 * day, and the result of the last campaign auction (its winner and the campaign's budget in millis).
 */
public class AdNetworkDailyNotification {
	private final int day;
	private final double serviceLevel;
	private final double price;
	private final double qualityScore;
	private final int campaignId;
	private final String winner;
	private final long costMillis;

	public AdNetworkDailyNotification(int day, double serviceLevel, double price, double qualityScore, int campaignId,
			String winner, long costMillis) {
		this.day = day;
		this.serviceLevel = serviceLevel;
		this.price = price;
		this.qualityScore = qualityScore;
		this.campaignId = campaignId;
		this.winner = winner;
		this.costMillis = costMillis;
	}

	public int getDay() {
		return day;
	}

	public double getServiceLevel() {
		return serviceLevel;
	}

	public double getPrice() {
		return price;
	}

	public double getQualityScore() {
		return qualityScore;
	}

	public int getCampaignId() {
		return campaignId;
	}

	public String getWinner() {
		return winner;
	}

	public long getCostMillis() {
		return costMillis;
	}
}
