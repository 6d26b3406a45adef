/*
 * Runs the ad network's side of an ad exchange game. Each message method files what it receives
 * into one GameData, and the strategies read from that same object when they are built at game
 * start. A campaign opportunity sets the current day and records our campaign and UCS bids. Its
 * report then stays pending until the next day's notification and auction report complete it, and
 * a win adds the campaign to ours. dayEnded turns our running campaigns into a bid bundle.
 * gameEnded writes logs and archives the game so that the next game can read it.
 */
package tau.tac.adx.agents;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import tau.tac.adx.agents.data.CampaignData;
import tau.tac.adx.agents.data.GameData;
import tau.tac.adx.agents.history.CampaignDailyReport;
import tau.tac.adx.agents.strategy.BidBundleStrategy;
import tau.tac.adx.agents.strategy.BidStrategy;
import tau.tac.adx.agents.strategy.CostEfficientUSCTargetStrategy;
import tau.tac.adx.agents.strategy.USCBidStrategy;
import tau.tac.adx.agents.strategy.USCTargetStrategy;
import tau.tac.adx.demand.CampaignStats;
import tau.tac.adx.props.AdxBidBundle;
import tau.tac.adx.props.AdxQuery;
import tau.tac.adx.report.bank.BankStatus;
import tau.tac.adx.report.demand.AdNetBidMessage;
import tau.tac.adx.report.demand.AdNetworkDailyNotification;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;
import tau.tac.adx.report.demand.CampaignReport;
import tau.tac.adx.report.demand.InitialCampaignMessage;
import tau.tac.adx.report.demand.campaign.auction.CampaignAuctionReport;
import tau.tac.adx.report.publisher.AdxPublisherReport;

/**
 * The ad network agent the game calls with each of its messages, in the game's order. One GameData
 * serves every part and outlives the game, so each game reads the archived ones before it.
 * Strategies are chosen by the system properties bidStrategy, bidBundleStrategy and ucsBidStrategy,
 * each the simple name of a class in the strategy package.
 */
public class AdNetworkAgent {

	private final Logger log = Logger.getLogger(AdNetworkAgent.class.getName());

	private final String name;
	/**
	 * Every strategy gets this same object, so a report is visible to them as soon as a message
	 * method files it. gameStarted resets only the day and our campaigns, not the histories.
	 */
	private final GameData gameData = new GameData(0);

	private BidStrategy bidStrategy;
	private BidBundleStrategy bidBundleStrategy;
	private USCBidStrategy ucsBidStrategy;
	private USCTargetStrategy ucsTargetStrategy;

	/**
	 * The report of the last campaign opportunity, completed by the next day's messages.
	 */
	private CampaignDailyReport pendingCampaignReport;
	/**
	 * The target behind the last UCS bid. It is kept until the next daily notification files it
	 * with the level and price the game reports.
	 */
	private double ucsTarget;

	public AdNetworkAgent(String name) {
		this.name = name;
	}

	public GameData getGameData() {
		return gameData;
	}

	/**
	 * Must come before any other message of a game, since the strategy fields are null until it
	 * runs. Dropping the pending report stops an early notification in the new game from
	 * completing a report of the last game.
	 */
	public void gameStarted() {
		gameData.setDay(0);
		gameData.setMyCampaigns(new HashMap<>());
		pendingCampaignReport = null;
		bidStrategy = createStrategy(BidStrategy.class, "bidStrategy", "CostEfficientBidStrategy");
		bidBundleStrategy = createStrategy(BidBundleStrategy.class, "bidBundleStrategy", "CostEfficientBidBundleStrategy");
		ucsBidStrategy = createStrategy(USCBidStrategy.class, "ucsBidStrategy", "CustomUSCBidStrategy");
		ucsTargetStrategy = new CostEfficientUSCTargetStrategy(gameData);
		log.info("Game " + gameData.getGameNumber() + " started with " + bidStrategy.getStrategyName() + ", "
				+ bidBundleStrategy.getStrategyName() + ", " + ucsBidStrategy.getStrategyName());
	}

	/**
	 * The property value is a simple class name in the package of the requested interface. For
	 * example, bidStrategy=MinimumBidStrategy loads
	 * tau.tac.adx.agents.strategy.MinimumBidStrategy. The class needs a public constructor taking
	 * GameData.
	 */
	private <T> T createStrategy(Class<T> type, String property, String defaultName) {
		String className = type.getPackage().getName() + "." + System.getProperty(property, defaultName);
		try {
			// A missing class, a missing constructor, a constructor that throws, or a class of the
			// wrong type all surface as IllegalArgumentException naming the property and the
			// class.
			return type.cast(Class.forName(className).getConstructor(GameData.class).newInstance(gameData));
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new IllegalArgumentException(property + ": no " + type.getSimpleName() + " named " + className, e);
		}
	}

	public void initialCampaign(InitialCampaignMessage icm) {
		// Budgets arrive in millis, so 2000 becomes a budget of 2.0.
		addMyCampaign(new CampaignData(icm), icm.getBudgetMillis() / 1000.0);
	}

	/**
	 * Initial and won campaigns both come through here. Each bids on one query covering its whole
	 * target segment, and a campaign whose id is already ours replaces the old one.
	 */
	private void addMyCampaign(CampaignData campaign, double budget) {
		campaign.setBudget(budget);
		campaign.setCampaignQueries(new AdxQuery[] { new AdxQuery(campaign.targetSegment) });
		gameData.getMyCampaigns().put(campaign.id, campaign);
		log.info("Day " + gameData.getDay() + ": our campaign " + campaign + ", budget " + budget);
	}

	public void dailyNotification(AdNetworkDailyNotification notification) {
		int day = notification.getDay();
		// Both reports go under the notification's own day, not the agent's current day. The UCS
		// report pairs the game's level and price with the target and bid we sent at the last
		// opportunity.
		gameData.getQualityRatingDataHistory().createReport(day, notification.getQualityScore());
		gameData.getUCSLevelDataHistory().createReport(day, notification.getServiceLevel(), notification.getPrice(),
				ucsTarget, gameData.getPrevUcsBid());
		gameData.setUcsLevel(notification.getServiceLevel());
		// Only the last opportunity can be marked won; a loss leaves the report's win flag
		// untouched. The cost in millis becomes the budget, so 450 gives 0.45. The report's own
		// CampaignData joins our campaigns, so later stats show in the history as well.
		if (pendingCampaignReport != null && name.equals(notification.getWinner())) {
			double budget = notification.getCostMillis() / 1000.0;
			pendingCampaignReport.setWin(true);
			pendingCampaignReport.setPrice(budget);
			addMyCampaign(pendingCampaignReport.getCampign(), budget);
		}
	}

	public void campaignAuctionReport(CampaignAuctionReport report) {
		// With no opportunity yet in this game, the auction result is dropped.
		if (pendingCampaignReport != null) {
			pendingCampaignReport.setAuctionReport(report);
			pendingCampaignReport.setSecondBid(report.getSecondBid());
		}
	}

	public void campaignReport(CampaignReport report) {
		for (Map.Entry<Integer, CampaignStats> entry : report.getStats().entrySet()) {
			CampaignData campaign = gameData.getMyCampaigns().get(entry.getKey());
			// Stats for campaigns that are not ours are skipped; impsTogo reads the stats stored
			// here.
			if (campaign != null) {
				campaign.setStats(entry.getValue());
				log.info(campaign.getStatus());
			}
		}
	}

	/**
	 * Kept under the day it reports on, the day of the last campaign opportunity, where the next
	 * day's strategies read it.
	 */
	public void publisherReport(AdxPublisherReport report) {
		// Before the game's first opportunity the current day is still 0, set by gameStarted.
		gameData.getPublisherDataHistory().createReport(gameData.getDay(), report);
	}

	public void bankStatus(BankStatus status) {
		// Filed under the current day, so a balance sent after day 3's opportunity is read as day
		// 3's.
		gameData.getBankDataHistory().createReport(gameData.getDay(), status.getAccountBalance());
	}

	public AdNetBidMessage campaignOpportunity(CampaignOpportunityMessage com) {
		int day = com.getDay();
		gameData.setDay(day);
		CampaignData campaign = new CampaignData(com);
		// The bid is computed before this day's report exists. Its details are fetched right after
		// getBid, while they still describe this campaign.
		long campaignBid = bidStrategy.getBid(campaign);
		gameData.getCampaignDataHistory().createReport(day, campaign);
		// This report replaces any earlier pending one.
		pendingCampaignReport = (CampaignDailyReport) gameData.getCampaignDataHistory().getReport(day);
		pendingCampaignReport.setOurBid(campaignBid);
		pendingCampaignReport.setBidParametersString(bidStrategy.getLastBidDetails());

		// The target is stored for the next notification. The bid is stored as GameData's previous
		// UCS bid, which that notification files next to it.
		ucsTarget = ucsTargetStrategy.getUCSTarget();
		double ucsBid = ucsBidStrategy.getUSCBid(ucsTarget);
		gameData.setPrevUcsBid(ucsBid);
		return new AdNetBidMessage(campaign.id, campaignBid, ucsBid);
	}

	/**
	 * Bids for the next day's impressions of our campaigns still running then with impressions to
	 * go.
	 */
	public AdxBidBundle dayEnded() {
		int day = gameData.getDay();
		AdxBidBundle bundle = new AdxBidBundle();
		for (CampaignData campaign : gameData.getMyCampaigns().values()) {
			// Bids are for day + 1. A campaign that has ended by then, or has no impressions to
			// go, gets no entry and no limit.
			if (!campaign.isEnded(day + 1) && campaign.impsTogo() > 0) {
				for (AdxQuery query : campaign.getCampaignQueries()) {
					bundle.addQuery(query, bidBundleStrategy.getBid(campaign), campaign.id,
							bidBundleStrategy.getWeight(campaign));
				}
				// The limit is set once per campaign, after all of its queries.
				bundle.setCampaignDailyLimit(campaign.id, bidBundleStrategy.getImpressionLimit(campaign));
			}
		}
		gameData.getBidBundleDataHistory().createReport(day, bundle);
		return bundle;
	}

	/**
	 * Writes this game's quality, UCS and bank histories to xml_logs/, then archives every history.
	 */
	public void gameEnded() {
		// The number is read before archiveGame moves GameData on to the next game. mkdirs leaves
		// an existing folder as it is.
		int game = gameData.getGameNumber();
		new File("xml_logs").mkdirs();
		gameData.getQualityRatingDataHistory().saveDataToXml("quality_game" + game + ".xml");
		gameData.getUCSLevelDataHistory().saveDataToXml("ucs_game" + game + ".xml");
		gameData.getBankDataHistory().saveDataToXml("bank_game" + game + ".xml");
		gameData.archiveGame();
		log.info("Game " + game + " ended");
	}
}
