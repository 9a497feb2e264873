/*
 * Base wizard page that gives every page the shared wizard logo and asks to be invoked on both
 * paint and update. setDescription and lazyInitialize only delegate to the superclass.
 */
package ui.utils.wizard;

import com.jidesoft.wizard.AbstractWizardPage;

public abstract class WizardPage2 extends AbstractWizardPage {

	protected WizardPage2(String title) {
		super(title, WizardDialogBase.getWizardLogo());
		setInvokeCondition(INVOKE_ON_PAINT | INVOKE_ON_UPDATE);
	}

	protected WizardPage2(String title, String description) {
		super(title, description, WizardDialogBase.getWizardLogo());
		setInvokeCondition(INVOKE_ON_PAINT | INVOKE_ON_UPDATE);
	}

	/**
	 * Fires a fixed sequence of button events, using four event codes across the NEXT, BACK,
	 * CANCEL and FINISH buttons, and listeners receive them in the order written.
	 */
	public void setupWizardButtons() {
		fireButtonEvent(3299, "NEXT");
		fireButtonEvent(3299, "BACK");
		fireButtonEvent(3299, "CANCEL");
		fireButtonEvent(3299, "FINISH");

		fireButtonEvent(3302, "FINISH");
		fireButtonEvent(3301, "NEXT");
		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3301, "CANCEL");

		fireButtonEvent(3307, "NEXT");
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.wizard.AbstractWizardPage#setDescription(java.lang.String)
	 */
	@Override
	public void setDescription(String text) {
		super.setDescription(text);
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.wizard.AbstractWizardPage#lazyInitialize()
	 */
	@Override
	public void lazyInitialize() {
		super.lazyInitialize();
	}

}
