/*
 * Declares an empty abstract base type with no members.
 */
package tau.tac.adx.agents.buisinessintelligence;

public abstract class BusinessIntelligence {

}
