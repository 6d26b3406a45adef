package tau.tac.adx.props;

import java.util.Set;

import tau.tac.adx.report.adn.MarketSegment;

/**
 * Stands in for the game's own type: the impressions of users in the given segments.
 */
public record AdxQuery(Set<MarketSegment> marketSegments) {
}
