/*
 * Abstract wizard page that builds its content as a vertical box panel and offers helpers that
 * append labels, titles, message panels, glue and gaps to it. createWizardContent must run before
 * any add method or clearContent, since contentPanel is null until then. The page listener it
 * installs calls onPageActivated on events with ID 3199. Background and left pane item count
 * depend on the wizard style, and the banner is hidden.
 */
package ui.utils.wizard;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.WizardStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.utils.hints.LayoutUtils;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.theme.ThemeColors;

public abstract class WizardPage extends AbstractWizardPage {

	/**
	 * Created anew by each createWizardContent call; every helper below writes into the latest
	 * one.
	 */
	private JPanel contentPanel;

	public WizardPage(String name, String description) {
		super(name, description);
		setInvokeCondition(INVOKE_ON_PAINT | INVOKE_ON_UPDATE);
		LayoutUtils.revalidateWizardContent(this);
	}

	public WizardPage(String name) {
		this(name, "");
	}

	public JComponent createWizardContent() {
		contentPanel = new JPanel();
		// Children stack top to bottom; the VARY constraint in addVerticalGlue gives the glue the
		// leftover height.
		contentPanel.setLayout(new JideBoxLayout(contentPanel, BoxLayout.PAGE_AXIS));
		contentPanel.setOpaque(false);
		contentPanel.setBorder(getContentThinBorder());
		// Each call adds one more listener, so creating the content twice makes onPageActivated
		// run twice per event.
		installPageListener();
		return contentPanel;
	}

	@Override
	public int getLeftPaneItems() {
		if (WizardStyle.getStyle() != 3) {
			return 16;
		}
		return super.getLeftPaneItems();
	}

	public JComponent getCustomLeftPane() {
		return LayoutUtils.createWizardBackgroundPanel();
	}

	private void installPageListener() {
		addPageListener(new PageListener() {
			@Override
			public void pageEventFired(PageEvent pageEvent) {
				if (pageEvent.getID() == 3199) {
					onPageActivated();
				}
			}
		});
	}

	protected abstract void onPageActivated();

	protected void clearContent() {
		contentPanel.removeAll();
	}

	protected JPanel getContentPanel() {
		return contentPanel;
	}

	public void setupWizardButtons() {
		// Replaces the library's button setup entirely, since super is not called.
		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3302, "NEXT");
		fireButtonEvent(3299, "FINISH");
		fireButtonEvent(3306, "FINISH");
		fireButtonEvent(3307, "FINISH");
	}

	public boolean showBannerPane() {
		return false;
	}

	public MultilineBindingLabel addLabel(String text) {
		return addLabelWithFont(text, null);
	}

	public MultilineBindingLabel addLabelWithFont(String text, Font font) {
		MultilineBindingLabel label = new MultilineBindingLabel(text);
		label.setBorder(LookAndFeelFonts.getLabelBorder());
		if (font != null) {
			label.setFont(font);
		}
		contentPanel.add(label);
		return label;
	}

	public MultilineBindingLabel addTitle(String text) {
		// When WizardStyle returns null for this key, the label keeps its default font.
		Font font = WizardStyle.getFont("Wizard.titleFont");
		MultilineBindingLabel label = new MultilineBindingLabel(text);
		label.setBorder(LookAndFeelFonts.getLabelBorder());
		if (font != null) {
			label.setFont(font);
		}
		contentPanel.add(label);
		return label;
	}

	public void addTextPanel(String text) {
		JPanel warningPanel = LayoutUtils.createWarningPanel(text);
		contentPanel.add(warningPanel);
	}

	public void addObjectPanel(Object o) {
		JPanel infoPanel = LayoutUtils.createInfoMessagePanel(o);
		contentPanel.add(infoPanel);
	}

	public void addResourcePanel(String uri) {
		JPanel infoPanel = LayoutUtils.createReferencedSourcePanel(uri);
		contentPanel.add(infoPanel);
	}

	public void addVerticalGlue() {
		contentPanel.add(Box.createGlue(), JideBoxLayout.VARY);
	}

	public void addVerticalGap() {
		contentPanel.add(Box.createVerticalStrut(WizardStyle.getInt("Wizard.gap")));
	}

	protected void addComponentWithBackground(Component component) {
		component.setBackground(getBackground());
		contentPanel.add(component);
	}

	@Override
	public Color getBackground() {
		// Styles 2 and 3 keep the library background; every other style uses the theme color.
		if (WizardStyle.getStyle() == 2) {
			return super.getBackground();
		}
		if (WizardStyle.getStyle() == 3) {
			return super.getBackground();
		}
		return ThemeColors.getBackgroundColor();
	}

}
