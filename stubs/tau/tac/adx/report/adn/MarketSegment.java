package tau.tac.adx.report.adn;

/**
 * Stands in for the game's own type: the user segments a campaign targets, in pairs.
 */
public enum MarketSegment {
	MALE, FEMALE, YOUNG, OLD, LOW_INCOME, HIGH_INCOME
}
