/*
 * Lets the user pick a bus plot data file, starting from the project's default data file. The OK
 * button is enabled only while the resolved path names an existing file with a bus plot extension.
 * This is rechecked after each key release and after each browse. On submit the path is stored and
 * validated again, with a content check for ila data files and an extension check for csv files,
 * and callers read it through getFilePath.
 */
package ui.dlg.busplot;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.probe.TargetWindowDialog;
import ui.frmwork.CommandId;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.hardware.HwUtils;

@SuppressWarnings("serial")
public class LoadBusPlotDialog extends TargetWindowDialog
{
    // Dialog Size properties
    private static final int DIALOG_WIDTH = 600;
    private static final int DIALOG_HEIGHT = 250;

    private ProjectDesignWindow view;

    private FilePathField fileChooser;
    
    private String filePath;

    public LoadBusPlotDialog(ProjectDesignWindow view, HwDevice device)
    {
        // With no device the dialog gets a null target; the third argument is the help topic of
        // the show-bus-plot command.
        super(view.getWindow(), device == null ? null : device.getTarget(), CommandId.SHOW_BUS_PLOT.getHelpTopic());
        this.view = view;
        
        init();
        // Runs after init so okButton and fileChooser exist; it reflects the default path chosen
        // while building the body.
        updateOkEnabled();
        setPreferredSize(ComponentUtils.scaledDimension(DIALOG_WIDTH, DIALOG_HEIGHT));
    }

    @Override
    protected String getTitleText()
    {
        return "Select an ILA bus plot data file (.csv or .ila).\n NOTE: 'Run Trigger' at least once to get .ila bus plot data file";
    }

    @Override
    protected Component createBodyComponent()
    {
        JPanel panel = createContentPanel();
        FormPanel form = new FormPanel(true, new Insets(3, 3, 3, 3));

        int row = 0;

        // Get default path
        String path = "";
        // Without a view or project the field starts empty, which keeps OK disabled.
        if (view != null && view.getProject() != null)
        {
            path = HwUtils.getDefaultDataFile(view.getProject());
        }
        
        fileChooser = new FilePathField(this, "Specify ILA bus plot data file",
                path, "ILA bus plot data file", false, PAResource2.LoadBusPlotCsvDialog_SPECIFY_ILA_BUS_PLOT_DATA_FILE,
                FileFilters.getBusPlotFilters());
        
        fileChooser.setNormalizedPath(path);
        
        JLabel label = form.addLabelFor(0, row, "ILA bus plot data file:",
                fileChooser.getEditor(), null);
        label.setDisplayedMnemonic('v');

        form.addComponentRow(1, row++, fileChooser, true);

        addFileListeners();
        panel.add(form);
        return panel;
    }

    private void addFileListeners()
    {
        fileChooser.getEditor().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                // Deferred to the event queue, so the check runs after the current key event has
                // been handled.
                SwingUtilities.invokeLater(() -> updateOkEnabled());
            }
        });

        fileChooser.setChangeListener(new BrowsableTextField.BrowseListener()
        {

            @Override
            public void onBrowseStart(BrowsableTextField sender)
            {
                // NO-OP
            }

            @Override
            public void onBrowseEnd(BrowsableTextField sender)
            {
                SwingUtilities.invokeLater(() -> updateOkEnabled());
            }
        });
    }

    public void setFileName(String fileName)
    {
        if (StringUtils2.isNotEmpty(fileName))
        {
            // The name is resolved against the project; an empty name or an empty resolution
            // leaves the field untouched.
            String resolved = HwUtils.resolvePath(view.getProject(), fileName);
            if (StringUtils2.isNotEmpty(resolved))
            {
                fileChooser.setNormalizedPath(resolved);
            }
        }
    }

    @Override
    public void showWithOffset(int x, int y, boolean modal, Component relative)
    {
        updateOkEnabled();
        // A path that fails the check is replaced by the project default before showing, e.g. when
        // the chosen file no longer exists.
        if (!okButton.isEnabled())
        {
            fileChooser.setNormalizedPath(HwUtils.getDefaultDataFile(view.getProject()));
            updateOkEnabled();
        }

        super.showWithOffset(x, y, modal, relative);
    }

    /**
     * Enable OK button when an existing file with a bus plot extension is
     * selected.
     */
    private void updateOkEnabled()
    {
        boolean enabled = false;
        String s = fileChooser.getResolvedText();
        if (StringUtils2.isNotEmpty(s))
        {
            // Both the extension and existence are required; an existing file with another
            // extension still leaves OK disabled.
            enabled = FileFilters.isBusPlotExtension(FileUtils3.getExtension(s)) && new File(s).exists();
        }
        
        okButton.setEnabled(enabled);
    }
    
    private boolean isValidBusPlotFile()
    {
        if (StringUtils2.isNotEmpty(filePath))
        {
            String s = FileUtils3.getExtension(filePath);
            if (StringUtils2.isNotEmpty(s))
            {
                // Only ila data files get a content check; any other extension passes only when it
                // is csv.
                if (FileFilters.isIlaDataExtension(s))
                {
                    return DeviceUtils.isValidIlaDataFile(filePath);
                }
                else
                {
                    return FileFilters.isCsvExtension(s);
                }
            }
        }

        return false;
    }
    
    @Override
    public void submit()
    {
        // Stored before validation, so getFilePath reflects the last attempt even when it is
        // rejected.
        filePath = fileChooser.getResolvedText();

        if (isValidBusPlotFile())
        {
            super.submit();
        }
        else
        {
            String message = "File " + filePath
                    + " is not a valid csv file for bus plot.";
            HOptionPane.showTranslated(this, message,
                    "Invalid Bus Plot CSV file", 1);
        }
    }
    
    public String getFilePath()
    {
        // Null until submit has run.
        return filePath;
    }
    
}
