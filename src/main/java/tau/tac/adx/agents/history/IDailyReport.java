/*
 * Empty marker type that lets one map hold every report kind; readers cast back.
 */
package tau.tac.adx.agents.history;

public interface IDailyReport {

}
