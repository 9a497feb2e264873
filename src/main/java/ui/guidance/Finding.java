/*
 * Defines the questions a guidance table asks about each row object: rule key, texts, status,
 * severity, impact, rule spec, description resource and extras. Only isAffirmation, getRuleKey2,
 * getDetailsText and getStatus must be implemented; the rest default to empty text, null, UNKNOWN
 * enums or interactive.
 */
package ui.guidance;

import ui.dispatch.pb.Guidance.Resource;
import ui.dispatch.pb.Guidance.RuleSpec;
import ui.dispatch.pb.Guidance.Violation.Impact;
import ui.dispatch.pb.Guidance.Violation.Severity;

public interface Finding {

  boolean isAffirmation(Object item);

  String getRuleKey2(Object item);

  String getDetailsText(Object item);

  default String getSubtitle(Object item) {
    return "";
  }

  default String getThresholdText(Object item) {
    return "";
  }

  default String getActualText(Object item) {
    return "";
  }

  default String getSummary(Object item) {
    return "";
  }

  default RuleSpec getRuleSpec(Object item) {
    return null;
  }

  String getStatus(Object obj);

  default boolean isInteractive() {
    return true;
  }

  default Severity getSeverity2(Object item) {
    return Severity.SEV_UNKNOWN;
  }

  default Impact getImpact2(Object item) {
    return Impact.IMPACT_UNKNOWN;
  }

  default Resource getDescriptionResource(Object item) {
    return null;
  }

  /**
   * Derived from getExtras, so an implementation that overrides only getExtras gets a matching
   * answer; a null or zero-length array gives false.
   */
  default boolean hasExtras(Object item) {
    Object[] arr = getExtras(item);
    return arr != null && arr.length > 0;
  }

  default Object[] getExtras(Object item) {
    return null;
  }

}
