/*
 * Loads a population table from config/segmentProb.csv, relative to the working directory, once at
 * construction. It then answers how likely a user is to fall into a given combination of market
 * segments. Each data row names three segment tokens and an integer population weight. Each row
 * becomes a SegmentProb, and its weight is added to totalPopulation. getSegmentProb sums the
 * weights of every row containing all the asked-for segments and divides by that total.
 */
package tau.tac.adx.agents.buisinessintelligence;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import tau.tac.adx.report.adn.MarketSegment;

public class SegmentBuisnessIntelligence {
    private int totalPopulation;
    /**
     * One entry per data row read, in file order.
     */
    ArrayList<SegmentProb> segmentProbList = new ArrayList<SegmentProb>();

    public SegmentBuisnessIntelligence() {
        totalPopulation = 0;
        String line = "";
        String cvsSplitBy = ",";
        // A missing or malformed file is only printed, leaving the list partial or empty and
        // totalPopulation possibly 0; the reader is closed either way.
        try (BufferedReader br = new BufferedReader(new FileReader("config" + File.separator + "segmentProb.csv"))) {
            // skip the header line
            line = br.readLine();
            while ((line = br.readLine()) != null) {
                String[] segmentString = line.split(cvsSplitBy);
                ArrayList<MarketSegment> segmentList = new ArrayList<MarketSegment>();
                for (int i = 0; i < 3; i++) {
                    // A token matching none of these cases adds nothing, so that row carries fewer
                    // than three segments.
                    switch (segmentString[i]) {
                    case "low":
                        segmentList.add(MarketSegment.LOW_INCOME);
                        break;
                    case "high":
                        segmentList.add(MarketSegment.HIGH_INCOME);
                        break;
                    case "old":
                        segmentList.add(MarketSegment.OLD);
                        break;
                    case "young":
                        segmentList.add(MarketSegment.YOUNG);
                        break;
                    case "f":
                        segmentList.add(MarketSegment.FEMALE);
                        break;
                    case "m":
                        segmentList.add(MarketSegment.MALE);
                        break;
                    }
                }
                // A bad number here ends the whole load, because the catch sits outside the loop,
                // keeping the rows read before it.
                int prod = Integer.parseInt(segmentString[3]);
                SegmentProb currSegmentProb = new SegmentProb(segmentList, prod);
                segmentProbList.add(currSegmentProb);
                totalPopulation += prod;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException | IOException e) {
            e.printStackTrace();
        }

    }

    public double getSegmentProb(ArrayList<MarketSegment> list) {
        double sum = 0;
        for (SegmentProb cur : segmentProbList) {
            int count = 0;
            for (MarketSegment curSeg : list) {
                if (cur.marketSegment.contains(curSeg))
                    count++;
            }
            // A row matches when it contains every requested segment. An empty list therefore
            // matches every row and yields 1.0 when the table is non-empty.
            if (count == list.size()) {
                sum += cur.prob();
            }
        }
        // For example, [MALE, YOUNG] matching rows weighted 100 and 200 out of a total of 1000
        // gives 0.3. An empty table gives 0.0 / 0, which is NaN.
        return sum / totalPopulation;
    }
}
