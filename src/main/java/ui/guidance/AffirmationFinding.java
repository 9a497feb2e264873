/*
 * Supplies table text and lookups for affirmation entries through the Finding interface. Each
 * method first unwraps its argument with toAffirmation, which accepts either a raw Affirmation
 * message or an AffirmationItem wrapping one. The rule spec and its description are found through
 * the session that GuidanceEntry.sessionOf returns for the item. Affirmations always report the
 * status "Met" and mark themselves as not interactive.
 */
package ui.guidance;

import ui.dispatch.pb.Guidance.Affirmation;
import ui.dispatch.pb.Guidance.Resource;
import ui.dispatch.pb.Guidance.RuleSpec;

public class AffirmationFinding implements Finding {

  @Override
  public boolean isAffirmation(Object item) {
    // Only the wrapper type counts as an affirmation here, even though toAffirmation also accepts
    // a bare Affirmation.
    return item instanceof AffirmationItem;
  }

  @Override
  public String getRuleKey2(Object item) {
    return toAffirmation(item).getRuleKey();
  }

  @Override
  public String getDetailsText(Object item) {
    Affirmation sum = toAffirmation(item);
    // With no details set the result is an empty string, not normalized text.
    return sum.hasDetails() ? GuidanceUtils.normalizeText(sum.getDetails().getText()) : "";
  }

  @Override
  public String getThresholdText(Object item) {
    Affirmation sum = toAffirmation(item);
    String val = "";
    // The expects text is followed by one space and then the formatted threshold, so expects "<="
    // with threshold 5 starts with "<= ". With no threshold value the trailing space stays.
    if (!sum.getExpects().isEmpty()) {
      val += sum.getExpects() + " ";
    }
    if (sum.hasThresholdValue()) {
      val += GuidanceUtils.formatScalar(sum.getThresholdValue());
    }
    return val;
  }

  @Override
  public String getActualText(Object item) {
    Affirmation sum = toAffirmation(item);
    String val = "";
    if (sum.hasActualValue()) {
      val += GuidanceUtils.formatScalar(sum.getActualValue());
    }
    return val;
  }

  @Override
  public String getSummary(Object item) {
    return GuidanceUtils.joinCategories(toAffirmation(item));
  }

  @Override
  public RuleSpec getRuleSpec(Object item) {
    Affirmation affirm = toAffirmation(item);
    return GuidanceEntry.sessionOf(item).findRuleSpec(affirm);
  }

  @Override
  public String getStatus(Object item) {
    // All affirmations are considered "met"
    return "Met";
  }

  @Override
  public boolean isInteractive() {
    return false;
  }

  @Override
  public Resource getDescriptionResource(Object item) {
    Affirmation sum = toAffirmation(item);
    RuleSpec spec = GuidanceEntry.sessionOf(item).findRuleSpec(sum);
    // Null both when the session has no matching rule spec and when the spec carries no
    // description.
    if(spec == null) {
      return null;
    }
    return spec.hasDescription() ? spec.getDescription() : null;
  }

  private static Affirmation toAffirmation(Object item) {
    // Any argument that is neither type fails with a ClassCastException.
    return (item instanceof Affirmation)? (Affirmation) item : (Affirmation) ((AffirmationItem) item).getObject();
  }

}
