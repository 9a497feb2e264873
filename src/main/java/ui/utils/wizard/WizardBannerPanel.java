/*
 * Shows the banner subtitle in an HTML text panel and routes subtitle property changes to that
 * panel, while every other property change still reaches the banner's original listener.
 */
package ui.utils.wizard;

import com.jidesoft.dialog.BannerPanel;

import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.HyperlinkListener;

import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.components.HtmlTextPanel;

/**
 * Banner panel whose subtitle is shown in an HTML text panel.
 */
public class WizardBannerPanel extends BannerPanel {
	protected PropertyChangeListener defaultPropertyListener;

	private HtmlTextPanel subtitleLabel;

	public WizardBannerPanel(String title, String subtitle) {
		super(title, subtitle);
		// Order matters: building the wrapper first captures the banner's listener in
		// defaultPropertyListener, which is then removed so each event passes through the wrapper
		// only.
		_propertyListener = createSubtitlePropertyListener();
		removePropertyChangeListener(defaultPropertyListener);
		addPropertyChangeListener(_propertyListener);
	}

	/**
	 * Creates the subtitle label.
	 * 
	 * @return the subtitle label component
	 */
	protected JComponent createSubtitleLabel() {
		subtitleLabel = new HtmlTextPanel(getSubtitle()) {
			private static final long serialVersionUID = -1609681547852636926L;

			@Override
			public Dimension getMinimumSize() {
				// A zero minimum size lets layouts shrink the subtitle as far as needed.
				return new Dimension(0, 0);
			}
		};

		return subtitleLabel;
	}

	public int getSubTitleIndent() {
		return new JLabel().getInsets().left;
	}

	public void addHyperlinkListener(HyperlinkListener listener) {
		// Throws NullPointerException if createSubtitleLabel has not run yet.
		subtitleLabel.addHyperlinkListener(listener);

	}

	/**
	 * Wraps the default property listener so subtitle changes go to the subtitle label.
	 */
	protected PropertyChangeListener createSubtitlePropertyListener() {
		defaultPropertyListener = _propertyListener;
		return new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Until the label exists, subtitle changes also go to the default listener.
				if (subtitleLabel != null && "subTitle".equals(evt.getPropertyName())) {
					subtitleLabel.setText((String) evt.getNewValue());
				} else {
					defaultPropertyListener.propertyChange(evt);
				}
			}
		};
	}

	public Font getSubTitleFont() {
		return LookAndFeelFonts.getLabelFont();
	}

}
