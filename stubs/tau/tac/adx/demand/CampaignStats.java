package tau.tac.adx.demand;

/**
 * Stands in for the game's own type: a campaign's targeted and other impressions and their cost.
 */
public class CampaignStats {
	private double targetedImps;
	private double otherImps;
	private double cost;

	public CampaignStats(double targetedImps, double otherImps, double cost) {
		this.targetedImps = targetedImps;
		this.otherImps = otherImps;
		this.cost = cost;
	}

	public double getTargetedImps() {
		return targetedImps;
	}

	public double getOtherImps() {
		return otherImps;
	}

	public double getCost() {
		return cost;
	}

	public void setValues(CampaignStats other) {
		targetedImps = other.targetedImps;
		otherImps = other.otherImps;
		cost = other.cost;
	}
}
