package tau.tac.adx.game;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import tau.tac.adx.agents.AdNetworkAgent;
import tau.tac.adx.agents.data.CampaignData;
import tau.tac.adx.demand.CampaignStats;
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

/**
 * Stands in for the game's server and agent framework, which are not to be had here. It creates the
 * agent as the game would and plays games of some days with it, sending the game's messages in their
 * order and printing what the agent sends. Its values come from a seeded Random and from what the
 * agent sent, against one random rival: no auction engine, user population or network.
 *
 * Arguments: games (default 2), days per game (default 10), seed (default 1).
 */
public class StandInGame {

	private static final String AGENT = "agent";
	private static final int[] CAMPAIGN_LENGTHS = { 3, 5, 10 };

	private final Random rnd;
	private final AdNetworkAgent agent = new AdNetworkAgent(AGENT);
	/**
	 * The agent's campaigns as the game keeps them, with their stats.
	 */
	private final Map<Integer, CampaignData> campaigns = new HashMap<>();
	private int nextCampaignId = 1;
	private double quality;
	private double balance;

	public StandInGame(long seed) {
		rnd = new Random(seed);
	}

	public static void main(String[] args) {
		int games = args.length > 0 ? Integer.parseInt(args[0]) : 2;
		int days = args.length > 1 ? Integer.parseInt(args[1]) : 10;
		long seed = args.length > 2 ? Long.parseLong(args[2]) : 1;
		StandInGame game = new StandInGame(seed);
		for (int i = 0; i < games; i++) {
			game.play(i, days);
		}
	}

	public void play(int game, int days) {
		campaigns.clear();
		quality = 1;
		balance = 0;
		agent.gameStarted();
		long initialReach = 1000 + rnd.nextInt(4000);
		InitialCampaignMessage icm = new InitialCampaignMessage(nextCampaignId++, 1, 5, initialReach, segment(), 1, 1,
				initialReach);
		agent.initialCampaign(icm);
		addCampaign(new CampaignData(icm), icm.getBudgetMillis());

		CampaignOpportunityMessage opportunity = null;
		AdNetBidMessage bid = null;
		AdxBidBundle bundle = null;
		for (int day = 0; day < days; day++) {
			String winner = "rival";
			long costMillis = 0;
			double ucsLevel = 0;
			double ucsPrice = 0;
			if (bid != null) {
				// Lowest campaign bid wins, at the second one; highest UCS bid gets the full level.
				long rivalBid = (long) (opportunity.getReachImps() * (0.1 + 0.9 * rnd.nextDouble()));
				if (bid.getCampaignBid() < rivalBid) {
					winner = AGENT;
					costMillis = rivalBid;
					addCampaign(new CampaignData(opportunity), rivalBid);
				}
				double rivalUcsBid = 0.5 * rnd.nextDouble();
				if (bid.getUcsBid() > rivalUcsBid) {
					ucsLevel = 1;
					ucsPrice = rivalUcsBid;
				}
			}
			if (bundle != null) {
				serveImpressions(bundle, day, ucsLevel);
			}
			balance -= ucsPrice;
			payEndedCampaigns(day);

			agent.dailyNotification(new AdNetworkDailyNotification(day, ucsLevel, ucsPrice, quality,
					bid == null ? 0 : bid.getCampaignId(), winner, costMillis));
			if (bid != null) {
				agent.campaignAuctionReport(new CampaignAuctionReport(Math.max(bid.getCampaignBid(), costMillis)));
			}
			CampaignReport campaignReport = new CampaignReport();
			for (CampaignData campaign : campaigns.values()) {
				campaignReport.addStats(campaign.id, campaign.stats);
			}
			agent.campaignReport(campaignReport);
			AdxPublisherReport publisherReport = new AdxPublisherReport();
			for (String publisher : new String[] { "news", "sports", "weather" }) {
				publisherReport.addEntry(new PublisherCatalogEntry(publisher),
						new AdxPublisherReportEntry(rnd.nextInt(40000)));
			}
			agent.publisherReport(publisherReport);
			agent.bankStatus(new BankStatus(balance));

			int length = CAMPAIGN_LENGTHS[rnd.nextInt(CAMPAIGN_LENGTHS.length)];
			opportunity = new CampaignOpportunityMessage(nextCampaignId++, day, day + 2, day + 1 + length,
					length * (200L + rnd.nextInt(800)), segment(), 1, 1);
			bid = agent.campaignOpportunity(opportunity);
			System.out.printf("game %d day %d: campaign %d %s reach %d: bid %d, UCS bid %.3f%n", game, day,
					bid.getCampaignId(), opportunity.getTargetSegment(), opportunity.getReachImps(),
					bid.getCampaignBid(), bid.getUcsBid());
			bundle = agent.dayEnded();
			for (AdxBidBundle.Entry entry : bundle.getEntries()) {
				System.out.printf("game %d day %d: bundle campaign %d %s: bid %.4f, weight %d, limit %d%n", game, day,
						entry.campaignId(), entry.query().marketSegments(), entry.bid(), entry.weight(),
						bundle.getCampaignDailyLimit(entry.campaignId()));
			}
		}
		agent.gameEnded();
		System.out.printf("game %d ended: balance %.3f, quality %.3f%n", game, balance, quality);
	}

	private void addCampaign(CampaignData campaign, long budgetMillis) {
		campaign.setBudget(budgetMillis / 1000.0);
		campaigns.put(campaign.id, campaign);
	}

	/**
	 * The agent's campaigns running on the day get impressions when their bundle bid beats a random
	 * rival's, up to their daily limit, paying the rival's bid; the UCS level raises the targeted share.
	 */
	private void serveImpressions(AdxBidBundle bundle, int day, double ucsLevel) {
		for (AdxBidBundle.Entry entry : bundle.getEntries()) {
			CampaignData campaign = campaigns.get(entry.campaignId());
			double rivalBid = 2000 * rnd.nextDouble() * campaign.budget / campaign.reachImps;
			if (campaign.dayStart > day || campaign.isEnded(day) || entry.bid() <= rivalBid) {
				continue;
			}
			long length = campaign.dayEnd - campaign.dayStart + 1;
			long imps = Math.min(bundle.getCampaignDailyLimit(campaign.id),
					Math.round(campaign.reachImps / length * (0.5 + rnd.nextDouble())));
			long targeted = Math.round(imps * (0.5 + ucsLevel / 2));
			double cost = imps * rivalBid / 1000;
			campaign.setStats(new CampaignStats(campaign.stats.getTargetedImps() + targeted,
					campaign.stats.getOtherImps() + imps - targeted, campaign.stats.getCost() + cost));
			balance -= cost;
		}
	}

	/**
	 * A campaign ending on the day pays its budget in the share of its reach that was served, and
	 * that share moves the quality rating.
	 */
	private void payEndedCampaigns(int day) {
		for (CampaignData campaign : campaigns.values()) {
			if (campaign.dayEnd == day) {
				double served = Math.min(1, campaign.getTargetedImpressionPercent());
				balance += campaign.budget * served;
				quality = (quality + served) / 2;
			}
		}
	}

	/**
	 * One to three of the segment pairs (gender, age, income), one segment of each.
	 */
	private Set<MarketSegment> segment() {
		MarketSegment[] segments = MarketSegment.values();
		Set<MarketSegment> segment = EnumSet.noneOf(MarketSegment.class);
		for (int pair = 0; pair < segments.length; pair += 2) {
			if (rnd.nextBoolean() || (segment.isEmpty() && pair == segments.length - 2)) {
				segment.add(segments[pair + rnd.nextInt(2)]);
			}
		}
		return segment;
	}
}
