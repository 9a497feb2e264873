/*
 * Start-page views exposed as view items. Each constant carries a label, which serves as its name,
 * description and tooltip, and a resource. The category is the report title if that has text, and
 * the description otherwise; the report-name methods build on it. findView looks among these
 * constants first and then defers to ViewType.
 */
package ui.pdm.views.start;

import ui.frmwork.resource.Resource2;
import ui.pdm.menu.resource.PdmResource;
import ui.utils.StringUtils2;
import ui.views.ViewItem;
import ui.views.ViewType;

public enum StartView implements ViewItem {

	GETTING_STARTED("Getting Started", PdmResource.PdmViewType_GETTING_STARTED),
	TOP("Power Design Manager", PdmResource.PdmViewType_POWER_DESIGN_MANAGER);

	private String label;

	private String reportTitle;

	private Resource2 m_resource;

	private boolean reportable;
	
	/**
	 * Looks the view up by constant name, such as GETTING_STARTED or TOP, not by label. An unknown
	 * name throws IllegalArgumentException.
	 */
	public static StartView fromName(String name) {
		return Enum.valueOf(StartView.class, name);
	}

	private StartView(String label, Resource2 resource) {
		this.label = label;
		this.m_resource = resource;
	}
	
	private StartView(String label, boolean reportable, Resource2 resource) {
		this.label = label;
		this.reportable = reportable;
		this.m_resource = resource;
	}

	@Override
	public String getDescription() {
		return getName();
	}

	@Override
	public String getCategory() {
		return StringUtils2.hasText(reportTitle) ? reportTitle : getDescription();
	}

	public String getReportName(boolean suffix) {
		String category = getCategory();
		// The title fallback runs only when the category has no text, which needs both the report
		// title and the description to be empty.
		if (!StringUtils2.hasText(category)) {
			return getTitleWithSuffix(suffix);
		}

		if (suffix) {
			return StringUtils2.append(category, " Report");
		}

		return category;
	}

	public String getTitleWithSuffix(boolean includeSuffix) {
		String description = getDescription();
		if (includeSuffix) {
			return StringUtils2.append(description, " Report");
		}

		return description;
	}

	@Override
	public String getName() {
		return label;
	}

	@Override
	public Resource2 getResource() {
		return m_resource;
	}

	@Override
	public String getTooltip() {
		return getName();
	}

	@Override
	public boolean isReadOnly() {
		// Read-only is the reportable flag, which is false for both constants because each of them
		// uses the two-argument constructor.
		return reportable;
	}

	public static ViewItem findView(String key) {
		for (StartView view : StartView.values()) {
			// Matches the label, such as "Getting Started", not the constant name. Any key that
			// matches no label, null included, goes on to ViewType.findByName.
			if (view.getName().equals(key)) {
				return view;
			}
		}

		return ViewType.findByName(key);
	}

	private static void initStrings() {
		String	GETTING_STARTED = "Getting Started";
		String	TOP = "Power Design Manager";
	}
}
