/*
 * Shows, for a loaded component, which of its source files are not encrypted, in two titled
 * sections: synthesis files and simulation files. onLoad resolves the file groups for each section
 * through IpSecurityWizard, shows a "Loading..." placeholder, then starts one SwingWorker per
 * section that checks every file off the Swing thread through findUnencryptedFiles. Each worker's
 * done() swaps the placeholder for the results and rebuilds its section panel with one of three
 * messages. The constructor must run initComponents first, because onLoad reuses the panels, lists
 * and scroll panes it creates.
 */
package ui.dlg.portmapping;

import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.border.CompoundBorder;

import ui.data.coregen.Component2;
import ui.data.coregen.File2;
import ui.data.coregen.FileGroup;
import ui.dlg.busycursor.BaseComponentPanel;
import ui.dlg.busycursor.EncryptionCheck;
import ui.dlg.ipwizard.IpSecurityWizard;
import ui.utils.AppEnvironment;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.resources.Strings2;
import ui.e.icon.Icons;

/**
 * The Source Encryption Alert Panel.
 */
@SuppressWarnings({"rawtypes", "unchecked", "serial"})
public class SourceEncryptionAlertPanel extends BaseComponentPanel {
   /**
    * Creates new form SourceEncryptionAlertPanel
    */
   public SourceEncryptionAlertPanel() {
      // Creates every panel, list and scroll pane field that onLoad later fills and rearranges.
      initComponents();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void onLoad(final Component2 component) {
      // With no component, nothing is reset, so the panel keeps whatever an earlier load showed.
      if (component == null) {
         return;
      }

      // Every file name in the groups is resolved relative to this directory, so the checks depend
      // on the component's directory path being correct.
      final File folder = new File(component.getDirectoryPath());

      // Synthesis Section
      final DefaultListModel modelForSynthesisUnencryptedList = new DefaultListModel();
      // The placeholder stays visible until the worker's done() clears the model.
      modelForSynthesisUnencryptedList.addElement("Loading...");
      synthesisList.setModel(modelForSynthesisUnencryptedList);

      // The groups are collected on the calling thread before the worker starts; both
      // doInBackground and done() read this list, and its size decides which message is shown.
      final ArrayList<FileGroup> securityComponents = IpSecurityWizard.collectSecurityComponents(component);
      
      final SwingWorker<String[], Void> synthesisSwingWorker = new SwingWorker<String[], Void>() {

         @Override
         protected String[] doInBackground() {
            ArrayList<String> list = new ArrayList<String>();

            for (FileGroup fileGroup : securityComponents) {
               ArrayList<String> fileList = findUnencryptedFiles(fileGroup, folder);
               list.addAll(fileList);
            }
            // Entries come out in group order, then in file order within each group.
            return list.toArray(new String[list.size()]);
         }

         @Override
         protected void done() {
            try {
               modelForSynthesisUnencryptedList.clear();
               // done() runs only after doInBackground finishes, so get() returns at once; a
               // failure inside doInBackground surfaces here as an ExecutionException.
               for (String file : get()) {
                  modelForSynthesisUnencryptedList.addElement(file);
               }
               synthesisList.updateUI();

               // Clearing first keeps labels from piling up on repeated loads; the scroll pane is
               // re-added only in the warning case.
               synthesisPanel.removeAll();
               // There are three outcomes: groups exist and nothing is unencrypted gives the green
               // check; no groups gives "No synthesis files found."; otherwise a warning and the
               // list appear. For example, two groups with three files, one unencrypted, leave one
               // entry, which leads to the warning branch. Groups that hold no files also end in
               // the green check.
               if (modelForSynthesisUnencryptedList.isEmpty() && securityComponents.size() > 0) {
                  synthesisScrollPane.setVisible(false);
                  StyledLabel label = StyledLabelBuilder.createStyledLabel("All Synthesis Source files are Encrypted.");
                  label.setIcon(Icons.CHECKMARK_GREEN.toIcon());
                  synthesisPanel.add(label, BorderLayout.CENTER);
               } else {
                  if (securityComponents.size() == 0) {
                     synthesisScrollPane.setVisible(false);
                     StyledLabel label = StyledLabelBuilder.createStyledLabel("No synthesis files found.");
                     synthesisPanel.add(label, BorderLayout.CENTER);
                  } else {
                     StyledLabel label = StyledLabelBuilder.createStyledLabel("The following Synthesis files are unencrypted.");
                     label.setIcon(Icons.WARNING.getIcon());
                     synthesisPanel.add(label, BorderLayout.NORTH);
                     synthesisScrollPane.setVisible(true);
                     synthesisPanel.add(synthesisScrollPane, BorderLayout.CENTER);
                  }
               }
               // Refreshes the whole panel so the swapped children are laid out and repainted.
               updateUI();
            } catch (InterruptedException | ExecutionException e) {
               // The model was already cleared, so after a failure the list shows neither the
               // placeholder nor results.
               AppEnvironment.logExceptionWithFlag(e, true);
            }
         }
      };

      // Simulation Section
      final DefaultListModel modelForSimulationUnencryptedList = new DefaultListModel();
      modelForSimulationUnencryptedList.addElement("Loading...");
      simulationList.setModel(modelForSimulationUnencryptedList);

      // License component groups feed the simulation section, just as security groups feed the
      // synthesis one.
      final ArrayList<FileGroup> licenseComponents = IpSecurityWizard.collectLicenseComponents(component);
      
      final SwingWorker<String[], Void> simulationSwingWorker = new SwingWorker<String[], Void>() {
         @Override
         protected String[] doInBackground() {
            ArrayList<String> list = new ArrayList<String>();

            for (FileGroup fileGroup : licenseComponents) {
               ArrayList<String> fileList = findUnencryptedFiles(fileGroup, folder);
               list.addAll(fileList);
            }
            return list.toArray(new String[list.size()]);
         }

         @Override
         protected void done() {
            try {
               modelForSimulationUnencryptedList.clear();
               for (String file : get()) {
                  modelForSimulationUnencryptedList.addElement(file);
               }
               simulationList.updateUI();

               simulationPanel.removeAll();
               // The same three outcomes as the synthesis section; the scroll pane goes back into
               // the panel only when unencrypted files are listed.
               if (modelForSimulationUnencryptedList.isEmpty() && licenseComponents.size() > 0) {
                  StyledLabel label = StyledLabelBuilder.createStyledLabel("All Simulation Source files are Encrypted.");
                  label.setIcon(Icons.CHECKMARK_GREEN.toIcon());
                  simulationPanel.add(label, BorderLayout.CENTER);
               } else {
                  if (licenseComponents.size() == 0) {
                     StyledLabel label = StyledLabelBuilder.createStyledLabel("No simulation files found.");
                     simulationPanel.add(label, BorderLayout.CENTER);
                  } else {
                     StyledLabel label = StyledLabelBuilder.createStyledLabel("The following Simulation files are unencrypted.");
                     label.setIcon(Icons.WARNING.getIcon());
                     simulationPanel.add(label, BorderLayout.NORTH);
                     simulationPanel.add(simulationScrollPane, BorderLayout.CENTER);
                  }
               }
               updateUI();
            } catch (InterruptedException | ExecutionException e) {
               AppEnvironment.logExceptionWithFlag(e, true);
            }
         }
      };

      // Both workers run independently, so either section may finish first; each one touches only
      // its own model and panel.
      synthesisSwingWorker.execute();
      simulationSwingWorker.execute();
   }

   // Collects the bare names, not paths, of the group's files that EncryptionCheck reports as
   // unencrypted, each resolved against folder. A null group gives an empty list.
   private ArrayList<String> findUnencryptedFiles(FileGroup fileGroup, File folder) {
      ArrayList<String> list = new ArrayList<String>();
      if (fileGroup == null) {
         return list;
      }
      for (File2 ipFile : fileGroup.getFiles()) {
         boolean encrypted = EncryptionCheck.isEncrypted(new File(folder, ipFile.getName()));

         if (!encrypted) {
            list.add(ipFile.getName());
         }
      }
      return list;
   }

   private void initComponents() {

      synthesisPanel = new TextPanel();
      synthesisScrollPane = new JideScrollPane();
      synthesisList = new FilterableList(Strings2.SourceEncryptionAlertPanel_SOURCE_ENCRYPTION_ALERT_SYNTHESIS_LIST);
      simulationPanel = new TextPanel();
      simulationScrollPane = new JideScrollPane();
      simulationList = new FilterableList(Strings2.SourceEncryptionAlertPanel_SOURCE_ENCRYPTION_ALERT_SIMULATION_LIST);

      // Two columns and four rows: the synthesis section sits in row 0, a 5-pixel spacer in row 1
      // and the simulation section in row 2. The tiny weights on the last column and row take up
      // the leftover space.
      setLayout(new GridBagLayout());
      ((GridBagLayout) getLayout()).columnWidths = new int[] {0, 0};
      ((GridBagLayout) getLayout()).rowHeights = new int[] {0, 5, 0, 0};
      ((GridBagLayout) getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
      ((GridBagLayout) getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

      synthesisPanel
            .setBorder(new CompoundBorder(new TitledBorder2(" Synthesis Related Files "), new PaddingBorder(5, 5, 5, 5)));
      synthesisPanel.setLayout(new BorderLayout());

      // Shows four rows before the list needs to scroll; one row can be selected at a time.
      synthesisList.setVisibleRowCount(4);
      synthesisList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      synthesisScrollPane.setViewportView(synthesisList);

      // This is only the initial content; onLoad's done() replaces the panel's children.
      synthesisPanel.add(synthesisScrollPane, BorderLayout.CENTER);

      add(synthesisPanel,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,
                  0, 0, 0), 0, 0));

      simulationPanel.setBorder(new CompoundBorder(new TitledBorder2(" Simulation Related Files "), new PaddingBorder(5, 5, 5,
            5)));
      simulationPanel.setLayout(new BorderLayout());

      simulationList.setVisibleRowCount(4);
      simulationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      simulationScrollPane.setViewportView(simulationList);

      simulationPanel.add(simulationScrollPane, BorderLayout.CENTER);

      add(simulationPanel,
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,
                  0, 0, 0), 0, 0));
   }

   private JPanel synthesisPanel;
   private JideScrollPane synthesisScrollPane;
   private JList synthesisList; // NOPMD
   private JPanel simulationPanel;
   private JideScrollPane simulationScrollPane;
   private JList simulationList; // NOPMD
}
