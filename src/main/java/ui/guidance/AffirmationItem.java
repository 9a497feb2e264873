package ui.guidance;

import ui.guidance.GuidanceUtils.MsgPart;
import ui.dispatch.pb.Guidance.Affirmation;
import ui.dispatch.pb.Guidance.RuleSpec;

public class AffirmationItem extends GuidanceEntry {

  public AffirmationItem(Object object, GuidanceReport2 info) {
    super(object, info);
  }

  @Override
  public RuleSpec getRuleSpec() {
    return sessionInfo.findRuleSpec(m_object);
  }

  @Override
  public String getSortKey() {
    // Return details as sort key, so items are grouped by details.
    return decorate(((Affirmation) m_object).getDetails().getText(), MsgPart.DETAILS);
  }

}
