/*
 * Lets wizard pages reach the hosting wizard's IP, its no-IP message and its packager step.
 */
package ui.dlg.ipwizard;

import java.awt.Color;

import ui.data.coregen.Component2;
import ui.views.packager.PackagerStep;

public interface WizardContext {
	public static final Color HIGHLIGHT_COLOR = new Color(181, 193, 224);

	boolean hasIp();

	String getNoIpMessage();

	Component2 getIp();

	public PackagerStep getWizardType();
}
