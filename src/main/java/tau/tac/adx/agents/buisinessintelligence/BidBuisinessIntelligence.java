/*
 * Derives bidding statistics from the campaign history kept in a shared GameData: counts of
 * active, completed and overlapping campaigns, average cost and budget per impression, losing
 * streaks and completion rates. No method keeps state of its own. Each call reads GameData's
 * campaign history or its own-campaign map again, so results follow whatever has been recorded so
 * far. Every history entry is cast to CampaignDailyReport. Overlap of target segments is decided
 * by one shared private subset test.
 */
package tau.tac.adx.agents.buisinessintelligence;

import java.util.Collection;
import java.util.Set;
import java.util.logging.Logger;

import tau.tac.adx.agents.data.CampaignData;
import tau.tac.adx.agents.data.GameData;
import tau.tac.adx.agents.history.CampaignDailyReport;
import tau.tac.adx.agents.history.IDailyReport;
import tau.tac.adx.report.adn.MarketSegment;

public class BidBuisinessIntelligence {

    private final Logger log = Logger.getLogger(BidBuisinessIntelligence.class.getName());

    /**
     * The single data source for every query here, set once by the constructor and read on each
     * call.
     */
    GameData gameData;

    public BidBuisinessIntelligence(GameData gameData) {
        this.gameData = gameData;
    }

    /**
     * returns tha number of active campaigns in a day.
     */
    public int getActiveCampaignCount(int day) {
        // Counts every report that getAsArray returns, not one game, with both the start and end
        // days inclusive.
        Collection<IDailyReport> campaigns = gameData.getCampaignDataHistory().getAsArray();
        int count = 0;
        for (IDailyReport dailyReport : campaigns) {
            CampaignDailyReport currCampaignReport = (CampaignDailyReport) dailyReport;
            if (currCampaignReport.getCampign().dayStart <= day && currCampaignReport.getCampign().dayEnd >= day) {
                count++;
            }

        }
        return count;
    }

    public int getCompletedCampaignCount(int prevGameLimit) {
        int count = 0;
        log.info("getCompletedCampaignCount: curren game is " + gameData.getGameNumber());
        int currentGameNumber = gameData.getGameNumber();
        // The walk covers the current game plus earlier ones, prevGameLimit games in all and
        // stopping at game 0. For example, game 5 with limit 3 visits games 5, 4 and 3; a limit of
        // 0 or less visits none and returns 0.
        int preGameNumberToStop = currentGameNumber - prevGameLimit;
        while (currentGameNumber >= 0 && currentGameNumber > preGameNumberToStop) {
            for (int i = 0; i < gameData.getCampaignDataHistory().getReportsCount(currentGameNumber); i++) {
                if (gameData.getCampaignDataHistory().getReport(i, currentGameNumber) != null) {
                    CampaignDailyReport currCampaign = (CampaignDailyReport) gameData.getCampaignDataHistory()
                            .getReport(i, currentGameNumber);
                    if (currCampaign.getWin()) {
                        // In the current game a won campaign counts only once its end day has
                        // passed. In earlier games every won campaign counts.
                        if (currentGameNumber == gameData.getGameNumber()) {
                            if (currCampaign.getCampign().dayEnd < gameData.getDay()) {
                                count++;
                            }
                        } else {// campaign is from a past game
                            count++;
                        }
                    }
                }
            }
            currentGameNumber--;
        }

        return count;
    }

    public double getOurAverageImpressionCost(int prevGameLimit) {
        int count = 0;
        double sum = 0;
        int currentGameNumber = gameData.getGameNumber();
        int preGameNumberToStop = currentGameNumber - prevGameLimit;
        while (currentGameNumber >= 0 && currentGameNumber > preGameNumberToStop) {
            for (int i = 0; i < gameData.getCampaignDataHistory().getReportsCount(currentGameNumber); i++) {
                if (gameData.getCampaignDataHistory().getReport(i, currentGameNumber) != null) {
                    CampaignDailyReport currCampaign = (CampaignDailyReport) gameData.getCampaignDataHistory()
                            .getReport(i, currentGameNumber);
                    // Campaigns with no impressions at all are skipped, which keeps the divisor
                    // below from being zero.
                    if (currCampaign.getWin() && (currCampaign.getCampign().stats.getTargetedImps() + currCampaign.getCampign().stats.getOtherImps() != 0)) {
                        if (currentGameNumber == gameData.getGameNumber()) {
                            if (currCampaign.getCampign().dayEnd < gameData.getDay()) {
                                sum += currCampaign.getCampign().stats.getCost()
                                        / (currCampaign.getCampign().stats.getTargetedImps()
                                                + currCampaign.getCampign().stats.getOtherImps());
                                count++;
                            }
                        } else {// campaign is from a past game
                            sum += currCampaign.getCampign().stats.getCost()
                                    / (currCampaign.getCampign().stats.getTargetedImps()
                                            + currCampaign.getCampign().stats.getOtherImps());
                            count++;

                        }

                    }

                }
            }
            currentGameNumber--;
        }
        // The result is an unweighted mean of per-campaign cost-per-impression ratios, so a small
        // campaign weighs as much as a large one.
        if (count == 0)
            return 0.0;
        return sum / count;
    }

    public double getAverageImpressionBudget(int beginDay, int endDay, boolean isOnlyWon) {
        double sum = 0.0;
        // The divisor starts as the number of indices in the range beginDay to endDay - 1. It
        // drops for each missing report and, when isOnlyWon is set, for each lost one. For
        // example, begin 3 and end 6 gives 3, and one missing report leaves 2.
        int count = endDay - beginDay;
        for (int i = beginDay; i < endDay; i++) {
            if (gameData.getCampaignDataHistory().getReport(i) == null) {
                count--;
            } else {
                CampaignDailyReport currCampaign = (CampaignDailyReport) gameData.getCampaignDataHistory().getReport(i);
                if (isOnlyWon) {
                    if (currCampaign.getWin())
                        sum += (currCampaign.getPrice() / currCampaign.getCampign().reachImps.longValue());
                    else
                        count--;
                } else {
                    sum += (currCampaign.getPrice() / currCampaign.getCampign().reachImps.longValue());
                }
            }

        }
        if (count == 0)
            return 0.0;
        return sum / count;
    }

    /**
     * Counts consecutive lost reports walking back from index day - 1. The count stops at the
     * first win or missing report. For example, with day 5, lost reports at 4 and 3 and a win at
     * 2, the result is 2.
     */
    public int getLoseStreak(int day) {
        int loss = 0;
        int lastDayWon = day - 1;
        if (lastDayWon < 0)
            return 0;
        CampaignDailyReport currCampaign = (CampaignDailyReport) gameData.getCampaignDataHistory().getReport(lastDayWon);
        while (currCampaign != null && !currCampaign.getWin() && lastDayWon >= 0) {
            loss++;
            lastDayWon--;
            currCampaign = (CampaignDailyReport) gameData.getCampaignDataHistory().getReport(lastDayWon);
        }
        return loss;
    }

    /**
     * returns the number of similar segment campaigns in a day.
     */
    public int getSimilarSegmentCount(CampaignData camp, int day, boolean sameAsmine) {
        int ourCampCnt = 0;
        int otherCampCnt = 0;
        String segmentLog = "my segment = " + camp.targetSegment + ". Other segments = ";
        Set<MarketSegment> tSet;
        Set<MarketSegment> mySegment = camp.targetSegment;
        // Report index 0 is never looked at. A report counts only when its campaign is active on
        // day, inclusive at both ends, and either target set contains the other. Matches are split
        // by whether we won them.
        for (int i = 1; i < day; i++) {
            CampaignDailyReport currCampaignReport = (CampaignDailyReport) gameData.getCampaignDataHistory().getReport(i);
            if (currCampaignReport != null && currCampaignReport.getCampign().dayStart <= day && currCampaignReport.getCampign().dayEnd >= day) {
                tSet = currCampaignReport.getCampign().targetSegment;
                segmentLog += currCampaignReport.getCampign().targetSegment + ",";

                boolean isContainsEachother = isSegmentContainsEachOther(tSet, mySegment);
                if (isContainsEachother) {
                    if (currCampaignReport.getWin())
                        ourCampCnt++;
                    else
                        otherCampCnt++;
                }
            }

        }
        log.info(segmentLog);
        // sameAsmine picks the count of matching campaigns we won. Otherwise it returns those we
        // lost.
        if (sameAsmine)
            return ourCampCnt;
        else
            return otherCampCnt;

    }

    /**
     * Returns the total reach impressions of campaigns we did not win that are active on the given day in a segment
     * overlapping the given one.
     */
    public double impressionCompetitionCount(Set<MarketSegment> segment, int day) {
        double impCount = 0.0;
        // Like getSimilarSegmentCount, this scans indices 1 to day - 1 and treats a campaign as
        // active with inclusive start and end days.
        for (int i = 1; i < day; i++) {
            CampaignDailyReport currCampaignReport = (CampaignDailyReport) gameData.getCampaignDataHistory().getReport(i);
            if (currCampaignReport != null && !currCampaignReport.getWin() && currCampaignReport.getCampign().dayStart <= day
                    && currCampaignReport.getCampign().dayEnd >= day) {

                if (isSegmentContainsEachOther(segment, currCampaignReport.getCampign().targetSegment)) {
                    impCount += currCampaignReport.getCampign().reachImps;
                }
            }
        }
        return impCount;
    }

    public int getTotalActiveImpressionToGoCount(int day) {
        int impCount = 0;
        for (CampaignData currCampaign : gameData.getMyCampaigns().values()) {
            // Only our own campaigns are summed here, and the end day is exclusive, unlike the
            // inclusive test used by the history-based counts.
            if (currCampaign.dayStart <= day && currCampaign.dayEnd > day) {
                impCount += currCampaign.impsTogo();
            }
        }
        return impCount;
    }

    /**
     * Returns true when the smaller set is a subset of the larger one. With equal sizes it tests
     * segment2 against segment1, so equal sets match. An empty set matches anything. For example,
     * {MALE} against {MALE, YOUNG} is true, while {MALE, OLD} against {MALE, YOUNG} is false.
     */
    private boolean isSegmentContainsEachOther(Set<MarketSegment> segment1, Set<MarketSegment> segment2) {
        // returns true if segment is contained in other segments
        int count1 = 0;
        int count2 = 0;
        if (segment1.size() < segment2.size()) {
            for (MarketSegment seg : segment1) {
                if (segment2.contains(seg))
                    count1++;
            }
        } else {
            for (MarketSegment seg : segment2) {
                if (segment1.contains(seg))
                    count2++;
            }
        }

        if (count1 == segment1.size() || count2 == segment2.size())
            return true;
        else
            return false;
    }

    public double getAverageCampaignCompletionPercent(int completedDayFrom, int completedDayTo) {
        double avgSum = 0.0;
        int count = 0;
        for (CampaignData currCampaign : gameData.getMyCampaigns().values()) {
            // Only campaigns whose end day falls in the half-open range completedDayFrom to
            // completedDayTo - 1 are averaged.
            if (currCampaign.dayEnd < completedDayTo && currCampaign.dayEnd >= completedDayFrom) {
                avgSum += currCampaign.getTargetedImpressionPercent();
                count++;
            }
        }
        if (count > 0)
            return avgSum / count;
        // When no campaign ended in the range, the result is 1.0, not 0.
        return 1.0;
    }
}
