/*
 * Edits a file-path parameter as a text field, with a label and a Browse button. Text is pushed to
 * the model when focus is lost (if the model asks for that) or when a file is picked with the
 * button. Model changes come back through update, which sets visibility, text, colour and enabled
 * state. updateToolTip and refreshState share the guiParam tooltip flag. That flag decides whether
 * the normal tooltip must be written again after an error tooltip replaced it.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGCUtils;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.label.RecordableLabel;
import ui.xpeguajni.PathUtils;
import ui.e.icon.Icons;

public class FileBrowseField extends JTextField implements ActionListener, FocusListener, ParamListener {

	HACGCJModel model;
	HACGCGuiParam guiParam;

	/**
	 * The order matters here: initWidget creates the label and createBrowseButton creates the
	 * button, and update dereferences both, so update must run after them.
	 */
	public FileBrowseField(final HACGCJModel model, final HACGCGuiParam guiParam) {
		this.model = model;
		this.guiParam = guiParam;

		initWidget();
		createBrowseButton();
		update(this.model);

		// Once registered, model changes call update and updateToolTip on this field.
		this.model.addListener(this);

		// Add a key listener to track the enter key
		final KeyListener keyListener = new KeyListener() {
			@Override
			public void keyTyped(final KeyEvent keyEvent) {
				// Do nothing
			}

			@Override
			public void keyReleased(final KeyEvent keyEvent) {
				// Do nothing
			}

			@Override
			public void keyPressed(final KeyEvent keyEvent) {
				if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
				}
			}
		};

		addKeyListener(keyListener);
	}

	/**
	 * Method initWidget.
	 */
	protected void initWidget() {
		// The label text falls back to the parameter's name when its display name is null or
		// empty.
		final HACGCParameter xmlParam = guiParam.getXmlData(guiParam.getName());

		String fileBrowserLabel = xmlParam.getDisplayName();
		if (fileBrowserLabel == null || fileBrowserLabel.length() == 0) {
			fileBrowserLabel = xmlParam.getName();
		}

		label = new RecordableLabel(fileBrowserLabel + ":"); //$NON-NLS-1$
		label.setLabelFor(this);

		// The component name gets the parameter name in parentheses; for example "Group" with
		// parameter "FILE" becomes "Group (FILE)".
		final String groupBoxName = getName();
		if (StringUtils2.isNotEmpty(groupBoxName) && StringUtils2.isNotEmpty(getValueText()))
			setName(groupBoxName + " (" + getValueText() + ")");

		// An empty current value leaves the field's text untouched.
		if (xmlParam.getCurrentValue().length() > 0) {
			setText(xmlParam.getCurrentValue());
		}
		// Registering for focus lets focusLost commit the typed text.
		addFocusListener(this);
	}

	/**
	 * Method createBrowseButton.
	 */
	protected void createBrowseButton() {
		browseButton = new ResourceJButton("Browse", PAResource.HACGCFileBrowserWidget_BROWSE); //$NON-NLS-1$
		browseButton.setIcon(Icons.OPEN.getIcon());
		// Capping the maximum size at the preferred size keeps layouts that honour maximum sizes
		// from stretching the button.
		browseButton.setMaximumSize(browseButton.getPreferredSize());
		browseButton.addActionListener(this);
	}

	/**
	 * Method apply.
	 * 
	 * @param cell
	 */
	@Override
	public void apply(final Cell cell, final boolean includeTabSize, final boolean expandable, final boolean inlined, final String labelText, final String unit,
			final String uid) {
		// The label, the field and a panel holding the button are added in that order. Only the
		// button panel receives the expandable or tab-size flag.
		cell.addComponent(new ComponentConstraint(label, false, false, inlined ? 1 : 0, 0));
		cell.addComponent(new ComponentConstraint(this, false, false, 0, 1));

		JPanel browsePanel = new JPanel();
		browsePanel.add(browseButton);

		cell.addComponent(new ComponentConstraint(browsePanel, expandable || includeTabSize, false, 0, 0));
	}

	protected HACGCGuiParam getGuiParam() {
		return guiParam;
	}

	/**
	 * Method getValueText.
	 * 
	 * @return String
	 */
	@Override
	public String getValueText() {
		return guiParam != null ? guiParam.getName() : null;
	}

	/**
	 * Method update.
	 * 
	 * @param model2
	 */
	@Override
	public void update(final HACGCJModel model2) {
		// Without parameter data nothing changes, not even visibility.
		final HACGCParameter xmlParam = getGuiParam().getXmlData(getGuiParam().getName());
		if (xmlParam != null) {
			final boolean visible = getGuiParam().getVisible();
			this.setVisible(visible);
			browseButton.setVisible(visible);
			label.setVisible(visible);

			// While hidden, the text, colour and enabled state are left as they were until the
			// next visible update.
			if (!visible)
				return;

			// A valid parameter overwrites the text with the model value in black. An invalid one
			// keeps whatever is typed and turns it red.
			if (xmlParam.isValidState()) {
				setText(xmlParam.getCurrentValue());
				setForeground(new Color(0, 0, 0));
			}

			else {
				final String errorText = xmlParam.getComponent().getStringErrorMessage(xmlParam);
				if (errorText != null && errorText.length() > 0) {

				}
				setForeground(new Color(255, 0, 0));
			}
			// The field and the button are usable only when the parameter is enabled and not
			// locked.
			setEnabled(getGuiParam().getEnabled() && !getGuiParam().getLocked());
			browseButton.setEnabled(getGuiParam().getEnabled() && !getGuiParam().getLocked());
			// This reads guiParam's display name, while initWidget reads xmlParam's, so the label
			// can change after the first update.
			String fileBrowserLabel = getGuiParam().getDisplayName();
			if (fileBrowserLabel == null || fileBrowserLabel.length() == 0) {
				fileBrowserLabel = xmlParam.getName();
			}
			label.setText(fileBrowserLabel + ":");
			DialogUtils.attachToDialog(model2.getParentDialog(), this);
		}
	}

	/**
	 * Method updateToolTip.
	 * 
	 * @param model2
	 */
	@Override
	public void updateToolTip(final HACGCJModel model2) {
		// While an error tooltip is shown the flag is set to true. The first valid update after
		// that writes the normal tooltip again and clears the flag.
		final HACGCParameter xmlParam = getGuiParam().getXmlData(getGuiParam().getName());
		if (xmlParam != null) {
			if (xmlParam.isValidState()) {
				// Update tooltip, but only if guiParam was changed
				if (guiParam.isTooltipUpdated()) {
					setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getGuiParam().getTooltip()) + " </html>"); //$NON-NLS-1$ //$NON-NLS-2$
					guiParam.setTooltipUpdated(false);
				}
			} else {
				final String errorText = xmlParam.getComponent().getStringErrorMessage(xmlParam);
				if (errorText != null && errorText.length() > 0) {
					setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, errorText) + " </html>"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				guiParam.setTooltipUpdated(true);
			}
		}
	}

	/**
	 * Method setPath.
	 * 
	 * @param path
	 */
	public void setPath(final String path) {
		// Resolve the file path to be absolute
		final String resolvedPath = resolvePath(path);
		setText(resolvedPath);
	}

	/**
	 * Absolute paths are returned unchanged. A relative path such as "data/x.coe" is joined onto
	 * the customizer's IP instance path.
	 */
	public String resolvePath(final String path) {
		String result = path;
		if (!new File(path).isAbsolute())
			result = PathUtils.joinPath(model.getCustomizer().getIPInstPath(), path);
		return result;
	}

	/**
	 * Method actionPerformed.
	 * @param e
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getSource().equals(this)) {
			// an enter key was entered in the text edit box
		} else if (e.getSource().equals(browseButton)) {
			// The chooser gets a parent and a start location only when the model's dialog is an
			// IpCustomizeDialog; otherwise both are null.
			IpCustomizeDialog chooserParent = null;
			if (model.getParentDialog() instanceof IpCustomizeDialog)
				chooserParent = (IpCustomizeDialog) model.getParentDialog();

			final String fileExtension = guiParam.getFileExtension();

			// Create filter description
			final String fileFilter = fileExtension.toUpperCase() + " File (*." + fileExtension + ")";

			final String pathname = FileDialogs.selectFileWithFlag(chooserParent, "Choose " + fileExtension.toUpperCase() + " file",
					HtmlUtils2.createParamItems(fileExtension, fileFilter), false, chooserParent != null ? chooserParent.getIpLocation() : null, false);
			// A null path means no file was chosen, so nothing changes.
			if (pathname != null) {
				// The path is made absolute in the text first. commitOsPath then converts that
				// text to an OS path for the model, and refreshState recolours the field from the
				// result.
				setPath(pathname);
				commitOsPath();
				refreshState();
			}
		}
	}

	private void commitValue() {
		final HACGCParameter xmlParam = guiParam.getXmlData(guiParam.getName());
		// The model is called only when the text differs from the stored value.
		if (getText().compareTo(xmlParam.getCurrentValue()) != 0) {
			model.setParamValue(guiParam.getName(), getText());
		}
	}

	private void commitOsPath() {
		final String osPath = HACGCUtils.getOSFilePath(getText());
		model.setParamValue(guiParam.getName(), osPath, true);
	}

	@Override
	public void focusGained(final FocusEvent e) {
		// Not used but must be overridden since implements FocusListener
	}

	@Override
	public void focusLost(final FocusEvent keyEvent) {
		// The model decides whether a focus change commits; if it does not, typed text stays
		// uncommitted.
		if (model.handleFocusOutEvents()) {
			commitValue();
		}
	}

	/**
	 * This applies the same tooltip-flag rules as updateToolTip and also sets the colour. It
	 * leaves the text alone, so the newly chosen path stays visible.
	 */
	public void refreshState() {
		// Update ToolTip
		final HACGCParameter xmlParam = getGuiParam().getXmlData(getGuiParam().getName());
		if (xmlParam.isValidState()) {

			// Update tooltip, but only if guiParam was changed
			if (guiParam.isTooltipUpdated()) {
				setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getGuiParam().getTooltip()) + " </html>"); //$NON-NLS-1$ //$NON-NLS-2$
				guiParam.setTooltipUpdated(false);
			}
			setForeground(new Color(0, 0, 0));
		} else {
			final String errorText = xmlParam.getComponent().getStringErrorMessage(xmlParam);
			if (errorText != null && errorText.length() > 0) {
				setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, errorText) + " </html>"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			guiParam.setTooltipUpdated(true);
			setForeground(new Color(255, 0, 0));
		}
	}

	// The file/browse widget consists of a text field, a browse button, and a label.
	protected JButton browseButton;
	protected JLabel label;
}
