/*
 * Tests the history queries of BidBuisinessIntelligence against a GameData filled directly, with
 * no agent involved. report files one campaign under a day with a chosen win or loss. archiveGame
 * closes a game, so counts can be checked across the current game and earlier ones.
 */
package tau.tac.adx.agents.buisinessintelligence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.EnumSet;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import tau.tac.adx.agents.data.CampaignData;
import tau.tac.adx.agents.data.GameData;
import tau.tac.adx.agents.history.CampaignDailyReport;
import tau.tac.adx.demand.CampaignStats;
import tau.tac.adx.report.adn.MarketSegment;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;

class BidBuisinessIntelligenceTest {

	private final GameData gameData = new GameData(0);
	private final BidBuisinessIntelligence intelligence = new BidBuisinessIntelligence(gameData);

	/**
	 * Reach is 1000, so targetedImps / 1000 is the completion share: 500 gives 0.5.
	 */
	private static CampaignData campaign(long dayEnd, double targetedImps) {
		CampaignData campaign = new CampaignData(new CampaignOpportunityMessage(1, 0, 1, dayEnd, 1000,
				EnumSet.of(MarketSegment.OLD), 1, 1));
		campaign.setStats(new CampaignStats(targetedImps, 0, 0));
		return campaign;
	}

	private CampaignDailyReport report(int day, long dayEnd, boolean won) {
		gameData.getCampaignDataHistory().createReport(day, campaign(dayEnd, 0));
		CampaignDailyReport report = (CampaignDailyReport) gameData.getCampaignDataHistory().getReport(day);
		report.setWin(won);
		return report;
	}

	@Test
	void archivedGamesStayReachableByNumber() {
		// After archiving, the game number is 1 and the current history is empty. The report is
		// still reachable by game and day, as the same object.
		CampaignDailyReport first = report(0, 3, true);
		gameData.archiveGame();

		assertEquals(1, gameData.getGameNumber());
		assertNull(gameData.getCampaignDataHistory().getReport(0));
		assertSame(first, gameData.getCampaignDataHistory().getReport(0, 0));
		assertEquals(1, gameData.getCampaignDataHistory().getReportsCount(0));
	}

	@Test
	void completedCampaignsCountWinsOfEarlierGamesAndThisGamesEndedOnesWithinTheWindow() {
		// Each archived game holds one win ending on day 9. This game has a win ending on day 3, a
		// win ending on day 9 and a loss, and at day 5 only the day-3 win has ended. A window of 3
		// adds both earlier wins to it for 3, a window of 2 adds one, and a window of 1 is this
		// game alone.
		report(0, 9, true);
		gameData.archiveGame();
		report(0, 9, true);
		gameData.archiveGame();
		report(0, 3, true);
		report(1, 9, true);
		report(2, 3, false);
		gameData.setDay(5);

		assertEquals(3, intelligence.getCompletedCampaignCount(3));
		assertEquals(2, intelligence.getCompletedCampaignCount(2));
		assertEquals(1, intelligence.getCompletedCampaignCount(1));
	}

	@Test
	void loseStreakCountsLossesBackToTheLastWin() {
		// The argument is the bidding day. From day 3 back, days 2 and 1 are losses and day 0 is a
		// win, giving 2. From day 1 the previous day is the win, and day 0 has no earlier day.
		report(0, 3, true);
		report(1, 3, false);
		report(2, 3, false);

		assertEquals(2, intelligence.getLoseStreak(3));
		assertEquals(0, intelligence.getLoseStreak(1));
		assertEquals(0, intelligence.getLoseStreak(0));
	}

	@Test
	void completionPercentAveragesOurCampaignsEndingInTheWindowAndIsFullWithNone() {
		gameData.setMyCampaigns(new HashMap<>());
		assertEquals(1.0, intelligence.getAverageCampaignCompletionPercent(0, 10));

		// With reach 1000 each, the campaigns ending on days 4 and 6 give 0.5 and 1.0, averaging
		// 0.75. The campaign ending on day 10 is not counted in the window from 0 to 10.
		gameData.getMyCampaigns().put(1, campaign(4, 500));
		gameData.getMyCampaigns().put(2, campaign(6, 1000));
		gameData.getMyCampaigns().put(3, campaign(10, 0));
		assertEquals(0.75, intelligence.getAverageCampaignCompletionPercent(0, 10));
	}
}
