package tau.tac.adx.agents.history;

public class QualityDailyReport implements IDailyReport {
	/**
	 * Package-private so the default constructor and setter support bean-style encoding.
	 */
	double qualityRating;
	
	public QualityDailyReport() {
	}
	
	public QualityDailyReport(double qualityRating) {
		this.qualityRating = qualityRating;
	}
	
	public double getQualityRating() {
		return this.qualityRating;
	}
	
	public void setQualityRating(double qualityRating) {
		this.qualityRating = qualityRating;
	}
}
