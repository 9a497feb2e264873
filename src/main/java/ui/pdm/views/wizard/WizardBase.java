package ui.pdm.views.wizard;

import ui.frmwork.resource.Resource2;
import ui.views.ViewItem;

/**
 * The views of the PDM window. TOP is the single view that holds the project tab.
 */
public enum WizardBase implements ViewItem {
	TOP("PDM");

	private final String displayName;

	private WizardBase(String name) {
		this.displayName = name;
	}

	@Override
	public String getName() {
		return displayName;
	}

	@Override
	public String getDescription() {
		return getName();
	}

	@Override
	public String getCategory() {
		return getDescription();
	}

	@Override
	public String getTooltip() {
		return getName();
	}

	@Override
	public Resource2 getResource() {
		return null;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}
}
