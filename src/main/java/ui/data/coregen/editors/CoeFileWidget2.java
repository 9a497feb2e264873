/*
 * Holds the COE file path for one customizer parameter in a text field. The field comes with a
 * title label and Browse and Edit buttons, which apply places into a layout cell. Typed text
 * reaches the model on Enter, on the field's own action event, or on focus loss when the model
 * allows it, while Browse and Edit send the value in OS path form through commitOsPath. The widget
 * listens to the model, so update and updateToolTip re-read the parameter's XML data and refresh
 * visibility, enabled state, text colour and tooltip. Relative paths are shown resolved against
 * the IP instance path.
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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGCUtils;
import ui.data.coregen.CoreDefinition;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.label.RecordableLabel;
import ui.xpeguajni.CoeParams;
import ui.xpeguajni.PathConverter;
import ui.e.icon.Icons;

/**
 * Widget for COE files
 */
public class CoeFileWidget2 extends JTextField implements ActionListener, FocusListener, ParamListener {
    /**
     * Receives committed values and notifies this widget of changes; it also supplies the parent
     * dialog and the IP instance path used for path conversion.
     */
    HACGCJModel customizerModel;
    /**
     * Its name keys the XML parameter data that is re-read on every refresh and commit.
     */
    HACGCGuiParam param;
    private JLabel titleLabel;
    private JButton browseButton;
    private JButton editButton;
    /**
     * Captured right after init and before any update, so applyBorder can restore the field's
     * default border.
     */
    private Border originalBorder;

    public CoeFileWidget2(HACGCJModel customizerModel_, HACGCGuiParam param_) {
        super();

        this.customizerModel = customizerModel_;
        this.param = param_;
        // Must run before update, which sets visibility and enabled state on the label and buttons
        // that init creates.
        init();
        originalBorder = getBorder();

        // Syncs with the model's current state before registering for later change notifications.
        update(customizerModel_);
        customizerModel.addListener(this);

        // Enter commits at once, but commitValue sends nothing when the text equals the
        // parameter's current value.
        addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent keyEvent) {
            }

            @Override
            public void keyPressed(KeyEvent e) {

                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    commitValue();
                }

            }

            @Override
            public void keyReleased(KeyEvent keyEvent) {
            }
        });
    }

    protected HACGCGuiParam getParam() {
        return param;
    }

    public JLabel getTitleLabel() {
        return titleLabel;
    }

    public JButton getBrowseButton() {
        return browseButton;
    }

    public JButton getEditButton() {
        return editButton;
    }

    protected void init() {

        // The parameter's internal name is the label text whenever no display name is set.
        final HACGCParameter p = getParam().getXmlData(getParam().getName());
        String displayName = p.getDisplayName();

        if ((displayName == null) || (displayName.length() == 0)) {
            displayName = p.getName();
        }

        titleLabel = new RecordableLabel(displayName + ":");
        titleLabel.setLabelFor(this);
        String text = getName();
        if (StringUtils2.isNotEmpty(text) && StringUtils2.isNotEmpty(getValueText())) {
            setName(text + " (" + getValueText() + ")");
        }

        // An empty current value leaves the field as it is instead of writing an empty string.
        if (p.getCurrentValue().length() > 0) {
            setText(p.getCurrentValue());
        }

        browseButton = new ResourceJButton("Browse", PAResource.HACGCCoeFileWidget_BROWSE);
        browseButton.setIcon(Icons.OPEN.getIcon());
        browseButton.setMaximumSize(browseButton.getPreferredSize());
        // Both buttons share this widget's actionPerformed, which dispatches on the event source.
        browseButton.addActionListener(this);

        editButton = new ResourceJButton("Edit", PAResource.HACGCCoeFileWidget_EDIT);
        editButton.setIcon(Icons.TEXT_EDITOR_OPTIONS.getIcon());
        editButton.setMaximumSize(editButton.getPreferredSize());
        editButton.addActionListener(this);

        addFocusListener(this);
    }

    /**
     * A relative path such as data/init.coe is shown joined to the IP instance path, and an
     * absolute path is shown unchanged.
     */
    public void setPathText(String path) {
        setText(toAbsolutePath(path));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Three sources are handled: the field itself commits typed text, Browse picks an existing
        // file, and Edit opens a COE file in the editor, creating one first if needed.
        if (e.getSource().equals(this)) {
            commitValue();
        } else if (e.getSource().equals(browseButton)) {
            IpCustomizeDialog parent = null;
            // The chooser gets an owner and a starting directory only when the parent dialog is an
            // IpCustomizeDialog, and null for both otherwise.
            if (customizerModel.getParentDialog() instanceof IpCustomizeDialog) {
                parent = (IpCustomizeDialog) customizerModel.getParentDialog();
            }
            String filePath = FileDialogs.selectFileWithFlag(parent, "Choose COE file", DialogUtils.getCoeFilters(), false, parent != null ? parent.getIpLocation() : null, false);
            if (filePath != null) {
                setPathText(filePath);
                // The chosen path is committed in OS path form, then the colour and tooltip are
                // refreshed from the model's verdict.
                commitOsPath();
                refreshValidity();
            }
        } else if (e.getSource().equals(editButton)) {
            final String input = getText();
            final String inputAbs = toAbsolutePath(input);
            IpCustomizeDialog parent = null;
            String pdfPath = null;
            if (customizerModel.getParentDialog() instanceof IpCustomizeDialog) {
                parent = (IpCustomizeDialog) customizerModel.getParentDialog();
                // The kernel definition supplies a reference document for the editor. A data sheet
                // takes priority over a core file, and with neither, pdfPath stays null.
                if (parent.getIpInstance().getKernelDefinition() != null) {
                    CoreDefinition coreDef = new CoreDefinition(parent.getIpInstance().getKernelDefinition());
                    if (coreDef.hasDataSheet()) {
                        pdfPath = coreDef.getDataSheetFile();
                    } else if (coreDef.hasCoreFile()) {
                        pdfPath = coreDef.getCoreFile();
                    }
                }
            }
            File coeFile = null;
            File file = new File(inputAbs);
            // An empty field or a path outside the project leads to createCoeFile, and a null
            // result there ends the edit with nothing changed.
            if ((input.length() < 1) || !FileUtils3.isInProject(FileUtils3.toCanonical(file))) {
                coeFile = createCoeFile(parent);
                if (coeFile == null) {
                    return;
                }
                file = coeFile;
            }

            // A parse failure is reported together with the converter's last error, and no editor
            // is built.
            CoeParams content = PathConverter.parseCoeFile(file.getAbsolutePath());
            if (content == null) {
                HOptionPane.showTranslated(customizerModel.getParentDialog(),
                        file.getName() + " is not a valid COE File" + "\n" + PathConverter.getLastError(),
                        "Invalid COE File", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            CoeFileEditor editor = null;
            Object report = null;

            // The final editor argument is true only when the file lies inside the project.
            if (FileUtils3.isInsideProject(file)) {
                editor = new CoeFileEditor(this, content, file.getAbsolutePath(), customizerModel, getParam(), pdfPath, true);
            } else {
                editor = new CoeFileEditor(this, content, file.getAbsolutePath(), customizerModel, getParam(), pdfPath, false);
            }

            Point p = customizerModel.getParentDialog().getLocation();
            int x = (int)p.getX();
            int y = (int)p.getY();
            double pWidth = (int)customizerModel.getParentDialog().getSize().getWidth();
            double pHeight = (int)customizerModel.getParentDialog().getSize().getHeight();

            // Centres a 600x200 area over the parent. For example, a parent at (100,50) sized
            // 1000x600 puts the editor at (300,250). If the parent is not larger in both
            // dimensions, Swing's relative placement is used instead.
            if ((pWidth - 600 > 0) && (pHeight - 200) > 0) {
                editor.setLocation(x + (int)((pWidth - 600)/2), y + (int)((pHeight - 200)/2));
            } else {
                editor.setLocationRelativeTo(customizerModel.getParentDialog());
            }
            // The path the editor reports afterwards replaces the field text, is committed in OS
            // form and is revalidated.
            editor.showWithWarning();
            setPathText(editor.getFilePath());
            commitOsPath();
            refreshValidity();
        }
    }

    private File createCoeFile(IpCustomizeDialog parent) {
        // Returns null when the user does not answer Yes, when there is no IpCustomizeDialog
        // parent (no chooser is shown then), when the chooser returns null, or when creation
        // fails.
        if (HOptionPane.showMessage(customizerModel.getParentDialog(),
                "No COE file specified. Create/Choose?", "File Not Specified",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return null;
        }
        String file = null;
        if (parent != null) {
            // The save dialog starts in the IP location when one is known, and an empty location
            // gives no starting directory.
            if (!parent.getIpLocation().isEmpty()) {
                file = FileDialogs.selectFileWithFlag(parent, "Save location for COE file", DialogUtils.getCoeFilters(), false, parent.getIpLocation(), true);
            } else {
                file = FileDialogs.selectFileWithFlag(parent, "Save location for COE file", DialogUtils.getCoeFilters(), false, null, true);
            }
        }
        File coeFile = null;
        if (file != null) {
            // The extension is added unless the path already ends in ".coe", so "init" becomes
            // "init.coe". The match is case-sensitive.
            if (!file.matches(".*\\.coe")) {
                file += ".coe";
            }
            coeFile = new File(file);
            // An existing file is reused as it is, and only a missing one is created empty.
            if (!coeFile.exists()) {
                try {
                    coeFile.createNewFile();
                } catch (IOException ex) {
                    HOptionPane.showTranslated(customizerModel.getParentDialog(),
                            "Could not create file:\n" + FileUtils3.describeFile(coeFile),
                            "Can't Create File", JOptionPane.INFORMATION_MESSAGE);
                    return null;
                }
            }
            // Only the field text is set here, and the caller decides what gets committed to the
            // model.
            setPathText(coeFile.getAbsolutePath());
        }
        return coeFile;
    }

    public String toRelativePath(String path) {
        // Only absolute paths are made relative to the IP instance path, and relative input is
        // returned unchanged.
        if (new File(path).isAbsolute()) {
            path = PathConverter.makeRelative(customizerModel.getCustomizer().getIPInstPath(), path);
        }
        return path;
    }

    public String toAbsolutePath(String path) {
        // Only relative input is resolved against the IP instance path, and absolute paths pass
        // through.
        if (!new File(path).isAbsolute()) {
            path = PathConverter.makeAbsolute(customizerModel.getCustomizer().getIPInstPath(), path);
        }
        return path;
    }


    @Override
    public void updateToolTip(HACGCJModel customizerModel) {
        final HACGCParameter p = getParam().getXmlData(getParam().getName());

        // Does nothing when the model has no XML data for this parameter name.
        if (p != null) {
            // tooltipUpdated is set whenever the parameter is invalid, so the normal tooltip is
            // restored once when the parameter returns to a valid state, and the flag is then
            // cleared.
            if (p.isValidState()) {
                if (param.isTooltipUpdated()) {
                    setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getParam().getTooltip()) + " </html>");
                    param.setTooltipUpdated(false);
                }
            } else {
                String msg = p.getComponent().getStringErrorMessage(p);

                // An empty or null error message leaves the previous tooltip in place.
                if ((msg != null) && (msg.length() > 0)) {
                    setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, msg) + " </html>");
                }
                param.setTooltipUpdated(true);
            }
        }
    }

    /**
     * Applies the same tooltip rules as updateToolTip, and also colours the text black when valid
     * and red when invalid. CollapsibleGroupPanel reads that red foreground to flag its group
     * title.
     */
    public void refreshValidity() {
        final HACGCParameter p = getParam().getXmlData(getParam().getName());


        if (p.isValidState()) {

            if (param.isTooltipUpdated()) {
                setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getParam().getTooltip()) + " </html>");
                param.setTooltipUpdated(false);
            }

            this.setForeground(new Color(0, 0, 0));
        } else {
            String msg = p.getComponent().getStringErrorMessage(p);

            if ((msg != null) && (msg.length() > 0)) {
                setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, msg) + " </html>");
            }
            param.setTooltipUpdated(true);
            this.setForeground(new Color(255, 0, 0));
        }
    }

    @Override
    public void update(HACGCJModel customizerModel) {
        final HACGCParameter p = getParam().getXmlData(getParam().getName());

        if (p != null) {
            // A hidden parameter also hides the label and both buttons, and the rest of the
            // refresh is skipped, so text and enabled state stay as they were until it is visible
            // again.
            final boolean visible = getParam().getVisible();
            setVisible(visible);
            browseButton.setVisible(visible);
            titleLabel.setVisible(visible);
            editButton.setVisible(visible);
            if (!visible) {
                return;
            }
            // Text is overwritten from the model only in a valid state, so an invalid entry stays
            // visible in red.
            if (p.isValidState()) {
                setText(p.getCurrentValue());
                setForeground(new Color(0, 0, 0));
            } else {
                String msg = p.getComponent().getStringErrorMessage(p);

                if ((msg != null) && (msg.length() > 0)) {
                }
                this.setForeground(new Color(255, 0, 0));
            }

            // The field and both buttons are usable only when the parameter is enabled and not
            // locked.
            setEnabled(getParam().getEnabled() && !getParam().getLocked());
            browseButton.setEnabled(getParam().getEnabled() && !getParam().getLocked());
            editButton.setEnabled(getParam().getEnabled() && !getParam().getLocked());

            String displayName = getParam().getDisplayName();
            if ((displayName == null) || (displayName.length() == 0)) {
                displayName = p.getName();
            }
            // The title follows the GUI param's display name, with the XML name as fallback.
            titleLabel.setText(displayName + ":");

            DialogUtils.attachToDialog(customizerModel.getParentDialog(), this);
            HtmlUtils2.applyBorder(this, param, originalBorder);
        }
    }

    @Override
    public void apply(final Cell c, boolean expl, boolean first, boolean growLabel, final String layoutMask, final String withHint, final String withWarning) {
        boolean fill = false;

        c.addComponent(new ComponentConstraint(getTitleLabel(), fill, false, growLabel ? 1 : 0, 0));
        c.addComponent(new ComponentConstraint(this, fill, false, 0, 1));

        JPanel bp = new JPanel();

        bp.add(getBrowseButton());
        bp.add(getEditButton());
        fill = (first || expl);

        c.addComponent(new ComponentConstraint(bp, fill, false, 0, 0));
    }

    //FocusListener
    @Override
    public void focusGained(FocusEvent fe) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Focus loss commits only when the model has focus-out handling turned on.
        if (customizerModel.handleFocusOutEvents()) {
            commitValue();
        }
    }

    private void commitValue() {
        final HACGCParameter p = param.getXmlData(param.getName());
        final String val = this.getText();

        // Nothing is sent when the text matches the parameter's current value.
        if (val.compareTo(p.getCurrentValue()) == 0) {
            return;
        }

        customizerModel.setParamValue(param.getName(), this.getText());
    }

    private void commitOsPath() {
        // Unlike commitValue, this sends the value without comparing it first, after converting
        // the text to OS file path form.
        final String osFilePath = HACGCUtils.getOSFilePath(this.getText());
        customizerModel.setParamValue(param.getName(), osFilePath, true);
    }

    @Override
    public String getValueText() {
        // Returns the parameter name, not the field text, and null when there is no parameter.
        return getParam() != null ? getParam().getName() : null;
    }
}
