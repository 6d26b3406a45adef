package tau.tac.adx.report.publisher;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tau.tac.adx.props.PublisherCatalogEntry;

/**
 * Stands in for the game's own type: the day's entry of each publisher.
 */
public class AdxPublisherReport {
	private final Map<PublisherCatalogEntry, AdxPublisherReportEntry> entries = new HashMap<>();

	public void addEntry(PublisherCatalogEntry publisher, AdxPublisherReportEntry entry) {
		entries.put(publisher, entry);
	}

	public Set<PublisherCatalogEntry> keys() {
		return entries.keySet();
	}

	public AdxPublisherReportEntry getEntry(PublisherCatalogEntry publisher) {
		return entries.get(publisher);
	}
}
