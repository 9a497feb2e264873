/*
 * Builds and validates a dialog that picks a summary to archive, an archive path and include
 * options, then hands them to an archive job. showArchiveDialog constructs the dialog, whose
 * constructor fills two ArchiveOptions objects with defaults before the body is built. The summary
 * combo box drives the rest: each selection updates the summary field, resets the defaults,
 * rebuilds the option checkboxes and recomputes the default archive path. Checkbox listeners write
 * straight into archiveOptions or childArchiveOptions, and submit decides whether the child
 * options are attached and checks the target directory. Once the dialog reports finished, its
 * fields are read back and passed to runArchive.
 */
package ui.archive;

import com.xilinx.frank.frameworks.ArchiveOptions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.aiengine.session.SummaryNode;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.core.resources.messages.Messages;

/**
 * Dialog for creating a summary file archive.
 */
public class ArchiveSummaryDialog extends StandardDialog2 {
  /**
   * Holds the constructor argument at first, then is overwritten with the combo selection when the
   * panel is built and on every selection change, so getSummaryFile returns the chosen summary.
   */
  private SummaryNode summary;

  /**
   * Starts false and mirrors the open checkbox; it is read through isOpenAfterCreation after the
   * dialog has closed.
   */
  private boolean openAfterCreation;
  private SummaryFileComboBox summaryCombo;
  private FilePathField archiveFileChooser;
  /**
   * Options for the selected summary itself; this same object is passed to runArchive, so checkbox
   * changes reach the archive job directly.
   */
  private final ArchiveOptions archiveOptions;
  /**
   * Options for nested content, taken from archiveOptions.getChildOptions(); build summaries edit
   * its sources flag, and submit either attaches it to archiveOptions or drops it.
   */
  private ArchiveOptions childArchiveOptions;
  private static final String INCLUDE_SOURCE_LABEL = "Include .c, .cpp, and .cl source files";
  private static final String INCLUDE_OBJECT_LABEL = "Include .o and .xo files";
  private static final String INCLUDE_XCLBIN_LABEL = "Include .xclbin files";
  private static final int ARCHIVE_FIELD_COLUMNS = 40;
  private JPanel optionsPanel;

  /**
   * Creates a new instance of a dialog to create a summary file archive.
   */
  private ArchiveSummaryDialog(SummaryNode summary) {
    super(ReportActions.getParentWindow(), "Archive Summary", true, BaseDialog.OptionType.OK_CANCEL_OPTION);
    this.summary = summary;
    archiveOptions = new ArchiveOptions(true);
    // Must run before initOptions, which applies defaults to both option objects.
    childArchiveOptions = archiveOptions.getChildOptions();
    initOptions();
    init();
  }

  @Override
  protected String getTitleText() {
    return "Create a summary file archive that contains report, log, binary container, kernel, and source files.";
  }

  private FormPanel createSummaryPanel() {
    int row = 0;

    FormPanel form = createFormPanel();
    summaryCombo = new SummaryFileComboBox(new SummaryFileComboModel());
    if (summary != null) {
      // SummaryFileItem compares by the wrapped summary, so a fresh wrapper matches the entry
      // already in the model.
      summaryCombo.setSelectedItem(new SummaryFileItem(summary));
    }
    setFocusComponent(summaryCombo);

    form.addLabel(0, row, "Summary file:", false);
    form.addComponentRow(1, row++, summaryCombo, true);
    form.addEmptyRow(0, row++);

    archiveFileChooser = new FilePathField(
        form,
        "Specify Archive File",
        "",
        "Archive File",
        true,
        new ArrayList<>(),
        Messages.ArchiveSummaryFileDialog_SPECIFY_ARCHIVE_FILE);
    archiveFileChooser.setColumns3(ARCHIVE_FIELD_COLUMNS);
    archiveFileChooser.setToolTipText("Specify the archive summary file path");

    // With a preselected summary or only one candidate there is nothing to choose, so focus starts
    // in the archive path field, overriding the focus set on the combo above.
    if (summary != null || summaryCombo.getItemCount() == 1) {
      setFocusComponent(archiveFileChooser.getEditor());
    }
    // Must come after archiveFileChooser is created, because updateArchivePath writes into it.
    updateArchivePath(getSelectedSummary());
    summary = getSelectedSummary();

    form.addLabelFor(0, row, "Archive file:", archiveFileChooser.getEditor(), null);
    form.addComponentRow(1, row++, archiveFileChooser, true);
    form.addEmptyRow(0, row++);

    CheckBox openCheckBox =
        new CheckBox("Open archive after creation", openAfterCreation,
            Messages.ArchiveSummaryFileDialog_OPEN_ARCHIVE_AFTER_CREATION);
    openCheckBox.addActionListener(e -> openAfterCreation = openCheckBox.isSelected());
    openCheckBox.setToolTipText("Open the newly archived summary in Vitis Analyzer");
    form.addComponentRow(0, row++, openCheckBox, true);
    form.addEmptyRow(0, row++);

    return form;
  }

  private void updateArchivePath(SummaryNode selectedSummary) {
    if (selectedSummary == null) {
      return;
    }
    // Appends .archive to the summary path; for example /work/app.summary becomes
    // /work/app.summary.archive. A null selection leaves the field unchanged.
    Path archivePath = Paths.get(String.format("%s.%s", selectedSummary.getPath(), "archive"));
    archiveFileChooser.setNormalizedPath(FileUtils3.toPathString(archivePath));
  }

  @Override
  protected Component createBodyComponent() {
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(createSummaryPanel(), BorderLayout.NORTH);

    optionsPanel = new JPanel(new BorderLayout());
    optionsPanel.setOpaque(false);
    mainPanel.add(optionsPanel, BorderLayout.CENTER);

    FormPanel optionsForm = createOptionsPanel();
    if (optionsForm != null) {
      optionsPanel.add(optionsForm);
    }

    return mainPanel;
  }

  private void refreshOptionsPanel() {
    FormPanel optionsForm = createOptionsPanel();
    // The panel is emptied first so repeated selections do not stack forms; pack then resizes the
    // dialog because the new form may hold three checkboxes, two or none.
    optionsPanel.removeAll();
    if (optionsForm != null) {
      optionsPanel.add(optionsForm, BorderLayout.CENTER);
    }
    optionsPanel.revalidate();
    optionsPanel.repaint();
    pack();
  }

  private FormPanel createOptionsPanel() {
    FormPanel form = createFormPanel();
    form.setBorder(new TitledBorder2(getOptionsLabel()));
    form.setOpaque(false);
    SummaryNode summary = getSelectedSummary();
    // Build summaries get three checkboxes: Binary containers maps to the outputs flag of
    // archiveOptions, Kernels to its inputs flag, and Sources to the inputs flag of the child
    // options.
    if (summary.isBuild()) {
      // link
      CheckBox binaryContainerCheckBox = new CheckBox("Binary containers", archiveOptions.includeOutputs(), null);
      binaryContainerCheckBox.addActionListener(
          e -> archiveOptions.setIncludeOutputs(binaryContainerCheckBox.isSelected()));
      binaryContainerCheckBox.setToolTipText(INCLUDE_XCLBIN_LABEL);
      form.placeComponentX(0, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 2.0, binaryContainerCheckBox);

      CheckBox kernelCheckBox = new CheckBox("Kernels", archiveOptions.includeInputs(), null);
      kernelCheckBox.addActionListener(
          e -> archiveOptions.setIncludeInputs(kernelCheckBox.isSelected()));
      kernelCheckBox.setToolTipText(INCLUDE_OBJECT_LABEL);
      form.placeComponentX(1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 2.0, kernelCheckBox);

      CheckBox sourceCheckBox = new CheckBox("Sources", childArchiveOptions.includeInputs(), null);
      sourceCheckBox.addActionListener(
          e -> childArchiveOptions.setIncludeInputs(sourceCheckBox.isSelected()));
      sourceCheckBox.setToolTipText(INCLUDE_SOURCE_LABEL);
      form.placeComponentX(2, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 2.0, sourceCheckBox);
    } else if (summary.isPackage()) {
      // compile
      CheckBox kernelCheckBox = new CheckBox("Kernels", archiveOptions.includeOutputs(), null);
      // Package summaries have no child level here: Kernels maps to the outputs flag and Sources
      // to the inputs flag of archiveOptions. This matches submit, which drops the child options
      // for them.
      kernelCheckBox.addActionListener(
          e -> archiveOptions.setIncludeOutputs(kernelCheckBox.isSelected()));
      kernelCheckBox.setToolTipText(INCLUDE_OBJECT_LABEL);
      form.placeComponentX(0, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 2.0, kernelCheckBox);

      CheckBox sourceCheckBox = new CheckBox("Sources", archiveOptions.includeInputs(), null);
      sourceCheckBox.addActionListener(
          e -> archiveOptions.setIncludeInputs(sourceCheckBox.isSelected()));
      sourceCheckBox.setToolTipText(INCLUDE_SOURCE_LABEL);
      form.placeComponentX(1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 2.0, sourceCheckBox);
    } else if (summary.isRunSummary() || summary.isCompileOrTask()) {
      // no options in this case
      return null;
    }

    // Reached for build and package summaries, and also for any kind that none of the branches
    // match, which gets a titled form with no checkboxes.
    form.addEmptyRow(0, 1);
    return form;
  }

  private String getOptionsLabel() {
    // Reads the summary field, which the combo listener updates before it schedules the rebuild,
    // so the title matches the checkboxes shown.
    if (summary.isPackage()) {
      return "Compile summary include";
    } else if (summary.isBuild()) {
      return "Link summary include";
    }
    return "Include";
  }

  @Override
  public void submit() {
    // compile summaries have no child archive options
    if (getSelectedSummary().isPackage()) {
      archiveOptions.setChildOptions(null);
    } else {
      // Run and other summaries also receive childArchiveOptions, which then carries only the
      // defaults from initOptions because no checkbox edits it for them.
      archiveOptions.setChildOptions(childArchiveOptions);
    }

    File archiveFile = getArchiveFile();
    // A blank path field makes getArchiveFile return null.
    if (archiveFile == null) {
      HOptionPane.showTranslated(this, "The archive file must be specified.", "Archive Summary", JOptionPane.ERROR_MESSAGE);
      return;
    } else if (getArchiveFile().getParentFile() != null && !getArchiveFile().getParentFile().exists()) {
      HOptionPane.showTranslated(this, String.format("The directory %s does not exist.", getArchiveFile().getParentFile()),
          "Archive Summary", JOptionPane.ERROR_MESSAGE);
      return;
    } else if (getArchiveFile().getParentFile() != null && !FileUtils3.canWrite(getArchiveFile().getParentFile())) {
      HOptionPane.showTranslated(this, String.format("The directory %s is not writable.", getArchiveFile().getParentFile()),
          "Archive Summary", JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Reached only when a path is set and its directory, if it has one, exists and is writable.
    super.submit();
  }

  private void initOptions() {
    // Runs at construction and on every combo selection. It sets only report inclusion,
    // directories and logs, so the include flags behind the checkboxes keep their current values.
    applyDefaultOptions(archiveOptions);
    applyDefaultOptions(childArchiveOptions);
  }

  private void applyDefaultOptions(ArchiveOptions archiveOptions) {
    archiveOptions.setReportInclusion(ArchiveOptions.ReportInclusion.ALL);
    archiveOptions.setIncludeDirectories(true);
    archiveOptions.setIncludeLogs(true);
  }

  private SummaryNode getSelectedSummary() {
    // The model only ever holds SummaryFileItem entries, so the cast holds whenever an item is
    // selected.
    return ((SummaryFileItem)summaryCombo.getSelectedItem()).getSummary();
  }

  @Override
  protected void initButtons(JPanel buttonPanel) {
    super.initButtons(buttonPanel);

    okButton.setText("Archive", Messages.ArchiveSummaryFileDialog_ARCHIVE);
  }

  /**
   * Returns the summary file that is being archived.
   */
  private File getSummaryFile() {
    return summary.getFile();
  }

  /**
   * Returns the specified archive file or {@code null} if not specified.
   */
  private File getArchiveFile() {
    String archivePath = archiveFileChooser.getResolvedText();
    // Uses the resolved text of the field and treats an empty string as not specified.
    return StringUtils2.isNotEmpty(archivePath) ? new File(archivePath) : null;
  }

  /**
   * Returns the archive options.
   */
  private ArchiveOptions getArchiveOptions() {
    return archiveOptions;
  }

  /**
   * Returns true if the archive should be opened once it has been created.
   */
  private boolean isOpenAfterCreation() {
    return openAfterCreation;
  }

  /**
   * Shows the dialog. This method will do nothing if the dialog is canceled.
   */
  public static void showArchiveDialog(SummaryNode summary) {
    ArchiveSummaryDialog dlg = new ArchiveSummaryDialog(summary);
    dlg.showCentered();
    // Values are read from the dialog only after showCentered returns, and nothing runs unless
    // isFinished reports true, so cancelling starts no archive.
    if (dlg.isFinished()) {
      runArchive(dlg.getSummaryFile(), dlg.getArchiveFile(), dlg.getArchiveOptions(), dlg.isOpenAfterCreation());
    }
  }

  private static void runArchive(File summaryFile, File archiveFile, ArchiveOptions archiveOptions, boolean open) {
    ArchiveSummary archiveSummary = new ArchiveSummary(summaryFile, archiveFile, archiveOptions, open);
    // The work is wrapped in an ArchiveSummary and started through a ProgressDialog rather than
    // being run inline here.
    new ProgressDialog(archiveSummary).start();
  }

  /**
   * Delivers a list of summary files that can be archived.
   */
  private class SummaryFileComboModel extends DefaultComboBoxModel {
    private SummaryFileComboModel() {
      populateItems();
    }

    private void populateItems() {
      // Lists every summary from the run manager except archives and summaries that have a parent,
      // so only top-level, unarchived summaries can be chosen.
      ReportActions.getRunManager().getSummaries().stream()
          .filter(s -> !s.isArchive() && !s.hasParent())
          .forEach(s -> addElement(new SummaryFileItem(s)));
    }
  }

  /**
   * Combo box for selecting a summary file for archiving.
   */
  private class SummaryFileComboBox extends ResourceComboBox {
    private SummaryFileComboBox(SummaryFileComboModel model) {
      super(Messages.ArchiveSummaryFileDialog_SUMMARY_FILE_COMBO_BOX);
      String accessibleName = "Summary File Combo Box";

      setModel(model);
      addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The summary field and default options change at once, while rebuilding the options
          // panel, resetting the archive path and moving focus are deferred with invokeLater until
          // the current event finishes.
          summary = ((SummaryFileItem)SummaryFileComboBox.this.getSelectedItem()).getSummary();
          initOptions();
          SwingUtilities.invokeLater(() -> {
            refreshOptionsPanel();
            updateArchivePath(summary);
            archiveFileChooser.getEditor().requestFocusInWindow();
          });
        }
      });
      setRenderer(new SummaryFileRenderer());
      setToolTipText("Specify the summary file to archive");
    }

    private class SummaryFileRenderer extends ItemRenderer {

      @Override
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Values that are not items keep the text and icon the base renderer set.
        if (value instanceof SummaryFileItem) {
          setText(((SummaryFileItem)value).getDisplayName());
          setIcon(((SummaryFileItem)value).getIcon());
        }
        return this;
      }
    }
  }

  /**
   * Information to display for a particular run summary.
   */
  private static class SummaryFileItem {
    private final SummaryNode summary;

    SummaryFileItem(SummaryNode summary) {
      this.summary = summary;
    }

    ImageIcon getIcon() {
      return summary.getIconSource().getIcon();
    }

    String getDisplayName() {
      return summary.getTitle();
    }

    SummaryNode getSummary() {
      return summary;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj == null || getClass() != obj.getClass()) {
        return false;
      }
      SummaryFileItem that = (SummaryFileItem)obj;
      // Both equality and the hash rest on the wrapped summary alone, which lets setSelectedItem
      // match a new wrapper against existing entries.
      return Objects.equals(summary, that.summary);
    }

    @Override
    public int hashCode() {
      return Objects.hash(summary);
    }
  }
}
