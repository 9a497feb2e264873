/*
 * Welcome page of a wizard that paints on the theme background, shows a custom left pane, uses 16
 * left pane items except under wizard style 3, and stacks multiline labels added through addText.
 */
package ui.utils.wizard;

import com.jidesoft.wizard.WelcomeWizardPage;
import com.jidesoft.wizard.WizardStyle;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

import ui.utils.hints.LayoutUtils;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.theme.ThemeColors;

public class WelcomePage extends WelcomeWizardPage {

	public WelcomePage(String name) {
		super(name);
		setInvokeCondition(INVOKE_ON_PAINT | INVOKE_ON_UPDATE);
		LayoutUtils.revalidateWizardContent(this);
	}

	public WelcomePage(String name, String description) {
		super(name, description);
		setInvokeCondition(INVOKE_ON_PAINT | INVOKE_ON_UPDATE);
		LayoutUtils.revalidateWizardContent(this);
	}

	@Override
	public Color getBackground() {
		return ThemeColors.getBackgroundColor();
	}

	@Override
	public int getLeftPaneItems() {
		// Every style other than 3 gets a fixed count of 16.
		if (WizardStyle.getStyle() != 3) {
			return 16;
		}
		return super.getLeftPaneItems();
	}

	public JComponent getCustomLeftPane() {
		return LayoutUtils.createWizardBackgroundPanel();
	}

	@Override
	public void setupWizardButtons() {

		super.setupWizardButtons();
		// After the library's own setup, also fires event 3302 for the FINISH button.
		fireButtonEvent(3302, "FINISH");
	}

	@Override
	public void setDescription(String description) {
		super.setDescription(description);
	}

	public void addText(String text, Font font) {

		MultilineBindingLabel label = new MultilineBindingLabel(text);
		label.setBorder(LookAndFeelFonts.getLabelBorder());
		// A null font keeps the label's default font.
		if (font != null) {
			label.setFont(font);
		}
		addComponent(label);
	}

}
