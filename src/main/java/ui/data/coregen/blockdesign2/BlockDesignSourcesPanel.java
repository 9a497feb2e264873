package ui.data.coregen.blockdesign2;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.coregen.blockdesign2.ApertureListModel.InterfaceEntry;
import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.table.JTableUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.table.editor.RadioCellEditor;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.swing.renderer.RadioTableCellRenderer;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;

/**
 * The panel that shows the block design sources for a container block design.
 *
 */
public class BlockDesignSourcesPanel extends ManagedTablePanel {

  private ApertureListModel sourcesModel;
  private ArrayList<InterfaceEntry> sources;
  private boolean simulation;
  private boolean enabled = true;

  private ProjectDesignWindow container;

  /**
   * Constructs a table panel.
   *
   * @param title The title to be displayed above the table.
   * @param resource The resource to be used for translation of UI elements.
   * @param container The window that contains this panel,
   * @param sources the list of sources to be edited
   * @param simulation true if the panel shows the simulation sources
   */
  public BlockDesignSourcesPanel(String title, Resource2 resource, ProjectDesignWindow container,
      ArrayList<InterfaceEntry> sources, boolean simulation) {

    super(title, resource);
    this.sources = sources;
    this.simulation = simulation;
    this.container = container;
    // init() runs only after sources, simulation and container are assigned, because createTable()
    // reads sources and the renderer reads simulation.
    init();
    this.getAddButton().setTextVisible(false);
    this.getRemoveButton().setTextVisible(false);
    JTableUtils.installAutoResize(getTable());
    this.setPreferredHeight(ComponentUtils.scaleFloat(200f));
  }

  /**
   * Creates the table with the sources.
   *
   * @see ui.utils.swing.components.ManagedTablePanel#createTable()
   */
  @Override
  protected FilterableTable2 createTable() {
    // setValueAt is overridden so that a toggle of the active radio calls onSourcesChanged() and
    // gets persisted. setSources() builds the same subclass, so the two must stay in step.
    sourcesModel = new ApertureListModel(sources) {
      public void setValueAt(Object value, int row, int column) {
        super.setValueAt(value, row, column);
        onSourcesChanged();
      }
    };
    return new FilterableTable2(sourcesModel, getResource()) {
      @Override
      public TableCellRenderer getCellRenderer(int row, int column) {
        // Column indexes are mapped through the JIDE wrappers to the underlying model column, so
        // sorting or filtering the view does not shift the radio column.
        int modelColumn = TableModelWrapperUtils.getActualColumnAt(sourcesModel, convertColumnIndexToModel(column));

        // For simulation sources, every render pass pushes the panel's enabled flag onto the
        // table. This greys the rows out while the synthesis list is shared.
        if (simulation) {
          setEnabled(enabled);
        }

        switch (modelColumn) {
          case 2:

            return new RadioTableCellRenderer((Resource2) null);
          default:
            return super.getCellRenderer(row, column);
        }
      }

      @Override
      public TableCellEditor getCellEditor(int row, int column) {
        int cModelColumn =
            TableModelWrapperUtils.getActualColumnAt(sourcesModel, convertColumnIndexToModel(column));

        switch (cModelColumn) {
          case 2:

            return new RadioCellEditor(new JCheckBox());
          default:
            return super.getCellEditor(row, column);
        }
      }

      @Override
      public boolean isCellEditable(int row, int column) {
        int cModelColumn =
            TableModelWrapperUtils.getActualColumnAt(sourcesModel, convertColumnIndexToModel(column));

        // Only column 2, the active radio, is editable. Name and path are read-only.
        switch (cModelColumn) {
          case 2:
            return true;

          default:
            return false;
        }
      }
    };
  }

  /**
   * Adds a block design source chosen in a dialog box. Only block design files of the current project that are not
   * yet in the list can be added.
   */
  @Override
  protected void onAdd() {
    // This is checked before the dialog opens, so the dialog's combo always has at least one
    // entry. DefaultComboBoxModel selects the first entry added, so getSelectedSourcePath() has a
    // selection.
    if (findAvailableSources().isEmpty()) {
      HOptionPane.showTranslated(this, "No block design sources available in current project.", "Add Sources",
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Prompt the user to choose the source file..
    SelectBlockDesignDialog dialog = new SelectBlockDesignDialog();
    dialog.showCentered();
    if (dialog.isFinished()) {
      String fileName = dialog.getSelectedSourcePath();
      if (StringUtils2.isNotEmpty(fileName)) {
        File file = new File(fileName);

        SrcFile innerDesign = container.getProjectManager().findDesignFile(file);
        if (innerDesign != null) {
          if (innerDesign.getFileType().isBlockDesign()) {
            // The duplicate test is by name only, as in containsSource(). A second file with the
            // same name but a different path is rejected too.
            if ((!containsSource(innerDesign))) {
              // A container may not list its own design, matched by base name. When there is no
              // project base, this test is skipped.
              if ((container.getProjectBase() == null)
                  || (!innerDesign.getBaseName().equals(container.getProjectBase().getName()))) {
                // New entries are added inactive, so the current active source stays unchanged.
                InterfaceEntry entry = new InterfaceEntry(innerDesign.getName(), innerDesign.getFullPath(), false);
                sources.add(entry);
                sourcesModel.fireTableDataChanged();
                onSourcesChanged();
              } else {
                HOptionPane.showTranslated(this,
                    "Block Design Container is part of this block design. Please choose a different block design source.",
                    "Add Sources", JOptionPane.ERROR_MESSAGE);
              }
            } else {
              HOptionPane.showTranslated(this,
                  "Block Design Container already has the block design source. Please choose a different block design source.",
                  "Add Sources", JOptionPane.ERROR_MESSAGE);

            }
          } else {
            HOptionPane.showTranslated(this,
                "Block Design Container supports only block design sources. Please choose a block design source.",
                "Add Sources", JOptionPane.ERROR_MESSAGE);
          }
        } else {
          HOptionPane.showTranslated(this,
              "Invalid block design source. Please choose a block design source that is part of current project.",
              "Add Sources", JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }

  /**
   * Does nothing. This is called when the sources in the table change.
   */
  protected void onSourcesChanged() {
    // do nothing...
  }

  /**
   * Find a suitable default source.
   */
  private SrcFile findDefaultSource() {

    List<String> names = sources.stream().map(ApertureListModel.InterfaceEntry::getName).collect(Collectors.toList());
    ArrayList models = this.getContainer().getProjectManager().getDesigns().getFiles();

    String baseName = getContainer().getProjectBase() != null ? getContainer().getProjectBase().getName() : null;

    for (Object object : models) {
      SrcFile currentFile = (SrcFile) object;
      // When baseName is null, equals(null) is false, so only names that are already listed are
      // excluded. Unlike findAvailableSources(), excluded composite files are not filtered here.
      if ((!names.contains(currentFile.getName())) && (!currentFile.getBaseName().equals(baseName))) {
        return currentFile;
      }

    }
    return null;
  }

  private boolean containsSource(SrcFile file) {
    for (InterfaceEntry source : sources) {
      if (source.getName().equals(file.getName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns The list of sources.
   *
   * @return The list of sources.
   */
  public ArrayList<InterfaceEntry> getSources() {
    return sources;
  }

  /**
   * Sets the list of sources.
   *
   * @param sources The list of sources.
   */
  public void setSources(ArrayList<InterfaceEntry> sources) {
    // re-create the table model for the new list of sources.
    this.sources = sources;
    // A new list means a new model. The table is rebound so that it never reads the old list.
    sourcesModel = new ApertureListModel(sources) {
      public void setValueAt(Object value, int row, int column) {
        super.setValueAt(value, row, column);
        onSourcesChanged();
      }
    };
    getTable().setModel(sourcesModel);
  }

  // helper methods.

  /**
   * Returns the window that contains this panel.
   *
   * @return The window that contains this panel.
   */
  private ProjectDesignWindow getContainer() {
    return container;
  }

  /**
   * Enables or disables the sources.
   *
   * @param enabled true to enable, false to disable.
   */
  public void setSourcesEnabled(boolean enabled) {
    // we only allow this for the simulation sources...
    this.enabled = enabled;
    if (simulation) {
      getAddButton().setEnabled(enabled);
      int size = getItemCount2();
      int index = getSelectedIndex();
      // The same rule as updateButtonStates(): removal needs at least two rows and an in-range
      // selection. Here it is also gated by the enabled flag.
      boolean selectionValid = size > 1 && index >= 0 && index < size;
      getRemoveButton().setEnabled(enabled && selectionValid);
    }
  }

  @Override
  protected void updateButtonStates() {
    super.updateButtonStates();

    // removing is only possible while more than one source is left
    int size = getItemCount2();
    int index = getSelectedIndex();
    // The remove state from the superclass is overridden. With only one row left, the list cannot
    // be emptied through the button.
    boolean selectionValid = size > 1 && index >= 0 && index < size;
    getRemoveButton().setEnabled(selectionValid);
    getRemoveButton().repaint();
  }

  @Override
  protected boolean hasAddAction() {
    return true;
  }

  @Override
  protected boolean hasMoveActions() {
    return false;
  }

  @Override
  protected void onAdd2() {

  }

  @Override
  protected void onEdit2() {

  }

  @Override
  protected void onRemove2() {
    if (sources.size() == 0) {
      return;
    }

    int[] rows = getTable().getSelectedRows();
    for (int i = 0; i < rows.length; i++) {
      rows[i] = TableModelWrapperUtils.getActualRowAt(getTable().getModel(), rows[i]);
    }
    Arrays.sort(rows);

    // Rows are removed from the last selected index down. The selected view rows are mapped to
    // model indexes and sorted ascending, so the earlier indexes stay valid after each removal.
    for (int index = rows.length - 1; index >= 0; index--) {
      int row = rows[index];
      sources.remove(row);
    }

    sourcesModel.fireTableDataChanged();

    // If the active entry was removed, the first remaining entry becomes active, so a non-empty
    // list always keeps an active source.
    if (sources.size() > 0) {
      InterfaceEntry _active = null;
      for (InterfaceEntry entry : sources) {
        if (entry.isActive()) {
          _active = entry;
        }
      }
      if (_active == null) {
        sources.get(0).setActive(true);
      }
    }
    onSourcesChanged();
  }

  /**
   * Dialog that helps choosing a block design to be added to the source list.
   *
   */
  private class SelectBlockDesignDialog extends StandardDialog2 {

    private static final String SELECT_TITLE = "Select Block Design";

    private ResourceComboBox sourceCombo;

    /**
     * Constructor.
     */
    public SelectBlockDesignDialog() {
      super(getContainer().getFrame(), SELECT_TITLE);
      init();
      this.setPreferredWidth(ComponentUtils.scaleFloat(200f));
    }

    /**
     * Returns the title text of the dialog box.
     *
     * @return The title text of the dialog box.
     */
    @Override
    protected String getTitleText() {
      // For example: "Select a block design and add to the simulation sources".
      return "Select a block design and add to the " + (BlockDesignSourcesPanel.this.simulation ? "simulation"
          : "synthesis") + " sources";
    }

    /**
     * @see ui.dlg.base.StandardDialog2#createBodyComponent()
     */
    @Override
    protected Component createBodyComponent() {
      FormPanel form = new FormPanel();
      form.addLabel(0, 0, "Block Design from project: ", false);
      sourceCombo = new ResourceComboBox(Strings2.SourcesTablePanel_BLOCK_DESIGN_FROM_PROJECT) {
        @Override
        public Icons getItemDecoration(Object item) {
          if (item instanceof SrcFile) {
            return ((SrcFile) item).getStatus();
          }
          return null;
        }
      };

      DefaultComboBoxModel model = new DefaultComboBoxModel();

      findAvailableSources().stream().forEach(model::addElement);

      sourceCombo.setModel(model);

      SrcFile defSrc = findDefaultSource();

      if (defSrc != null) {
        sourceCombo.setSelectedItem(defSrc);
      }

      form.addComponentRow(1, 0, sourceCombo, true);
      return form;
    }

    /**
     * @return The source file that was selected for addition in the UI.
     */
    public String getSelectedSourcePath() {
      SrcFile selection = (SrcFile) sourceCombo.getSelectedItem();
      return selection.getFullPath();
    }

    /**
     * @see ui.dlg.base.StandardDialog2#isOkAllowed()
     */
    @Override
    public boolean isOkAllowed() {
      return true;
    }
  }

  /**
   * Returns a list of block design sources that can be used for this container source.
   *
   * @return said list.
   */
  public ArrayList<SrcFile> findAvailableSources() {
    ProjectManager pm = this.getContainer().getProjectManager();
    ArrayList<SrcFile> availableSources = new ArrayList<SrcFile>();

    // A design is offered only if it is not the container's own design, not already listed, and
    // its composite file is not excluded.
    ArrayList<SrcFile> cCompatibleModels = pm.getDesigns().getFiles();
    for (SrcFile compatibleModel : cCompatibleModels) {
      if (container.getProjectBase() != null
          && compatibleModel.getBaseName().equals(container.getProjectBase().getName())) {
        // skip the actual design name.
        continue;
      }
      if (containsSource(compatibleModel)) {
        continue;
      }
      // skip sources whose composite file is excluded

      if (compatibleModel.getCompositeFile() != null && compatibleModel.getCompositeFile().isExcluded()) {
        continue;
      }
      availableSources.add(compatibleModel);
    }
    return availableSources;
  }
}
