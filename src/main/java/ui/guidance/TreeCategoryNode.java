/*
 * A guidance tree node that passes its object and report straight to GuidanceEntry.
 */
package ui.guidance;

public class TreeCategoryNode extends GuidanceEntry {

	public TreeCategoryNode(Object obj, GuidanceReport2 session) {
		super(obj, session);
	}

}
