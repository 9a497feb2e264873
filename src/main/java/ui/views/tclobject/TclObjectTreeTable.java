/*
 * Shows one object's properties as a filterable tree table backed by TclObjectTableModel2. It
 * picks renderers and editors for each row from the property name, the value class and what the
 * model reports. When a write through setValueAt or a reset through deleteValue throws, the
 * message appears in an error balloon under the cell, which hides on click or after four seconds.
 * Each model access first unwraps the table model to reach TclObjectTableModel2, and several
 * accessors return false, null or an empty set when that gives null. The parking-lot methods save
 * and restore expanded state through the model.
 */
package ui.views.tclobject;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.common.FeatureFlags;
import ui.data.common.Self;
import ui.data.experiment.Experiment;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.propertyeditor.PropertyAccess;
import ui.views.propertyeditor.TableCells.ComboBoxCellEditor;
import ui.views.propertyeditor.TableCells.ComboBoxCellRenderer;
import ui.views.propertyeditor.TableCells.ComboCellEditor;
import ui.views.propertyeditor.TableCells.FileListRenderer;
import ui.views.propertyeditor.TableCells.FileTextEditor;
import ui.views.propertyeditor.TableCells.ModelFileEditor;
import ui.views.propertyeditor.TableCells.MultiFileEditor;
import ui.views.propertyeditor.TableCells.PathEditor;
import ui.views.propertyeditor.TableCells.ProjectFileEditor;
import ui.views.propertyeditor.TableCells.SpinnerCellEditor;

public class TclObjectTreeTable extends FilterableTreeTable implements ObjectTableOps {

  public TclObjectTreeTable(PropertyAccess view) {
    super(new TclObjectTableModel2(view), PaResourceKey.TclObjectTreeTable_TREETABLE);

    setDefaultCellRenderer(new NumberCellRenderer2());

    setShowTreeLines(false);
    setAutoCreateRowSorter(true);
    setAutoCreateColumnsFromModel(false);
  }

  public Collection<String> getParkingLot() {
    ui.views.tclobject.TclObjectTableModel2 tm = (TclObjectTableModel2) TableModelWrapperUtils.getActualTableModel(super.getModel());
    if (tm != null) {
      return tm.pushExpandedState();
    }
    return new HashSet<String>();
  }

  public void setParkingLot(Collection<String> value) {
    ui.views.tclobject.TclObjectTableModel2 tm = (TclObjectTableModel2) TableModelWrapperUtils.getActualTableModel(super.getModel());
    if (tm != null) {
      // The keys are handed to the model before popExpandedState runs.
      tm.setExpandedKeys(value);
      tm.popExpandedState();
    }
  }

  public void refreshModel() {
    ui.views.tclobject.TclObjectTableModel2 tm = (TclObjectTableModel2) TableModelWrapperUtils.getActualTableModel(super.getModel());
    if (tm != null) {
      tm.popExpandedState();
    }
  }

  @Override
  public TableCellRenderer getActualCellRenderer(int viewRow, int viewColumn) {
    // Checks the row's column 0 value against RQS_FILES and the DFX mode test; only column 1 gets
    // these special renderers.
    Object fullName = getValueAt(viewRow, 0);
    TclObjectTableModel2 tm = (TclObjectTableModel2) TableModelWrapperUtils.getActualTableModel(super.getModel());
    Self experiment = tm != null ? tm.getTclObject() : null;
    if (fullName != null) {
      String formatted = fullName.toString();
      if (viewColumn == 1) {
        if ("RQS_FILES".equals(formatted)) {
          return new FileListRenderer();
        } else if (TclObjectView2.isDfxMode(experiment, formatted)) {
          return new ComboBoxCellRenderer();
        }
      }
    }
    return getDefaultRenderer(getCellClassAt(viewRow, viewColumn));
  }

  @Override
  public TableCellEditor getCellEditor(final int viewRow, final int viewColumn) {
    // Picks an editor by the first matching rule, in this order: RQS_FILES, DFX mode, array
    // classes, Integer classes, incremental checkpoint file or model, the auto checkpoint
    // directory, then file-valued properties. Anything else uses the class default editor, or the
    // superclass editor if that is null.
    Class valueClass = getCellClassAt(viewRow, viewColumn);
    TableCellEditor editor = getDefaultEditor(valueClass);
    TclObjectTableModel2 tm = (TclObjectTableModel2) TableModelWrapperUtils.getActualTableModel(super.getModel());
    Self experiment = tm != null ? tm.getTclObject() : null;
    String fullName = ((TclObjectRow) getRowAt(viewRow)).getFullName();
    if ("RQS_FILES".equals(fullName)) {
      editor = new MultiFileEditor(experiment);
    } else if (TclObjectView2.isDfxMode(experiment, fullName)) {
      editor = new TclObjectCellEditor(experiment, fullName);
    } else if (valueClass.isArray() && (!isArrayValued(fullName) || !isIntegerValued(fullName))) {
      // either single or multiple selection combo editor, custom editor?
      editor = new ComboBoxCellEditor();
    } else if (valueClass == Integer.class && isIntegerValued(fullName)) {
      // Integer properties that isIntegerValued accepts get a combo when isArrayValued also holds,
      // and a spinner otherwise.
      if (isArrayValued(fullName)) {
        // single selection combo editor
        return new ComboCellEditor() {
          @Override
          public Component getTableCellEditorComponent(javax.swing.JTable table, Object value, boolean isSelected, int row, int column) {
            Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            List<Object> values = new ArrayList<Object>();
            // Options are fetched from the row each time the editor opens, and the current value
            // is preselected.
            Collections.addAll(values, TclObjectTreeTable.this.getValues(row));
            DefaultComboBoxModel boxModel = new DefaultComboBoxModel(values.toArray());
            boxModel.setSelectedItem(value);
            setModel3(boxModel);
            return component;
          }
        };
      } else {
        // spinner editor
        return new SpinnerCellEditor() {
          private SpinnerCellEditor init() {
            // Runs right after construction and turns off digit grouping, so 10000 shows as 10000
            // rather than 10,000.
            final JSpinner editor = (JSpinner) editorComponent;
            if (editor.getEditor() instanceof JSpinner.NumberEditor) {
              ((JSpinner.NumberEditor) editor.getEditor()).getFormat().setGroupingUsed(false);
            }
            return this;
          }

          @Override
          public Integer[] getRange(int rowIndex, int colIndex) {
            Object[] values = TclObjectTreeTable.this.getValues(rowIndex);
            // Copies the options into an Integer array; copyOf throws ArrayStoreException if any
            // option is not an Integer.
            return Arrays.copyOf(values, values.length, Integer[].class);
          }
        }.init();
      }
    } else if (AppEnvironment.handleIncrementalDcp() && "INCREMENTAL_CHECKPOINT".equals(fullName) && ((Experiment) experiment).usesIncrementalCheckpointFile()) {
      // These two branches cast the object to Experiment. The checkpoint-file editor is tested
      // first, so it wins when both uses are reported.
      editor = new ProjectFileEditor(experiment);

    } else if (FeatureFlags.isIncrementalModelEnabled() && AppEnvironment.handleIncrementalDcp() && "INCREMENTAL_CHECKPOINT".equals(fullName) && ((Experiment) experiment).usesIncrementalModelFile()) {
      editor = new ModelFileEditor(experiment);
    } else if ("AUTO_INCREMENTAL_CHECKPOINT.DIRECTORY".equals(fullName)) {
      editor = new PathEditor(experiment);
    } else if (FeatureFlags.isFileEditorEnabled()) {
      if (isFileValued(fullName)) {
        editor = new FileTextEditor();
      }
    }
    // Falls back to the superclass editor when no rule matched and the class has no default
    // editor.
    return editor != null ? editor : super.getCellEditor(viewRow, viewColumn);
  }

  @Override
  public void setValueAt(Object value, int viewRow, int viewColumn) {
    try {
      // Equal values, compared null-safely, are not written, so committing an unchanged cell never
      // reaches the model.
      if (!JTableUtils.equalsNullSafe(value, getValueAt(viewRow, viewColumn))) {
        super.setValueAt(value, viewRow, viewColumn);
      }
    } catch (Exception ee) {
      // Cancels the open edit so the rejected value does not stay in the editor.
      if (isEditing()) {
        cellEditor.cancelCellEditing();
      }

      final Rectangle cellRect = getCellRect(viewRow, viewColumn, false);
      // The balloon appears only if the cell is at least partly visible; otherwise the error is
      // not shown.
      if (getVisibleRect().intersects(cellRect)) {
        final HtmlTextPanel component = new HtmlTextPanel(ee.getMessage());
        component.setSize(new Dimension(600, 100));
        component.setText(ee.getMessage());
        final TooltipBalloon tip = new TooltipBalloon(component);
        tip.setStyle(TooltipBalloon.BalloonStyle.ERROR);
        final MouseAdapter l = new MouseAdapter() {
          @Override
          public void mousePressed(MouseEvent e) {
            tip.hide();
            component.removeMouseListener(this);
          }
        };
        component.addMouseListener(l);
        // Anchored at the cell's horizontal center, on its bottom edge.
        tip.show(TclObjectTreeTable.this, (int) cellRect.getCenterX(), (int) cellRect.getY() + (int) cellRect.getHeight());
        // auto hide the message
        Timer hideTimer = new Timer(4000, new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            tip.hide();
            component.removeMouseListener(l);
          }
        });
        hideTimer.setRepeats(false);
        hideTimer.start();
      }
    }
  }

  @Override
  public int indexOf(String pname) {
    int result = -1;
    // Names that StringUtils2 reports as empty return -1 without scanning.
    if (!StringUtils2.isNotEmpty(pname)) {
      return result;
    }
    // Scans view rows in order, comparing the column 0 value; the first match wins.
    for (int i = 0; i < getRowCount(); i++) {
      Object o = getValueAt(i, 0);
      if (o != null && o.equals(pname)) {
        result = i;
        break;
      }
    }
    return result;
  }

  public boolean isArrayValued(String fullName) {
    TclObjectTableModel2 tm = (TclObjectTableModel2) TableModelWrapperUtils.getActualTableModel(super.getModel());
    return tm != null && tm.isArrayValued(fullName);
  }

  public boolean isIntegerValued(String fullName) {
    TclObjectTableModel2 tm = (TclObjectTableModel2) TableModelWrapperUtils.getActualTableModel(super.getModel());
    return tm != null && tm.isIntegerValued(fullName);
  }

  public boolean isFileValued(String fullName) {
    TclObjectTableModel2 tm = (TclObjectTableModel2) TableModelWrapperUtils.getActualTableModel(super.getModel());
    return tm != null && tm.isFileValued(fullName);
  }

  @Override
  public void deleteValue(String fullName) {
    try {
      ((TclObjectTableModel2) TableModelWrapperUtils.getActualTableModel(getModel())).resetValue(fullName);
    } catch (Exception ee) {
      // Places the error balloon under the value cell of the row that indexOf finds for the name.
      int rIndex = indexOf(fullName);
      final Rectangle cellRect = getCellRect(rIndex, 1, false);
      if (getVisibleRect().intersects(cellRect)) {
        final HtmlTextPanel component = new HtmlTextPanel(ee.getMessage());
        component.setSize(new Dimension(600, 100));
        component.setText(ee.getMessage());
        final TooltipBalloon tip = new TooltipBalloon(component);
        tip.setStyle(TooltipBalloon.BalloonStyle.ERROR);
        final MouseAdapter l = new MouseAdapter() {
          @Override
          public void mousePressed(MouseEvent e) {
            tip.hide();
            component.removeMouseListener(this);
          }
        };
        component.addMouseListener(l);
        tip.show(TclObjectTreeTable.this, (int) cellRect.getCenterX(), (int) cellRect.getY() + (int) cellRect.getHeight());
        // auto hide the message
        Timer hideTimer = new Timer(4000, new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            tip.hide();
            component.removeMouseListener(l);
          }
        });
        hideTimer.setRepeats(false);
        hideTimer.start();
      }
    }
  }

  @Override
  public boolean isComputed(String fullName) {
    TclObjectTableModel2 tm = (TclObjectTableModel2) TableModelWrapperUtils.getActualTableModel(super.getModel());
    // Reports the model's isDefaultValue, which is the view's read-only answer.
    return tm != null && tm.isDefaultValue(fullName);
  }

  /**
   * Hands the object to the model, which rebuilds the tree only when the object or its filtered
   * names changed.
   */
  @Override
  public void setObject(Self experiment) {
    ((TclObjectTableModel2) TableModelWrapperUtils.getActualTableModel(super.getModel())).setTclObject(experiment);
  }

  @Override
  public Self getObject() {
    final TclObjectTableModel2 tm = (TclObjectTableModel2) TableModelWrapperUtils.getActualTableModel(super.getModel());
    return tm != null ? tm.getTclObject() : null;
  }

  @Override
  public Object[] getValues(int rowIndex) {
    // Options come from the view's getChildren for the row's fullName.
    return ((TclObjectRow) getRowAt(rowIndex)).getOptions();
  }

  @Override
  public String getDescription2(int rowIndex) {
    // Returns the view's getLabel text for the row's property.
    return ((TclObjectRow) getRowAt(rowIndex)).getDescription();
  }

  @Override
  public List<String> getSelectedNames() {
    List<String> selectedProperties = new ArrayList<String>();
    int[] idx = getSelectedRows();
    for (int i : idx) {
      int row = i;
      TclObjectRow p = (TclObjectRow) getRowAt(row);
      if (p != null && p.getFullName() != null) {
        // Only leaf rows count; selected intermediate nodes are skipped.
        if (p.getFullName().equals(p.getKey())) {
          selectedProperties.add(p.getFullName());
        }
      }
    }
    return selectedProperties;
  }
}
