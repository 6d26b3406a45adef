package tau.tac.adx.agents.history;

public class QualityDailyReport implements IDailyReport {
	/**
	 * Written to XML as a bean property, through the default constructor, getter and setter.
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
