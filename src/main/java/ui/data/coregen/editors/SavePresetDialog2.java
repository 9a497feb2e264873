/*
 * Provides a modal dialog that saves the current customizer configuration as a named preset in a
 * .tcl file. The body has a preset-name field and a file-path field. The save button starts
 * disabled and is re-checked after each key release in the name field and after each browse. It is
 * enabled only when both fields hold text and isPresetAvailable returns false for the name. When
 * the preset parameter-selection flag is on, building the body runs a progress task that collects
 * the modified parameters and shows a checkbox for each one. selectedParams then tracks the
 * checked names and is passed to the save. The dialog hides only when saveUserPreset returns true.
 */
package ui.data.coregen.editors;

import com.jidesoft.pane.CollapsiblePane;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashSet;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCJModel;
import ui.data.common.FeatureFlags;
import ui.data.common.filter.StringList;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.collections.CollectionUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;

public class SavePresetDialog2 extends StandardDialog2 {
    private String presetTitle;

    private FilePathField fileChooser;

    /**
     * The preset-name input; it is assigned while the body is built, and the save listener reads
     * its text.
     */
    private SavePresetDialog nameField;

    private Dialog owner;

    private HACGCJModel         model;

    /**
     * Names of modified parameters whose checkboxes are ticked. It starts with every modified
     * parameter and follows each checkbox click.
     */
    private HashSet<String> selectedParams = new HashSet<String>();

    public SavePresetDialog2(HACGCJModel model, Dialog dlg, String title) {
        super(dlg, title);
        this.model = model;
        presetTitle = title;
        owner = dlg;

        setModal(true);
        setTitle(presetTitle);

        init();
        setOkAllowed(false);

        getDismissButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        // Stays disabled until a key release or a browse finds a valid name and file.
        getDefaultButton2().setEnabled(false);
        getDefaultButton2().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Without a model the click does nothing, and the dialog stays open.
                if(model != null) {
                    if (FeatureFlags.isPresetParamSelectionEnabled()) {
                        StringList strList = new StringList( CollectionUtils.toList( selectedParams, false ) );
                        
                        // The name text is passed three times. The dialog closes only when the
                        // save returns true; otherwise it stays open for another attempt.
                        if( model.getCustomizer().getController().saveUserPreset(getFilePath(), nameField.getText(), nameField.getText(), nameField.getText(), strList ) == true ) {
                            setVisible(false);
                        }

                    } else {
                        if( model.getCustomizer().getController().saveUserPreset(getFilePath(), nameField.getText(), nameField.getText(), nameField.getText() ) == true ) {
                            setVisible(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Appends ".tcl" unless the path already contains ".tcl" anywhere, ignoring case. For example,
     * "presets/a" becomes "presets/a.tcl", while "A.TCL" is left unchanged.
     */
    public String getFilePath() {
        String filePath = fileChooser.getTextWithDefaultExt(true);
        if(!filePath.toLowerCase().contains(".tcl"))
            filePath += ".tcl";
        return filePath;
    }

    @Override
    protected String getTitleText() {
        return "Save the current configuration to a file on disk.";
    }

    @Override
    protected Component createBodyComponent() {
        TextPanel panel = new TextPanel();
        RecordableLabel lbl = new RecordableLabel("Preset Name:");
        nameField = new SavePresetDialog(model);
        nameField.revalidateText();

        panel.setLayout(new MigLayout("", "", ""));
        panel.add(lbl, "split 2, sg a");
        panel.add(nameField, "wrap, pushx, growx");

        // Limits browsing to .tcl preset files.
        fileChooser = new FilePathField(owner, "Choose the preset file name to save", "", "tcl",true, HtmlUtils2.createParamItems("tcl", "Preset Tcl Files (*.tcl)"), PAResource.HACGCSavePresetDialog_CHOOSE_PRESET_FILE_NAME_TO_SAVE);
        fileChooser.setExtensions(new String[] { "tcl" });
        String trimmedName = "Preset File Name";
        RecordableLabel lbl2 = new RecordableLabel("File name:");

        // make action on tcl filepathfield
        fileChooser.setChangeListener(new BrowsableTextField.BrowseListener() {

                    @Override
                    public void onBrowseStart(BrowsableTextField browser) {
                    }

                    @Override
                    public void onBrowseEnd(BrowsableTextField browser) {

                          // After browsing, the save button is re-checked with the same rule the
                          // name field uses on each key release.
                          String fileName = fileChooser.getResolvedText();
                          String presetName = nameField.getText();

                          if(!fileName.isEmpty() && !nameField.getTextField().isEmpty() && !model.getCustomizer().isPresetAvailable(presetName)) {
                              getDefaultButton2().setEnabled(true);
                          } else {
                              getDefaultButton2().setEnabled(false);
                          }
                    }
              });

        this.nameField.getTextField().addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // keyReleased runs after the typed character is in the field, so the check sees
                // the current name.
                String fileName = fileChooser.getResolvedText();
                String presetName = nameField.getText();

                if(!fileName.isEmpty() && !nameField.getTextField().isEmpty() && !model.getCustomizer().isPresetAvailable(presetName)) {
                      getDefaultButton2().setEnabled(true);
                } else {
                      getDefaultButton2().setEnabled(false);
                }
            }
        });

        panel.add(lbl2, "split 2, sg a");

        // With the flag on, the file field wraps so the modified-parameter section starts on its
        // own row.
        panel.add(fileChooser, FeatureFlags.isPresetParamSelectionEnabled()?"wrap, ":"pushx,growx");

        if (FeatureFlags.isPresetParamSelectionEnabled()) {
            // Filled through the controller by the task below, then read after the progress dialog
            // starts.
            final StringList modified = new StringList();
            Task t = new Task() {

                @Override
                public String getTitle() {
                    return "Extracting IP Information";
                }

                @Override
                public String getDescription() {
                    return "Extracting IP Information";
                }

                @Override
                public boolean isCancelable() {
                    return false;
                }

                @Override
                public void run() {
                    model.getCustomizer().getController().getModifiedParametersForPreset(modified);
                }

                @Override
                public void onProgress(int value) {
                }

                @Override
                public boolean isRetryable() {
                    return false;
                }

                @Override
                public boolean isIndeterminate() {
                    return true;
                }
            };
            ProgressDialog pd = new ProgressDialog(t);
            pd.start();

            if (modified.size() > 0) {
              CollapsiblePane cp = new CollapsiblePane("Modified Parameters");
              // One row per modified parameter, in two columns.
              cp.setLayout(new GridLayout(modified.size(), 2));

              // Each checkbox starts ticked and its name is added to selectedParams, so by default
              // every modified parameter is saved. Unticking a box removes its name.
              for (final String paramName: modified) {
                  final CheckBox cb = new CheckBox(paramName, (Resource2) null);
                  cb.setSelected(true);
                  cb.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if(cb.isSelected())
                            selectedParams.add(paramName);
                        else
                            selectedParams.remove(paramName);


                    }
                  });
                  selectedParams.add(paramName);
                  
                  cp.add(cb);
              }
              // Any exception from collapsing is ignored, and the pane is still added.
              try {
                  cp.setCollapsed(true);
              } catch (Exception e) {
              }
              
              panel.add(cp, "pushx, growx");
            } else {
                // With no modified parameters, a label replaces the checkbox pane.
                RecordableLabel nomodlabel = new RecordableLabel("No modified parameters");
                panel.add(nomodlabel, "pushx, growx");
            }
        }
        ScrollPane pane = new ScrollPane(panel, 20, 30);
        return pane;
    }
}
