/*
 * Drives AdNetworkAgent with game messages in the game's order and checks the results through its
 * GameData. Each test starts a game with the default strategies. clearSettings removes the three
 * strategy properties so that a setting made through startWith does not leak into the next test.
 * The helpers fix the extras: every campaign targets old males, notifications report service level
 * 1 at price 0, and initial campaigns get a budget in millis equal to their reach.
 */
package tau.tac.adx.agents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.XMLDecoder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tau.tac.adx.agents.data.CampaignData;
import tau.tac.adx.agents.data.GameData;
import tau.tac.adx.agents.history.BankDailyReport;
import tau.tac.adx.agents.history.BidBundleDailyReport;
import tau.tac.adx.agents.history.CampaignDailyReport;
import tau.tac.adx.agents.history.PublisherDailyReport;
import tau.tac.adx.agents.history.QualityDailyReport;
import tau.tac.adx.agents.history.UCSDailyReport;
import tau.tac.adx.agents.strategy.AggressiveBidBundleStrategy;
import tau.tac.adx.demand.CampaignStats;
import tau.tac.adx.game.StandInGame;
import tau.tac.adx.props.AdxBidBundle;
import tau.tac.adx.props.PublisherCatalogEntry;
import tau.tac.adx.report.adn.MarketSegment;
import tau.tac.adx.report.bank.BankStatus;
import tau.tac.adx.report.demand.AdNetBidMessage;
import tau.tac.adx.report.demand.AdNetworkDailyNotification;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;
import tau.tac.adx.report.demand.CampaignReport;
import tau.tac.adx.report.demand.InitialCampaignMessage;
import tau.tac.adx.report.demand.campaign.auction.CampaignAuctionReport;
import tau.tac.adx.report.publisher.AdxPublisherReport;
import tau.tac.adx.report.publisher.AdxPublisherReportEntry;

class AdNetworkAgentTest {

	/**
	 * The segment every test campaign targets, so every bundle query is expected to carry it.
	 */
	private static final Set<MarketSegment> OLD_MALE = EnumSet.of(MarketSegment.OLD, MarketSegment.MALE);

	/**
	 * A notification counts as our win only when its winner equals this name, which is why the
	 * tests send "us" or "rival".
	 */
	private final AdNetworkAgent agent = new AdNetworkAgent("us");
	private final GameData gameData = agent.getGameData();

	@BeforeEach
	void startGame() {
		agent.gameStarted();
	}

	@AfterEach
	void clearSettings() {
		System.clearProperty("bidStrategy");
		System.clearProperty("bidBundleStrategy");
		System.clearProperty("ucsBidStrategy");
	}

	/**
	 * Strategies are read only at game start, so the game is started again after the property is
	 * set.
	 */
	private void startWith(String setting, String strategy) {
		System.setProperty(setting, strategy);
		agent.gameStarted();
	}

	/**
	 * Arguments in message order are campaign id, day of the opportunity, first and last campaign
	 * day, and reach.
	 */
	private AdNetBidMessage opportunity(int id, int day, long dayStart, long dayEnd, long reach) {
		return agent.campaignOpportunity(new CampaignOpportunityMessage(id, day, dayStart, dayEnd, reach, OLD_MALE, 1, 1));
	}

	/**
	 * costMillis becomes our campaign's budget when the winner is "us".
	 */
	private void notification(int day, double quality, String winner, long costMillis) {
		agent.dailyNotification(new AdNetworkDailyNotification(day, 1, 0, quality, 0, winner, costMillis));
	}

	/**
	 * Campaigns run from day 1, and a reach of 1000 gives a budget of 1000 millis, which is 1.0.
	 */
	private void initialCampaign(int id, long dayEnd, long reach) {
		agent.initialCampaign(new InitialCampaignMessage(id, 1, dayEnd, reach, OLD_MALE, 1, 1, reach));
	}

	private void stats(int id, double targeted, double other, double cost) {
		CampaignReport report = new CampaignReport();
		report.addStats(id, new CampaignStats(targeted, other, cost));
		agent.campaignReport(report);
	}

	private CampaignDailyReport campaignReport(int day) {
		return (CampaignDailyReport) gameData.getCampaignDataHistory().getReport(day);
	}

	@Test
	void standInGamePlaysEveryDayOfEveryGame() {
		// Output goes to a buffer and is restored in finally, so a failing game still leaves
		// System.out working. The arguments 2, 3, 1 mean two games of three days with seed 1.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			StandInGame.main(new String[] { "2", "3", "1" });
		} finally {
			System.setOut(out);
		}
		for (int game = 0; game < 2; game++) {
			for (int day = 0; day < 3; day++) {
				assertTrue(printed.toString().contains("game " + game + " day " + day + ": campaign "));
			}
			assertTrue(printed.toString().contains("game " + game + " ended"));
		}
		// At least one day must produce a bundle line, which needs a campaign of ours still
		// running.
		assertTrue(printed.toString().contains(": bundle campaign "));
	}

	@Test
	void campaignBidIsSentWithItsCampaignAndRecordedWithItsDetails() {
		// Campaign 7 is offered on day 3 for days 5 to 9 with reach 2000. The day moves to 3, and
		// the day-3 report holds the campaign, our bid and the default strategy's details.
		AdNetBidMessage bid = opportunity(7, 3, 5, 9, 2000);

		assertEquals(7, bid.getCampaignId());
		assertEquals(3, gameData.getDay());
		assertEquals(7, campaignReport(3).getCampign().id);
		assertEquals(bid.getCampaignBid(), campaignReport(3).getOurbid());
		assertTrue(campaignReport(3).getBidParametersString().startsWith("Bid Parameters:"));
	}

	@Test
	void campaignBidStrategyIsChosenBySetting() {
		startWith("bidStrategy", "MinimumBidStrategy");
		// With no quality report yet the rating is 1.0, so the minimum bid is 1 + 2000 / 10 = 201.
		assertEquals(1 + 2000 / 10, opportunity(7, 3, 5, 9, 2000).getCampaignBid());
		assertEquals("reach = 2000, qualityRatingOnMinBidFactor = 1.0, currentQualityRating = 1.0",
				campaignReport(3).getBidParametersString());

		startWith("bidStrategy", "MaximumBidStrategy");
		// The maximum bid is one below reach, 1999.
		assertEquals(2000 - 1, opportunity(8, 4, 6, 9, 2000).getCampaignBid());
	}

	@Test
	void ucsBidComesFromTheTargetAndIsKeptWithTheLevelTheGameReports() {
		// Day 0 aims at 0.95; the custom bid starts from a nominal previous bid of 0.1.
		assertEquals(0.435, opportunity(2, 0, 2, 4, 1000).getUcsBid(), 1e-9);

		// BasicUSCBidStrategy bids the target times 0.2, so 0.95 * 0.2 = 0.19, which also becomes
		// GameData's previous UCS bid.
		startWith("ucsBidStrategy", "BasicUSCBidStrategy");
		AdNetBidMessage bid = opportunity(2, 0, 2, 4, 1000);
		assertEquals(0.95 * 0.2, bid.getUcsBid(), 1e-9);
		assertEquals(bid.getUcsBid(), gameData.getPrevUcsBid());

		// The arguments are day, service level, price, quality, campaign id, winner and cost. The
		// day-1 UCS report pairs level 0.9 and price 0.15 with the 0.95 target and the bid sent
		// before it.
		agent.dailyNotification(new AdNetworkDailyNotification(1, 0.9, 0.15, 1, 2, "rival", 0));
		UCSDailyReport ucs = (UCSDailyReport) gameData.getUCSLevelDataHistory().getReport(1);
		assertEquals(0.9, ucs.getUCSLevel());
		assertEquals(0.15, ucs.getUCSPrice());
		assertEquals(0.95, ucs.USCTarget);
		assertEquals(bid.getUcsBid(), ucs.USCBid);
		assertEquals(0.9, gameData.getUcsLevel());
	}

	@Test
	void wonCampaignIsBidForInTheNextBundleWithTheStrategysBidAndLimit() {
		startWith("bidBundleStrategy", "AggressiveBidBundleStrategy");
		// Campaign 5 runs days 3 to 6 with reach 3000 and is won for 900 millis, a budget of 0.9.
		// The second opportunity moves the day to 2 and is lost, so only campaign 5 gets a bid.
		opportunity(5, 1, 3, 6, 3000);
		notification(2, 1, "us", 900);
		opportunity(6, 2, 4, 8, 1000);
		AdxBidBundle bundle = agent.dayEnded();

		assertEquals(1, bundle.getEntries().size());
		AdxBidBundle.Entry entry = bundle.getEntries().get(0);
		assertEquals(5, entry.campaignId());
		assertEquals(OLD_MALE, entry.query().marketSegments());
		// 1000 * 0.9 / 3000, raised 10% in the first days, less 8% for each of 4 days left.
		assertEquals(0.3 * 1.1 * 0.68, entry.bid(), 1e-9);
		assertEquals(1, entry.weight());
		assertEquals(3900, bundle.getCampaignDailyLimit(5));
		// The bundle is filed under day 2 as the very object returned.
		assertSame(bundle, ((BidBundleDailyReport) gameData.getBidBundleDataHistory().getReport(2)).getBidBundle());
	}

	@Test
	void bundleLeavesOutCampaignsEndedOrWithNoImpressionsToGo() {
		// Campaign 1 ends on day 2, so it has ended by day 3. Campaign 2 has all 1000 of its
		// impressions served, which leaves only campaign 3. The opportunity sets the day to 2.
		initialCampaign(1, 2, 1000);
		initialCampaign(2, 5, 1000);
		initialCampaign(3, 5, 1000);
		stats(2, 1000, 0, 0.1);
		opportunity(9, 2, 4, 8, 1000);

		AdxBidBundle bundle = agent.dayEnded();
		assertEquals(1, bundle.getEntries().size());
		assertEquals(3, bundle.getEntries().get(0).campaignId());
		// This is the default CostEfficientBidBundleStrategy limit for 1000 impressions to go.
		assertEquals(1500, bundle.getCampaignDailyLimit(3));
	}

	@Test
	void initialAndWonCampaignsJoinOursWithBudgetQueriesAndStats() {
		// Campaign 1 gets budget 2.0 from 2000 millis and campaign 2 gets 0.45 from 450. Campaign
		// 3 goes to "rival", so it never joins ours.
		initialCampaign(1, 5, 2000);
		opportunity(2, 0, 2, 6, 1000);
		notification(1, 1, "us", 450);
		opportunity(3, 1, 3, 7, 1000);
		notification(2, 1, "rival", 0);
		stats(2, 600, 100, 0.2);

		Map<Integer, CampaignData> ours = gameData.getMyCampaigns();
		assertEquals(Set.of(1, 2), ours.keySet());
		assertEquals(2.0, ours.get(1).budget);
		assertEquals(0.45, ours.get(2).budget);
		assertEquals(OLD_MALE, ours.get(2).getCampaignQueries()[0].marketSegments());
		// Only targeted impressions count toward the reach: 1000 - 600 = 400, with the 100 others
		// left aside.
		assertEquals(400, ours.get(2).impsTogo());
		// Our campaigns and the day-0 report share one CampaignData, so the stats reach both.
		assertSame(ours.get(2), campaignReport(0).getCampign());
	}

	@Test
	void dailyReportsAreKeptByDayAndReadBackByTheBidStrategy() {
		// Day 0's opportunity is lost. The auction report, the publisher total of 20000 + 15000 =
		// 35000 and the bank balance all go under day 0, and day 1's bid reads them.
		opportunity(2, 0, 2, 4, 1000);
		notification(1, 0.8, "rival", 0);
		agent.campaignAuctionReport(new CampaignAuctionReport(180));
		AdxPublisherReport publishers = new AdxPublisherReport();
		publishers.addEntry(new PublisherCatalogEntry("news"), new AdxPublisherReportEntry(20000));
		publishers.addEntry(new PublisherCatalogEntry("sports"), new AdxPublisherReportEntry(15000));
		agent.publisherReport(publishers);
		agent.bankStatus(new BankStatus(3.5));
		opportunity(3, 1, 3, 5, 1000);
		notification(2, 0.8, "us", 300);

		assertEquals(0.8, ((QualityDailyReport) gameData.getQualityRatingDataHistory().getReport(1)).getQualityRating());
		assertEquals(3.5, ((BankDailyReport) gameData.getBankDataHistory().getReport(0)).getBankStatus());
		assertEquals(35000, ((PublisherDailyReport) gameData.getPublisherDataHistory().getReport(0)).totalPopularity);
		assertFalse(campaignReport(0).getWin());
		assertEquals(180, campaignReport(0).getSecndBid());
		assertTrue(campaignReport(1).getWin());
		assertEquals(0.3, campaignReport(1).getPrice());
		String details = campaignReport(1).getBidParametersString();
		// The day-0 loss is the one loss before day 1's bid.
		assertTrue(details.contains("loseStreak=1\n"), details);
		assertTrue(details.contains("popularityFactor=1.1\ntotalPopularity=35000"), details);
	}

	@Test
	void nextGameReadsTheEarlierOnes() {
		// In game 0, campaign 2 (days 1 to 2) is won for 500 millis. It serves 800 targeted and
		// 200 other impressions for 0.5, and a quality of 0.4 arrives on day 6.
		opportunity(2, 0, 1, 2, 1000);
		notification(1, 1, "us", 500);
		stats(2, 800, 200, 0.5);
		notification(6, 0.4, "rival", 0);
		agent.gameEnded();

		// The new game is number 1 and has no campaigns of ours.
		agent.gameStarted();
		assertEquals(1, gameData.getGameNumber());
		assertEquals(0, gameData.getMyCampaigns().size());
		opportunity(3, 0, 2, 4, 1000);
		String details = campaignReport(0).getBidParametersString();
		// Both values come from the archived game: a cost per impression of 0.5 / (800 + 200) =
		// 5.0E-4 and one completed campaign.
		assertTrue(details.contains("avgImpCost=5.0E-4\ncompletedCampaignCount=1.0"), details);
		// The 0.4 rating on day 6 of the archived game is the drop this detects.
		assertTrue(new AggressiveBidBundleStrategy(gameData).isLastGameRatingDropAfterDayFive());
	}

	@Test
	void gameEndWritesTheHistoriesToXmlLogs() throws IOException {
		// The notification files quality 0.7 and service level 1.0 for day 1. The bank balance
		// goes under day 0, since no opportunity moved the day.
		notification(1, 0.7, "rival", 0);
		agent.bankStatus(new BankStatus(2.5));
		// Deleting first means the checks below can only pass on files this game wrote.
		for (String fileName : new String[] { "quality_game0.xml", "ucs_game0.xml", "bank_game0.xml" }) {
			new File("xml_logs", fileName).delete();
		}
		agent.gameEnded();

		assertEquals(0.7, ((QualityDailyReport) decode("quality_game0.xml").get(1)).getQualityRating());
		assertEquals(1.0, ((UCSDailyReport) decode("ucs_game0.xml").get(1)).getUCSLevel());
		assertEquals(2.5, ((BankDailyReport) decode("bank_game0.xml").get(0)).getBankStatus());
	}

	/**
	 * Each log is read back as one map of reports keyed by day.
	 */
	private static Map<?, ?> decode(String fileName) throws IOException {
		try (XMLDecoder decoder = new XMLDecoder(new FileInputStream("xml_logs/" + fileName))) {
			return (Map<?, ?>) decoder.readObject();
		}
	}
}
