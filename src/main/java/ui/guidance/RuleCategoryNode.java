/*
 * Wraps a rule spec shown under one category, keeping that category path so RuleSpecNode lists
 * only findings on the same path.
 */
package ui.guidance;

import ui.dispatch.pb.Guidance;
import ui.guidance.model.ObjectPath;

/**
 * Descriptor for a Rule spec's category instance.
 */
public class RuleCategoryNode extends GuidanceEntry {

  private ObjectPath category;

  public RuleCategoryNode(Object object,
                          GuidanceReport2 report,
                          ObjectPath category) {
    super(object, report);
    this.category = category;
  }

  @Override
  public Guidance.RuleSpec getRuleSpec() {
    return (Guidance.RuleSpec) m_object;
  }

  public ObjectPath getCategory() {
    return category;
  }
}
