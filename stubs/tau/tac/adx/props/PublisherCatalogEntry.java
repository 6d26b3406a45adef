package tau.tac.adx.props;

/**
 * Stands in for the game's own type: a publisher, by name.
 */
public record PublisherCatalogEntry(String publisherName) {
}
