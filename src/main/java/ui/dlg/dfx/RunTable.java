/*
 * Tree table that gives each run column its renderer and editor, using the owner's column layout:
 * fixed enum columns, then instance columns, then the trailing enum columns shifted by
 * instanceColumnCount. Configuration and parent combos refill from live lists each time they are
 * configured, while the DFX mode and RM instance combos capture their choices when the editor is
 * built. Any column without a specific entry gets null.
 */
package ui.dlg.dfx;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.data.common.FeatureFlags;
import ui.data.experiment.ExperimentConfig;
import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.views.propertyeditor.TableCells.ComboCellEditor;
import ui.e.icon.Icons;

class RunTable extends FilterableTreeTable {
    final ConfigRunsPanel owner;

    RunTable(final ConfigRunsPanel owner_, final TableModel tableModel,
            final Resource2 resource) {
        super(tableModel, resource);
        owner = owner_;
    }

    public String getLabel() {
        return "PR CONFIGRUNS";
    }

    public TableCellRenderer createColumnRenderer(int column) {
        if (column < owner.fixedColumnCount) {
            if (column == ConfigRunsPanel.Column.NAME_COL.ordinal()) {
                return new RunNameRenderer(this);
            } else if (column == ConfigRunsPanel.Column.CONFIGURATION.ordinal()) {
                // The combo editor class doubles as the renderer, so the cell looks like its
                // editor.
                return owner.new ConfigCellEditor();
            } else if (column == ConfigRunsPanel.Column.PARENT.ordinal()) {
                return owner.new ParentCellEditor();
            } else if (column == ConfigRunsPanel.Column.DFX_MODE.ordinal() ||
                       column == ConfigRunsPanel.Column.RM_INSTANCE.ordinal()) {
                return new ComboBoxRenderer();
            }
        } else if (column < owner.fixedColumnCount + owner.instanceColumnCount) {
            // Instance cells show the instance icon and, for a ReconfigModule value, the module's
            // name.
            return new NumberCellRenderer2() {
                public Component getTableCellRendererComponent(JTable table,
                                                               Object value, boolean isSelected, boolean hasFocus, int row,
                                                               int column) {
                    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    setIcon(Icons.PR_INSTANCE.getIcon());
                    if (value instanceof ReconfigModule) {
                        ReconfigModule part = (ReconfigModule) value;
                        setText(part.getName());
                    }
                    return this;
                }
            };
        } else if (column >= owner.fixedColumnCount + owner.instanceColumnCount) {
            // Shifted back so the trailing columns compare against enum indices.
            column -= owner.instanceColumnCount;
            if (column == ConfigRunsPanel.Column.CONSTRAINTS.ordinal()) {
                return owner.new StrategyCellRenderer();
            } else if (column == ConfigRunsPanel.Column.STRATEGY.ordinal()) {
                return owner.new StrategyCellRenderer();
            } else if (FeatureFlags.isReportStrategyEnabled() && column == ConfigRunsPanel.Column.REPORT_STRATEGY.ordinal()) {
                return owner.new StrategyCellRenderer();
            }
        }
        return null;
    }

    public TableCellEditor createColumnEditor(int column) {
        if (column < owner.fixedColumnCount) {
            if (column == ConfigRunsPanel.Column.NAME_COL.ordinal()) {
                // Name cells have no editor.
                return null;
            } else if (column == ConfigRunsPanel.Column.CONFIGURATION.ordinal()) {
                return owner.new ConfigCellEditor();
            } else if (column == ConfigRunsPanel.Column.PARENT.ordinal()) {
                return owner.new ParentCellEditor();
            } else if (column == ConfigRunsPanel.Column.DFX_MODE.ordinal()) {
                ComboCellEditor editor = new ComboCellEditor();
                // The list of DFX modes is captured when the editor is built.
                editor.setModel3(new DefaultComboBoxModel<>(ExperimentConfig.getDfxModes().toArray()));
                return editor;
            } else if (column == ConfigRunsPanel.Column.RM_INSTANCE.ordinal()) {
                ComboCellEditor editor = new ComboCellEditor();
                // Offers every RM instance in the configuration list as of editor creation.
                editor.setModel3(new DefaultComboBoxModel<>(owner.runs.getRmInstances(true).toArray()));
                return editor;
            }
        } else if (column >= owner.fixedColumnCount + owner.instanceColumnCount) {
            column -= owner.instanceColumnCount;
            if (column == ConfigRunsPanel.Column.CONSTRAINTS.ordinal()) {
                return owner.new ConstraintsCellEditor();
            } else if (column == ConfigRunsPanel.Column.STRATEGY.ordinal()) {
                return owner.new StrategyCellEditor();
            } else if (column == ConfigRunsPanel.Column.REPORT_STRATEGY.ordinal() &&
                       FeatureFlags.isReportStrategyEnabled()) {
                return owner.new ReportStrategyCellEditor();
            }
        }
        return null;
    }

    /**
     * Without abstract shell support, returns the DFX mode and RM instance column indices;
     * otherwise returns null.
     */
    public int[] getInitialSelection() {
        if (!owner.project.getProject().isAbsShellSupported()) {
            return new int[]{ConfigRunsPanel.Column.DFX_MODE.ordinal(),
                             ConfigRunsPanel.Column.RM_INSTANCE.ordinal()};
        }
        return null;
    }
}
