/*
 * Wraps a resource-aware text field in an overlay container that shows an attention icon at the
 * field's east edge while its text fails validation. Every document change runs validate, which
 * asks the current Validator2, toggles overlay visibility only when the result differs from the
 * cached state, and enables the field's clear button only while the overlay is hidden. The default
 * validator accepts any text, so the icon stays hidden until setValidator supplies a real check.
 * Clicking the icon pops up a balloon with text from the ToolTipProvider, or with this component's
 * own tooltip when no provider is set.
 */
package ui.utils.swing.textfield;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.OverlayableUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.utils.StringUtils2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.tooltip.TooltipBalloon;

public class OverlayTextField2 extends DefaultOverlayable implements ResourceHolder {

	private Validator2 validator;
	/**
	 * Null means not yet validated: validate treats null as a change so that run always sets the
	 * overlay, and isValid2 reports false until then.
	 */
	private Boolean valid;
	private ToolTipProvider toolTipProvider;
	private ResourceTextField textField;
	private RecordableLabel attentionIcon;
	/**
	 * The overlay whose visibility drives the text margin and the clear button; it starts as the
	 * attention icon and changes with replaceOverlay.
	 */
	private JComponent currentOverlay;
	private Resource2 resource;

	public static interface Validator2 {
		/**
		 * Checks whether the given text is valid.
		 * 
		 * @param s The text being validated
		 * @param componentParent The field holding the text
		 * @return <code>true</code> if the contents are valid, <code>false</code> if invalid
		 */
		boolean isStringValid(String s, OverlayTextField2 componentParent);
	}

	public interface ToolTipProvider {
		String getToolTipText();
	}

	public OverlayTextField2(Resource2 resource) {
		super();
		this.resource = resource;
		init();
	}

	public void setToolTipProvider(ToolTipProvider provider) {
		this.toolTipProvider = provider;
	}

	public void setValidator(Validator2 validator) {
		this.validator = validator;
	}

	public ToolTipProvider getToolTipProvider() {
		return toolTipProvider;
	}

	private void init() {
		valid = null;
		textField = new ResourceTextField(resource) {
			@Override
			public void repaint(long tm, int x, int y, int width, int height) {
				super.repaint(tm, x, y, width, height);
				// Repaints the overlay layer whenever the field repaints, so the icon is redrawn
				// together with the text.
				OverlayableUtils.repaintOverlayable(this);
			}

			@Override
			public Insets getMargin() {
				Insets insets = super.getMargin();

				// While the clear button is hidden and the overlay shows, the right margin becomes
				// the overlay's width so text does not run under it; a 16-pixel-wide icon gives a
				// right margin of 16.
				if (!isClearButtonVisible() && currentOverlay != null && currentOverlay.isVisible()) {
					insets = new Insets(insets.top, insets.left, insets.bottom, currentOverlay.getWidth());
				}
				return insets;
			}
		};
		setActualComponent(textField);

		attentionIcon = new RecordableLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png")) {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);

				// Each paint of the icon re-syncs the clear button, disabling it while the icon is
				// visible.
				textField.setClearButtonEnabled(!attentionIcon.isVisible());
			}
		};
		attentionIcon.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {

				String text;
				if (toolTipProvider != null)
					text = toolTipProvider.getToolTipText();
				else
					text = OverlayTextField2.this.getToolTipText();

				new TooltipBalloon(text, TooltipBalloon.BalloonPosition.TOP).showRelativeTo(attentionIcon);

			}
		});
		addOverlayComponent(attentionIcon, SwingConstants.EAST);
		currentOverlay = attentionIcon;
		setOverlayLocationInsets(new Insets(0, 0, 0, -4));

		// default validator
		setValidator(new Validator2() {
			@Override
			public boolean isStringValid(String string, OverlayTextField2 componentParent) {
				return true;
			}

		});
		// setValidator does not re-check text already present, so call revalidateText after
		// swapping in a validator to apply it to existing text.
		getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				validate(e.getDocument());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				validate(e.getDocument());
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				validate(e.getDocument());
			}
		});
	}

	public void replaceOverlay(JComponent overlay) {
		removeOverlayComponent(attentionIcon);
		// Margin and clear-button logic follow the new overlay's visibility from here on.
		addOverlayComponent(overlay);
		currentOverlay = overlay;
	}

	protected void validate(Document document) {
		if (validator == null)
			return;
		// Stays false when the document is null or its text cannot be read, which shows the
		// overlay.
		boolean stringValid = false;

		try {
			if (document != null) {
				String text = document.getText(0, document.getLength());
				stringValid = validator.isStringValid(text, this);
			}
		} catch (BadLocationException e) {
			stringValid = false;
		}

		// Visibility changes only on a transition: valid staying true leaves the overlay alone,
		// while true to false shows it.
		if (valid == null || stringValid != valid) {
			setOverlayVisible(!stringValid);
			valid = stringValid;
		}

		// valid cannot be null here, since the block above has just assigned it if it was.
		if (!valid) {
			this.setBorder(textField.getBorder());
		}

		// With no current overlay the clear button is enabled.
		if (currentOverlay != null)
			textField.setClearButtonEnabled(!currentOverlay.isVisible());
		else
			textField.setClearButtonEnabled(true);

	}

	public void revalidateText() {
		validate(getDocument());
	}

	public boolean isValid2() {
		// Null, meaning no validation has run yet, counts as invalid.
		return valid != null ? valid.booleanValue() : false;
	}

	@Override
	public void setToolTipText(String text) {
		// Null becomes an empty string so the container, the field and the icon all get the same
		// non-null text.
		if (text == null) {
			text = "";
		}

		super.setToolTipText(text);
		textField.setToolTipText(text);
		attentionIcon.setToolTipText(text);

	}

	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		textField.setEnabled(b);

	}

	public void setText(String text) {
		textField.setText(text);
		// Resetting to null makes validate reapply overlay visibility even when the result equals
		// the previous state.
		valid = null;
		validate(getDocument());
	}

	public void setLabelComponent(Component component) {
		textField.setLabelComponent(component);
	}

	public String getText() {
		return textField.getText();
	}

	public ResourceTextField getTextField() {
		return textField;
	}

	public RecordableLabel getAttentionIcon() {
		return attentionIcon;
	}

	private Document getDocument() {
		return textField.getDocument();
	}

	@Override
	public Resource2 getResource() {
		return resource;
	}

	@Override
	public void setResource(Resource2 resource) {
		this.resource = resource;
		// Names the component only when it has no name yet; the resource name is a fallback.
		if (resource != null && !StringUtils2.hasText(getName())) {
			setName(resource.getResourceName());
		}
	}

	@Override
	public void addFocusListener(FocusListener l) {
		textField.addFocusListener(l);

	}

	@Override
	public void removeFocusListener(FocusListener l) {
		textField.removeFocusListener(l);
	}

	public void setTextBorder(Border b) {
		textField.setBorder(b);
	}

	public Border getTextBorder() {
		return textField.getBorder();
	}

	public void setEditable(boolean b) {
		textField.setEditable(b);
	}

	public void setPlaceholder(String text) {
		textField.setWatermark(text);
	}

	@Override
	public void setName(String name) {
		super.setName(name);
		// The inner field keeps a name of its own if it already has one.
		if (!StringUtils2.hasText(textField.getName())) {
			textField.setName(name);
		}
	}
}
