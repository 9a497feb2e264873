/*
 * Supplies tree content for guidance categories. Each element is either an ObjectPath or a
 * TreeCategoryNode wrapping one, and asHlsProject reduces both to the path. Children come from the
 * element's session report. Details text offers an HLS-project link only for paths with an
 * accelerator parent, and suppresses it for "link_" sessions or files.
 */
package ui.guidance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ui.dispatch.pb.Guidance;
import ui.guidance.model.ObjectPath;

public class GuidanceTreeProvider implements Finding {

	@Override
	public boolean isAffirmation(Object elem) {
		return elem instanceof TreeCategoryNode;
	}

	@Override
	public Object[] getExtras(Object elem) {
		ObjectPath path = asHlsProject(elem);
		GuidanceReport2 report = GuidanceEntry.sessionOf(elem);
		List<Object> extras = new ArrayList<>();
		// Matching sub-categories are added first and the category's rule specs after them, so
		// this order is the child order.
		for (ObjectPath entry : report.getCategoryMatches(path, true)) {
			extras.add(new TreeCategoryNode(entry, report));
		}
		for (Guidance.RuleSpec spec : report.getSpecsForCategory(path)) {
			extras.add(new RuleCategoryNode(spec, report, path));
		}
		return extras.toArray();
	}

	@Override
	public String getRuleKey2(Object elem) {
		return asHlsProject(elem).getName();
	}

	@Override
	public String getStatus(Object elem) {
		return "Category";
	}

	@Override
	public String getDetailsText(Object elem) {
		//No link for nodes whose session name or file name contains "link_"
		if (elem instanceof TreeCategoryNode) {
			Guidance.SessionResult result = ((TreeCategoryNode) elem).getSessionResult();
			if (result.hasSession() && result.getSession().getName().contains("link_")) {
				return "";
			}
			File file = ((TreeCategoryNode) elem).getSession().getFile();
			if (file != null && file.getName().contains("link_")) {
				return "";
			}
		}
		// Any element that reaches here, not only category nodes, gets the link text when its path
		// has an accelerator parent.
		return ObjectPath.hasAcceleratorParent(asHlsProject(elem)) ? "Open HLS project for !%0!" : "";
	}

	//Gets us there if we were passed an ObjectPath or a TreeCategoryNode contiaining one
	private static ObjectPath asHlsProject(Object elem) {
		// Anything other than an ObjectPath is cast to TreeCategoryNode, so other element types
		// throw ClassCastException.
		if (elem instanceof ObjectPath) {
			return (ObjectPath) elem;
		}
		return (ObjectPath) ((TreeCategoryNode) elem).getObject();
	}
}
