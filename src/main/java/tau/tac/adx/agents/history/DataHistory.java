/*
 * Keeps reports keyed by day for the current game, plus every game's map keyed by game number.
 * Subclasses add to the current map through createReport, and archiveReport starts a fresh current
 * map.
 */
package tau.tac.adx.agents.history;

import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class DataHistory {

	protected int gameNumber;
	protected Map<Integer, Map<Integer, IDailyReport>> prevGameReports;
	protected Map<Integer, IDailyReport> reports = new HashMap<>();
	
	/**
	 * Registers the first current map under game 0, so getReport(day, 0) sees the same reports as
	 * getReport(day).
	 */
	protected DataHistory() {
		prevGameReports = new HashMap<>();
		
		gameNumber = 0;
		prevGameReports.put(gameNumber, reports);
	}
	
	public IDailyReport getReport(int day) {
		if (reports.containsKey(day)) {
			return reports.get(day);
		}
		return null;
	}
	
	/**
	 * Throws NullPointerException for a game number never registered, because the outer lookup
	 * returns null.
	 */
	public IDailyReport getReport(int day, int gameNumber) {
		return prevGameReports.get(gameNumber).get(day);
	}
	
	public int getReportsCount() {
		return reports.size();
	}
	
	public int getReportsCount(int gameNumber) {
		return prevGameReports.get(gameNumber).size();
	}
	
	public Collection<IDailyReport> getAsArray() {
		return reports.values();
	}
	
	/**
	 * Overwrites xml_logs/fileName, relative to the working directory, with the current game's
	 * map. If the folder is missing, the error is printed and nothing is written.
	 */
	public void saveDataToXml(String fileName) {
		XMLEncoder encoder;
		try {
			encoder = new XMLEncoder(new BufferedOutputStream( new FileOutputStream("xml_logs" + File.separator + fileName, false)));
			encoder.writeObject(reports);
			encoder.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Example: after two calls gameNumber is 2 and the map holds games 0, 1 and 2, with the
	 * earlier maps left as they were.
	 */
	public void archiveReport() {
		++gameNumber;
		reports = new HashMap<>();
		prevGameReports.put(gameNumber, reports);
	}
}
