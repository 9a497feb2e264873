/*
 * Supplies display data for rule-spec nodes, which may be bare RuleSpec messages or GuidanceEntry
 * objects wrapping one. getExtras returns the spec's filtered violations and affirmations whose
 * category path equals the node's, wrapped as entries and sorted. For a node that is not a
 * RuleCategoryNode that path is empty, so only uncategorized findings match.
 */
package ui.guidance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ui.dispatch.pb.Guidance;
import ui.dispatch.pb.Guidance.Affirmation;
import ui.dispatch.pb.Guidance.Resource;
import ui.dispatch.pb.Guidance.RuleSpec;
import ui.dispatch.pb.Guidance.Violation;
import ui.guidance.model.ObjectPath;

public class RuleSpecNode implements Finding {
  @Override
  public Object[] getExtras(Object finding) {
    RuleSpec spec = getRuleSpec2(finding);
    GuidanceReport2 report = GuidanceEntry.sessionOf(finding);

    List<String> categories = getNodeCategoryPath(finding);

    // A raw list so that violation and affirmation entries sort together; Collections.sort relies
    // on their natural ordering.
    List additional = new ArrayList<>();
    for (Violation violation : report.getViolationsForSpec(spec, true)) {
      if (GuidanceReport2.getCategoryPath(violation).equals(categories)) {
        additional.add(new ViolationEntry(violation, report));
      }
    }
    for (Affirmation affirmation : report.getAffirmationsForSpec(spec, true)) {
      if (GuidanceReport2.getCategoryPath(affirmation).equals(categories))
        additional.add(new AffirmationItem(affirmation, report));
    }

    // sort the violation and affirmation entries
    Collections.sort(additional);
    return additional.toArray();
  }

  @Override
  public String getRuleKey2(Object finding) {
    return getRuleSpec2(finding).getKey();
  }

  @Override
  public String getStatus(Object finding) {
    return "RuleSpec";
  }

  @Override
  public String getDetailsText(Object finding) {
    return "";
  }

  @Override
  public Resource getDescriptionResource(Object finding) {
    RuleSpec spec = getRuleSpec2(finding);
    return spec.hasDescription() ? spec.getDescription() : null;
  }

  @Override
  public boolean isAffirmation(Object finding) {
    return finding instanceof RuleCategoryNode;
  }
  private static Guidance.RuleSpec getRuleSpec2(Object finding) {
    // Accepts either form of node; any other object fails the cast.
    return finding instanceof RuleSpec
        ? (Guidance.RuleSpec) finding
        : (RuleSpec) ((GuidanceEntry) finding).getObject();
  }

  private static List<String> getNodeCategoryPath(Object node) {
    List<String> path = new ArrayList<>();
    if (node instanceof RuleCategoryNode) {
      ObjectPath cp = ((RuleCategoryNode) node).getCategory();
      // A category node without a category behaves like an uncategorized one.
      if (cp != null) path = cp.getPathNames();
    }
    return path;
  }
}
