/*
 * Holds one row of the segment table: its market segments and an integer population weight.
 * SegmentBuisnessIntelligence sums and divides these weights to get probabilities.
 */
package tau.tac.adx.agents.buisinessintelligence;

import java.util.ArrayList;

import tau.tac.adx.report.adn.MarketSegment;

public class SegmentProb {
    public ArrayList<MarketSegment> marketSegment;
    private int probabilty;

    public SegmentProb(ArrayList<MarketSegment> segment, int probabilty) {
        // The caller's list is stored without a copy.
        marketSegment = segment;
        this.probabilty = probabilty;
    }

    public boolean contains(ArrayList<MarketSegment> segment) {
        // A null argument gives false, and an empty list gives true.
        return segment != null && marketSegment.containsAll(segment);
    }

    public int prob() {
        return probabilty;
    }

}
