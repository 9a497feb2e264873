/*
 * Shows simulator output logs in a read-only report window and adds a combo box of log files to
 * the last toolbar. addExtraActions builds the model and the combo. The constructor then fills the
 * model from the owner's files and registers a listener, so choosing an entry passes that file to
 * openLog, which opens it in the superclass and then loads it into the editor. Each entry is a
 * LogFileItem, shown by its file name.
 */
package ui.report.aiesimoutput;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.JPanel;

import ui.analyzer.common.ReportLocator;
import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.core.analysis.common.view.ReportWindow;
import ui.frmwork.resource.Resource2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.codeedit.SourceEditor.EditorException;

import java.awt.Component;

public class SimulatorOutputView extends ReportWindow {
    
    /**
     * Both fields stay null unless addExtraActions ran while a view helper was present.
     */
    private LogFileModel model;
    private LogFileCombo combo; 
    
    public SimulatorOutputView(ReportBase owner) {
        // The constructor relies on model and combo already being set by addExtraActions; because
        // neither field has an initializer, a value assigned while the superclass constructor runs
        // is kept.
        super(owner);
        // log file model
        model.populate();
        hideAllPanels();
    }
    
    @Override
    protected void addExtraActions() {
        // Without a view helper there is no toolbar to hold the combo, so model and combo stay
        // null.
        if (viewHelper != null) {
            this.model = new LogFileModel();
            this.combo = new LogFileCombo(model);
            // A leading-aligned flow layout with zero gaps keeps the combo flush inside its
            // toolbar panel.
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            panel.add(combo);
            viewHelper.getLastBar().add(panel);            
        }
        // The superclass adds its own extra actions after the combo panel.
        super.addExtraActions();
    }

    public LogFileItem getSelectedLogFile() {
        // Returns null when the combo was never built or when the selection is not a LogFileItem.
        if (combo == null) {
            return null;
        }
        Object o = combo.getSelectedItem();
        if (o instanceof LogFileItem) {
            return (LogFileItem) o;
        }
        return null;
    }
    
    /**
     * The superclass opens the file before the editor loads it. A load failure is printed, shown to
     * the user and not passed to the caller.
     */
    private void openLog(File selectedItem) {
        super.openFile(selectedItem);
        try {
            this.getEditor().loadFile(selectedItem);
        } catch (EditorException ex) {
            ex.printStackTrace();
            ReportActions.showError("Could not load log file " + selectedItem.getName() + ": " + ex.getMessage(),
                    "Simulation Output logs");
        }
    }
    
    @Override
    protected boolean isTextFile() {
        return false;
    }
    
    @Override
    public boolean allowsEditing() {
        return false;
    }    

    /**
     * Combo model whose entries are LogFileItem wrappers around the owner report's files.
     */
    private class LogFileModel extends DefaultComboBoxModel {
        
        /**
         * Adds an entry for each accessible file, or for every file when the owner is active, in
         * which case each file is first mapped through ReportLocator. For example, with the owner
         * inactive, an inaccessible file is skipped. It then attaches the listener that opens the
         * selected log, so combo must already exist.
         */
        public void populate() {
            for (File file : getOwner().getFiles()) {
                if (FileUtils3.isAccessible(file) || getOwner().isOwnerActive()) {
                    if(getOwner().isOwnerActive()) {
                        file = ReportLocator.locate(getOwner().getOwner(), file);
                        addElement(new LogFileItem(file));
                    } else {
                        addElement(new LogFileItem(file));
                    }
                }
            }
            combo.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The selection is read when the event fires; a selection that is not a
                    // LogFileItem opens nothing.
                    if (getSelectedLogFile() != null) {
                        openLog(getSelectedLogFile().getFile());
                    }
                }
            });
        }
    }
    
    /**
     * Pairs a log file with the text the combo shows for it, which is the file's name without its
     * directory.
     */
    public class LogFileItem {
        
        private File file;
        
        public LogFileItem(File file) {
            this.file = file;
        }
        
        @Override
        public String toString() {
            return this.file.getName();
        }
        
        public File getFile() {
            return file;
        }
    }
    
    private class LogFileCombo extends ResourceComboBox {

        private LogFileCombo(LogFileModel model) {
            // No resource backs this combo; its entries come from the model that is set next.
            super((Resource2)null);
            String title = "Simulation Output logs";
            setModel(model);
            setRenderer(new LogFileRenderer());
        }
        
        /**
         * Shows LogFileItem entries by file name; any other value keeps the text set by the base
         * renderer.
         */
        private class LogFileRenderer extends ItemRenderer {
            
            @Override
            public Component getListCellRendererComponent(JList list, Object value,
                    int index, boolean select, boolean focus) {
                super.getListCellRendererComponent(list, value, index, select, focus);
                if (value instanceof LogFileItem) {
                    setText(value.toString());
                }
                return this;
            }
            
        }
        
    }

}
