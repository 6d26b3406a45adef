/*
 * Checks that getSegmentProb sums the population rows containing every listed segment.
 */
package tau.tac.adx.agents.buisinessintelligence;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import tau.tac.adx.report.adn.MarketSegment;

class SegmentBuisnessIntelligenceTest {

	private final SegmentBuisnessIntelligence segments = new SegmentBuisnessIntelligence();

	@Test
	void segmentShareSumsTheRowsHoldingEverySegmentOverThePopulation() {
		// OLD with MALE sums the two rows 1795 and 808 over 10000. An empty list matches every
		// row, giving 1.0.
		assertEquals((1795 + 808) / 10000.0,
				segments.getSegmentProb(new ArrayList<>(List.of(MarketSegment.OLD, MarketSegment.MALE))), 1e-12);
		assertEquals(1.0, segments.getSegmentProb(new ArrayList<>()), 1e-12);
	}
}
