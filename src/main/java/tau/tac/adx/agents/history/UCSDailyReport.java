/*
 * Holds one day's UCS level, price, target and bid. Each constructor sets a leading subset of
 * these and leaves the rest at 0.0.
 */
package tau.tac.adx.agents.history;

public class UCSDailyReport implements IDailyReport {
	public double UCSLevel;
	public double UCSPrice;
	public double USCTarget;
	public double USCBid;
	
	public UCSDailyReport() {
	}
	
	public UCSDailyReport(double UCSLevel, double UCSPrice, double USCTarget, double USCBid) {
		this.UCSLevel = UCSLevel;
		this.UCSPrice = UCSPrice;
		this.USCTarget = USCTarget;
		this.USCBid = USCBid;
	}
	
	/**
	 * Example: new UCSDailyReport(0.9) leaves UCSPrice, USCTarget and USCBid at 0.0.
	 */
	public UCSDailyReport(double UCSLevel) {
		this.UCSLevel = UCSLevel;
	}
	
	public UCSDailyReport(double UCSLevel, double UCSPrice) {
		this.UCSLevel = UCSLevel;
		this.UCSPrice = UCSPrice;
	}
		
	/**
	 * Only level and price have getter/setter pairs; target and bid are read through their public
	 * fields.
	 */
	public double getUCSLevel() {
		return this.UCSLevel;
	}
	
	public void setUCSLevel(double UCSLevel) {
		this.UCSLevel = UCSLevel;
	}
	
	public double getUCSPrice() {
		return this.UCSPrice;
	}
	
	public void setUCSPrice(double UCSPrice) {
		this.UCSPrice = UCSPrice;
	}
}
