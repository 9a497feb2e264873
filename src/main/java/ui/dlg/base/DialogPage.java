/*
 * Provides the base class for pages in a multi-page dialog. initComponents marks the page as built
 * and puts a themed title banner at the top of a BorderLayout. It then calls afterInit, which
 * queues installation of a layout wrapper. Subclasses place their body through addContent and
 * supply apply and reset2, which the owning dialog calls only on built pages. Button events let a
 * page enable or disable the dialog's Apply and Cancel buttons.
 */
package ui.dlg.base;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonEvent;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.theme.ThemeColors;

public abstract class DialogPage extends AbstractDialogPage {

	/**
	 * Set by initComponents; PageDialog checks it before apply and reset2, so a page that was
	 * never built is never asked to apply or reset.
	 */
	private boolean initialized;
	
	public DialogPage(String title, Icon icon) {
		super(title, icon);
	}

	/**
	 * Builds the page components when the page is first needed.
	 */
	public void lazyInitialize() {
		initComponents();
	}

	public boolean isInitialized() {
		return initialized;
	}
	
	public void initComponents() {
		initialized = true;

		BannerPanel banner = new BannerPanel(getTitle(), null);

		// The same theme colour is passed for both gradient ends, so the banner gets a flat fill.
		banner.setGradientPaint(ThemeColors.gradientColor(), ThemeColors.gradientColor(), true);
		banner.setTitleFont(LookAndFeelFonts.deriveFontStyleSize(banner.getTitleFont(), Font.PLAIN, 11.0f));
		banner.setBorder(ComponentUtils.createLineBorder());

		setLayout(new BorderLayout());
		add(banner, BorderLayout.PAGE_START);

		afterInit();
	}
	
	protected void afterInit() {
		// invokeLater defers the install until the current event finishes, so content a subclass
		// adds after calling initComponents is already in place.
		SwingUtilities.invokeLater(() -> ComponentUtils.installLayoutWrapper(this));
	}

	/**
	 * Enables the Apply and Cancel buttons.
	 */
	public void fireResetEvents() {
		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "APPLY");
		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "CANCEL");
	}
	
	protected void fireApplyEvent() {
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "APPLY");
	}
	
	protected void addContent(JComponent content) {
		// The line border covers left, bottom and right only, with the banner sitting above;
		// inside it, 7 pixels of top padding separate the content from the banner.
		PaddingBorder emptyBorder = new PaddingBorder(7, 0, 0, 0);
		Border lineBorder = ComponentUtils.createColoredBorder(0, 1, 1, 1, ThemeColors.borderColor);
		Border compoundBorder = BorderFactory.createCompoundBorder(lineBorder, emptyBorder);
		content.setBorder(compoundBorder);

		add(content, BorderLayout.CENTER);

		// If the content has no focusable child, the page's default focus component is left as it
		// was.
		JComponent focusableField = ComponentFinder.findFocusable(content, false);
		if (focusableField != null) {
			setDefaultFocusComponent(focusableField);
		}
	}

	protected abstract boolean apply();

	protected abstract void reset2();

	/**
	 * The default false means PageDialog's Cancel never stops to consult the busy warning for this
	 * page.
	 */
	protected boolean isDirty() {
		return false;
	}

	public void cleanup() {
	}
}
