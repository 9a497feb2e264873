/*
 * Edits a file-path parameter of the model: a text field with a label and Browse and Edit buttons.
 * Typed text reaches the model through commitTextEdit, on Enter or, when the model asks for it, on
 * focus loss. Browse and Edit write the chosen path back as both the parameter value and its path,
 * then recolour the field from the parameter's validation state. Edit loads the file through
 * CoeFileService and opens a modal CoeEditorDialog, which reads its key list through this widget's
 * getGuiParam. The model calls onPreUpdate and onUpdate once the constructor registers the widget
 * as a listener.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import ui.data.coregen.CoreDefinition;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.label.RecordableLabel;
import ui.dlg.chooser.FileDialogs;
import ui.xpeguajni.CoeFile;
import ui.xpeguajni.CoeFileService;
import ui.xpeguajni.XpgParameterValue;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;
import ui.xpeguajni.XpegHelper;
import ui.e.icon.Icons;

public class CoeFileWidget extends JTextField implements ActionListener, FocusListener, ParamWidget {
	XPG_JModel model;
	XPG_GuiParam guiParam;
	
	private JLabel label;
	private JButton browseButton;
	private JButton editButton;
	
	private Border originalBorder;
	
	/**
	 * buildUi must run before onPreUpdate, because onPreUpdate uses label, browseButton and
	 * editButton, which are null until buildUi creates them.
	 */
	public CoeFileWidget(XPG_JModel model, XPG_GuiParam guiParam) {
		this.model = model;
		this.guiParam = guiParam;
		this.buildUi();
		// The border is captured before onPreUpdate so DialogUtils.applyState always receives the
		// field's initial border as its reference.
		originalBorder = this.getBorder();
		this.onPreUpdate(model);
		this.model.addListener(this);		
		addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent evt) {
				if (ComponentUtils.isEnterKeyCode(evt)) {
					commitTextEdit();
				}
			}
			@Override
			public void keyReleased(KeyEvent evt) {}
			@Override
			public void keyTyped(KeyEvent evt) {}
		});
	}

	/**
	 * CoeEditorDialog casts its owner to this class and calls this method to read the predefined
	 * key list.
	 */
	protected XPG_GuiParam getGuiParam() {
		return guiParam;
	}

	public JLabel getLabel() {
		return label;
	}

	public JButton getBrowseButton() {
		return browseButton;
	}

	public JButton getEditButton() {
		return editButton;
	}

	
	protected void buildUi() {
		// The label uses the display name, or the parameter name when the display name is null or
		// empty.
		XpgParameterValue coeParam = this.getGuiParam().getParameterValue(this.getGuiParam().getName());
		String label_text = coeParam.getDisplayName();
		if (label_text == null || label_text.length() == 0)
			label_text = coeParam.getName();
		
		label = new RecordableLabel(label_text + ":");
		label.setLabelFor(this);
		String name = this.getName();
		// The component name is extended only when one is already set; getValueText returns the
		// parameter name, so "w" becomes "w (paramName)".
		if(StringUtils2.hasText(name) && StringUtils2.hasText(this.getValueText()))
		    this.setName(name + " (" + this.getValueText() + ")");
			
		// An empty current value leaves the field's text unchanged.
		if (coeParam.getCurrentValue().length() > 0) 
			this.setText(coeParam.getCurrentValue());

		browseButton = new ResourceJButton((Icon)null, "Browse", PaResourceKey.XPG_CoeFileWidgdet_BROWSE);
	    browseButton.setIcon(Icons.OPEN.getIcon());
		browseButton.setMaximumSize(browseButton.getPreferredSize());
		browseButton.addActionListener(this);

		editButton = new ResourceJButton((Icon)null, "Edit", PaResourceKey.XPG_CoeFileWidgdet_EDIT);
	    editButton.setIcon(Icons.TEXT_EDITOR_OPTIONS.getIcon());
		editButton.setMaximumSize(editButton.getPreferredSize());
		editButton.addActionListener(this);
		
		addFocusListener(this);
	}

	/**
	 * Relative paths are resolved against the IP instance path before display.
	 */
	public void setCoePath(String path) {
		this.setText(toAbsolutePath(path));
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		
		if (evt.getSource().equals(this))
			commitTextEdit();
		else if (evt.getSource().equals(this.browseButton)) {
			// The chooser gets the parent dialog and its IP location as start folder only when the
			// parent is an IpCustomizeDialog; otherwise both are null.
			IpCustomizeDialog dlg = null;
			if(model.getParentDialog() instanceof IpCustomizeDialog)
				dlg = (IpCustomizeDialog) model.getParentDialog();
			String filePath = FileDialogs.selectFileWithFlag(dlg,
					"Choose COE file",
					DialogUtils.getCoeFilters(),
					false, dlg != null ? dlg.getIpLocation() : null,false);

			if (filePath != null) {
				// setCoePath must come first, because saveFilePath reads the path back from the
				// field's text.
				setCoePath(filePath);
				saveFilePath();
				updateValidationState();
			}
		}
		else if (evt.getSource().equals(this.editButton)) {
			String inputFileName = getText();
			String tempPath = toAbsolutePath(inputFileName);
			
			IpCustomizeDialog ipDialog = null;
			String helpURL = null;
			
			// A data sheet is preferred over a product guide; with neither, or with no core node,
			// the editor's Help button stays disabled.
			if(model.getParentDialog() instanceof IpCustomizeDialog) {
				ipDialog = (IpCustomizeDialog)model.getParentDialog();
				if(ipDialog.getIpInstance().getCoreNode() == null)
					helpURL = null;
				else {
					CoreDefinition coreDef = new CoreDefinition(ipDialog.getIpInstance().getCoreNode());
					if (coreDef.hasDataSheet()) 
						helpURL = coreDef.getDataSheetPath();
					else if (coreDef.hasProductGuide()) 
						helpURL = coreDef.getProductGuidePath();
				}
			}	
			
			CoeFile file = null;
			File chosenFile = new File(tempPath);
			// tempPath is used only when the text is non-empty and forms a valid path; otherwise
			// the user is asked to choose or create a file.
			if (inputFileName.length() < 1 || !FileUtils3.isValidPath(FileUtils3.toStandardPath(chosenFile))) {
				chosenFile = chooseOrCreateFile(ipDialog);
				if(chosenFile == null) {
					return; // No File selected; Do nothing();
				}
			}
			// A file that fails to load opens no editor and leaves the parameter unchanged.
			if((file = CoeFileService.load(chosenFile.getAbsolutePath())) == null) {
				HOptionPane.showTranslated(this.model.getParentDialog(), 
					chosenFile.getName() + " is not a valid COE File\n" + CoeFileService.getLastError(),
					"Invalid COE File",
					JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			CoeEditorDialog coeFileEditor = null;		
			// Writability decides whether the editor's Save button starts enabled; Save As stays
			// available either way.
			if(FileUtils3.isWritable(chosenFile)) {
				coeFileEditor = new CoeEditorDialog(this, file, chosenFile.getAbsolutePath(), model , getGuiParam(), helpURL, true);			
			}			
			else {
				coeFileEditor = new CoeEditorDialog(this, file, chosenFile.getAbsolutePath(), model , getGuiParam(), helpURL, false);	
			}
			
			// Center the 600x200 editor over the parent dialog when it fits
			Point loc = this.model.getParentDialog().getLocation();
			int x = (int) loc.getX();
			int y = (int) loc.getY();
			int width = (int) this.model.getParentDialog().getSize().getWidth();
			int height = (int) this.model.getParentDialog().getSize().getHeight();
			// width and height are reused as the parent's spare room. A 1000x600 parent at
			// (100,50) leaves 400x400, placing the editor at (300,250); a parent too small in
			// either direction falls back to setLocationRelativeTo.
			if((width = width - 600) > 0 && (height = height - 200) > 0) {
				coeFileEditor.setLocation(x + width / 2, y + height / 2);
			}
			else {
				coeFileEditor.setLocationRelativeTo(this.model.getParentDialog());
			}
			// The editor is modal, so this blocks until it closes; if the user declines the
			// extra-keys warning it returns at once without showing.
			coeFileEditor.showEditor();
			// The path is read back because Save As in the editor may have moved it to another
			// file.
			setCoePath(coeFileEditor.getFilePath());
			saveFilePath();
			updateValidationState();
		}
	}

	/**
	 * Returns null when the user declines, when file creation fails, or when ipDialog is null,
	 * since no chooser is opened in that case.
	 */
	private File chooseOrCreateFile(IpCustomizeDialog ipDialog) {
		if (HOptionPane.showMessage(this.model.getParentDialog(), 
				"No COE file specified. Create/Choose?", 
				"File Not Specified", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			String filePath = null;
			File fileChosen = null;
			if(ipDialog != null) {
				if (!ipDialog.getIpLocation().isEmpty()) 
					filePath = FileDialogs.selectFileWithFlag(
							ipDialog, "Save location for COE file",
							DialogUtils.getCoeFilters(),
							false,ipDialog.getIpLocation(), true);
				else
					filePath = FileDialogs.selectFileWithFlag(
							ipDialog, "Save location for COE file",
							DialogUtils.getCoeFilters(),
							false,null, true);
			}
		
			if (filePath != null) {
				// The match is case-sensitive, so "table.COE" becomes "table.COE.coe".
				if (!filePath.matches(".*\\.coe"))
					filePath += ".coe";
				fileChosen = new File(filePath);
				if (!fileChosen.exists()) {
					try {
						fileChosen.createNewFile();
					} catch (IOException e) {
						HOptionPane.showTranslated(
								this.model.getParentDialog(), 
								"Could not create file:\n" + FileUtils3.getDisplayPath(fileChosen), "Can't Create File", JOptionPane.INFORMATION_MESSAGE);
						return null;
					}
				}
				// The field is updated here, so the caller's later setCoePath finds the same path.
				setCoePath(fileChosen.getAbsolutePath());
			}
			return fileChosen;
		}
		else
			return null;
	}
	
	/**
	 * Only absolute paths are rewritten, relative to the IP instance path; relative input is
	 * returned as given.
	 */
	public String toRelativePath(String path) {
		File f = new File(path);
		if(f.isAbsolute())
			path = CoeFileService.relativize(this.model.getServices().getIPInstPath(), path);
		return path;
	}
	
	public String toAbsolutePath(String path) {
		File f = new File(path);
		if(!f.isAbsolute())
			path = CoeFileService.absolutize(this.model.getServices().getIPInstPath(), path);
		return path;
	}

	/**
	 * isTooltipUpdated marks that the tooltip shows a validation message; on return to a valid
	 * state the normal tooltip is restored once and the mark cleared.
	 */
	@Override
	public void onUpdate(XPG_JModel model) {
		XpgParameterValue psv = this.getGuiParam().getParameterValue(this.getGuiParam().getName());
		
		if (psv != null) {			
			if (psv.isValidState()) {
				if(guiParam.isTooltipUpdated()) {
					setToolTipText("<html> "+DialogUtils.wrapHtml(this, this.getGuiParam().getTooltip())+" </html>");
					guiParam.setTooltipUpdated(false);
				}
			}			
			else {
				String validMessage = this.getGuiParam().getValidationMessage();
				if(validMessage != null && validMessage.length() > 0) {
					setToolTipText("<html> "+DialogUtils.wrapHtml(this, validMessage)+" </html>");
				}
				guiParam.setTooltipUpdated(true);
			}
		}
	}

	/**
	 * Same tooltip handling as onUpdate, and also colours the text black when valid and red when
	 * invalid.
	 */
	public void updateValidationState() {
		// Unlike onUpdate, this does not check the parameter value for null.
		if (this.getGuiParam().getParameterValue(this.getGuiParam().getName()).isValidState()) {
			if(guiParam.isTooltipUpdated()) {
				setToolTipText("<html> "+DialogUtils.wrapHtml(this, this.getGuiParam().getTooltip())+" </html>");
				guiParam.setTooltipUpdated(false);
			}
			this.setForeground(new Color(0, 0, 0));
		} else {
			String validMessage = this.getGuiParam().getValidationMessage();
			if(validMessage != null && validMessage.length() > 0) {
				setToolTipText("<html> "+DialogUtils.wrapHtml(this, validMessage)+" </html>");
			}
			guiParam.setTooltipUpdated(true);
			this.setForeground(new Color(255, 0, 0));
		}

	}
	@Override
	public void onPreUpdate(XPG_JModel model) {
		XpgParameterValue coeParam = this.getGuiParam().getParameterValue(this.getGuiParam().getName());
		if (coeParam != null) {			
			boolean isVisible = this.getGuiParam().getVisible();		
			this.setVisible(isVisible);
			this.browseButton.setVisible(isVisible);
			this.editButton.setVisible(isVisible);
			this.label.setVisible(isVisible);
			
			// The hidden label and buttons must also be hidden here, since the layout places them
			// outside this field.
			if (!isVisible) return;
				
			// Text is refreshed from the model only when valid, so an invalid entry stays visible
			// as typed, shown in red.
			if (coeParam.isValidState()) {			
				this.setText(coeParam.getCurrentValue());
				this.setForeground(new Color(0, 0, 0));
			} else {
				String validMessage = this.getGuiParam().getValidationMessage();
				if(validMessage != null && validMessage.length() > 0) {
				}
				this.setForeground(new Color(255, 0, 0));
			}

			// The field and both buttons are editable only when the parameter is enabled and not
			// locked.
			setEnabled(getGuiParam().getEnabled()
					&& !getGuiParam().getLocked());
			this.browseButton.setEnabled(getGuiParam().getEnabled()
					&& !getGuiParam().getLocked());
			this.editButton.setEnabled(getGuiParam().getEnabled()
					&& !getGuiParam().getLocked());
			
			String label_text = this.getGuiParam().getDisplayName();
			if (label_text == null || label_text.length() == 0)
				label_text = coeParam.getName();
			label.setText(label_text + ":");
			DialogUtils.refreshLayout(model.getParentDialog(), this);
			DialogUtils.applyState(this, coeParam, originalBorder);
		
		}
	}

	@Override
	public void layoutWidget(LayoutBuilder builder, boolean newRow,
			boolean weightX, boolean multiCol, String span, String spanLabel,
			String spanField) {
		
		builder.add(new LayoutCell(this.getLabel(), false, false, multiCol ? 1
				: 0, 0));
		builder.add(new LayoutCell(this, false, false, 0, 1));
		// Both buttons share one panel, which fills horizontally when weightX or newRow is set.
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(this.getBrowseButton());
		buttonPanel.add(this.getEditButton());
		boolean fillX = (weightX || newRow);

		builder.add(new LayoutCell(buttonPanel, fillX, false, 0, 0));

	}

	@Override
	public void focusGained(FocusEvent e) {}

	@Override
	public void focusLost(FocusEvent e) {
		// The model decides whether losing focus commits the text.
		if (model.handleFocusOutEvents())
			commitTextEdit();
	}

	private void commitTextEdit() {
		XpgParameterValue coeParam = this.guiParam.getParameterValue(this.guiParam.getName());
		// Unchanged text makes no setParamValue call, so focus loss or Enter alone does not update
		// the model.
		if (this.getText().compareTo(coeParam.getCurrentValue()) != 0) {
			this.model.getServices().setParamValue(this.guiParam.getName(),
					this.getText());			
		}
	}
	
	private void saveFilePath() {
		// The same OS-form path is stored as both the parameter value and its path.
		String stdPath = XpegHelper.getOSFilePath(getText());
		model.getServices().setParamValue(this.guiParam.getName(), stdPath);
		model.getServices().setParamPath(this.guiParam.getName(), stdPath);
	}

	/**
	 * @see ui.data.coregen.editors.ParamWidget#getValueText()
	 */
	@Override
	public String getValueText() {
		// Returns the parameter name, not the field's text, and null when no GUI parameter is set.
		return (this.getGuiParam() != null) ? this.getGuiParam().getName() : null;
	}
}
