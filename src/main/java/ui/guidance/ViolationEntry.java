/*
 * Wraps a Violation as a guidance row: its rule spec comes from the row's session info, and rows
 * sort by the decorated violation details text.
 */
package ui.guidance;

import ui.dispatch.pb.Guidance.RuleSpec;
import ui.dispatch.pb.Guidance.Violation;

public class ViolationEntry extends GuidanceEntry
{
  public ViolationEntry(Object object, GuidanceReport2 profile)
  {
    super(object, profile);
  }

  @Override
  public RuleSpec getRuleSpec()
  {
    return sessionInfo.findRuleSpec(m_object);
  }

  @Override
  public String getSortKey()
  {
    // Requires m_object to be a Violation, or the cast throws.
    return decorate(((Violation)m_object).getDetails().getText(), GuidanceUtils.MsgPart.DETAILS);
  }
}
