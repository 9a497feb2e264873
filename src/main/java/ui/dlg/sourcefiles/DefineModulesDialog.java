/*
 * Collects a module or entity name, an optional architecture name and a table of ports, then
 * renders them as Verilog or VHDL text for the source editor. The language is fixed at
 * construction: VHDL when the editor's file passes the VHDL filter, Verilog otherwise, including
 * when there is no editor or file. createBodyComponent builds the fields and the port table.
 * submit checks the name, reads the rows through collectPorts, picks buildVerilog or buildVhdl,
 * closes the dialog and passes the text to the editor's setSelectedText.
 */
package ui.dlg.sourcefiles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import ui.AppWindow;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.codeedit.SourceEditor;

/**
 * Dialog defining modules: asks for a module name (and, for VHDL, an architecture name) and its
 * I/O ports, then inserts the module's declaration into the editor at the caret.
 */
public class DefineModulesDialog extends StandardDialog2 {

  private static final String TITLE = "Define Module";
  private static final String[] DIRECTIONS = { "input", "output", "inout" };
  /**
   * These indices must follow the order of the header names given to the table model below.
   */
  private static final int NAME_COL = 0;
  private static final int DIR_COL = 1;
  private static final int BUS_COL = 2;
  private static final int MSB_COL = 3;
  private static final int LSB_COL = 4;

  private final SourceEditor editor;
  private final boolean vhdl;
  private ResourceTextField nameField;
  private ResourceTextField architectureField;
  private DefaultTableModel portModel;
  private JTable portTable;

  public DefineModulesDialog(ProjectManager project, AppWindow window, SourceEditor editor) {
    super(window != null ? window.getFrame() : null, TITLE, OptionType.OK_CANCEL_OPTION);
    this.editor = editor;
    File file = editor != null ? editor.getFile() : null;
    this.vhdl = file != null && FileFilters.isVhdlFile(file);
    initDialog();
  }

  @Override
  protected String getTitleText() {
    return "Define a module and specify I/O ports to add to your source file.";
  }

  @Override
  protected Component createBodyComponent() {
    JPanel body = createContentPanel();
    FormPanel form = createTitledFormPanel("Module Definition");
    int row = 0;
    nameField = form.addTextFieldWithLabel(0, row++, vhdl ? "Entity name: " : "Module name: ", "",
        vhdl ? PaResource.DefineModulesDialog_ENTITY_NAME : PaResource.DefineModulesDialog_NAME, true, true);
    if (vhdl) {
      architectureField = form.addTextFieldWithLabel(0, row++, "Architecture name: ", "Behavioral",
          PaResource.DefineModulesDialog_ARCHITECTURE_NAME, true, true);
    }
    body.add(form, BorderLayout.NORTH);

    portModel = new DefaultTableModel(new Object[] { "Port Name", "Direction", "Bus", "MSB", "LSB" }, 0) {
      @Override
      public Class<?> getColumnClass(int column) {
        // Bus reports Boolean so it shows as a check box, and MSB and LSB report Integer so the
        // table edits them as numbers; Port Name and Direction stay String.
        return column == BUS_COL ? Boolean.class : column >= MSB_COL ? Integer.class : String.class;
      }
    };
    portTable = new JTable(portModel);
    // Directions are limited to the three DIRECTIONS strings, which buildVhdl maps to VHDL modes.
    portTable.getColumnModel().getColumn(DIR_COL).setCellEditor(new DefaultCellEditor(new JComboBox<>(DIRECTIONS)));
    JScrollPane scroll = new JScrollPane(portTable);
    scroll.setPreferredSize(ComponentUtils.scaledDimension(450, 200));

    JPanel portsPanel = createTitledPanel("I/O Port Definitions");
    portsPanel.add(scroll, BorderLayout.CENTER);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING, 3, 0));
    JButton addButton = new JButton("+");
    addButton.setToolTipText("Add a port");
    // A new row has an empty name, so collectPorts skips it until the user names it.
    addButton.addActionListener(e -> portModel.addRow(new Object[] { "", DIRECTIONS[0], Boolean.FALSE, 0, 0 }));
    JButton removeButton = new JButton("-");
    removeButton.setToolTipText("Remove the selected ports");
    removeButton.addActionListener(e -> {
      int[] rows = portTable.getSelectedRows();
      // Rows are removed from the last selected to the first, so each removal leaves the indices
      // still to be removed unchanged; the view index is mapped to the model index in case the two
      // differ.
      for (int i = rows.length - 1; i >= 0; i--) {
        portModel.removeRow(portTable.convertRowIndexToModel(rows[i]));
      }
    });
    buttons.add(addButton);
    buttons.add(removeButton);
    portsPanel.add(buttons, BorderLayout.NORTH);
    body.add(portsPanel, BorderLayout.CENTER);
    return body;
  }

  /** The ports of the table, without rows that have no name. */
  private List<Object[]> collectPorts() {
    // A cell still being edited is committed first; otherwise the value being typed would not be
    // in the model yet and would be lost.
    if (portTable.isEditing()) {
      portTable.getCellEditor().stopCellEditing();
    }
    List<Object[]> ports = new ArrayList<>();
    for (int row = 0; row < portModel.getRowCount(); row++) {
      Object name = portModel.getValueAt(row, NAME_COL);
      if (name != null && StringUtils2.isNotEmpty(name.toString().trim())) {
        // Each port is {name, direction, bus flag, MSB, LSB}; a null Bus value counts as false.
        ports.add(new Object[] { name.toString().trim(), portModel.getValueAt(row, DIR_COL),
            Boolean.TRUE.equals(portModel.getValueAt(row, BUS_COL)), portModel.getValueAt(row, MSB_COL),
            portModel.getValueAt(row, LSB_COL) });
      }
    }
    return ports;
  }

  private String buildVerilog(String name, List<Object[]> ports) {
    StringBuilder sb = new StringBuilder("module ").append(name).append("(");
    for (int i = 0; i < ports.size(); i++) {
      Object[] p = ports.get(i);
      // For ports a (input) and b (output, bus 7 to 0), this gives "module m(\n    input a,\n
      // output [7:0] b\n);".
      sb.append(i == 0 ? "\n    " : ",\n    ").append(p[1]).append(' ');
      if ((Boolean) p[2]) {
        // An MSB or LSB that is not a number is written as 0.
        sb.append('[').append(p[3] instanceof Number ? p[3] : 0).append(':').append(p[4] instanceof Number ? p[4] : 0).append("] ");
      }
      sb.append(p[0]);
    }
    // With no ports, the header closes at once as "module m();".
    sb.append(ports.isEmpty() ? ");\n\n" : "\n);\n\n");
    return sb.append("endmodule\n").toString();
  }

  private String buildVhdl(String name, String architecture, List<Object[]> ports) {
    StringBuilder sb = new StringBuilder("entity ").append(name).append(" is\n");
    // An entity with no ports gets no Port clause at all.
    if (!ports.isEmpty()) {
      sb.append("    Port (");
      for (int i = 0; i < ports.size(); i++) {
        Object[] p = ports.get(i);
        // "input" becomes in and "output" becomes out; anything else, null included, becomes
        // inout.
        String dir = "input".equals(p[1]) ? "in" : "output".equals(p[1]) ? "out" : "inout";
        sb.append(i == 0 ? " " : ";\n           ").append(p[0]).append(" : ").append(dir).append(' ');
        if ((Boolean) p[2]) {
          int msb = p[3] instanceof Number ? ((Number) p[3]).intValue() : 0;
          int lsb = p[4] instanceof Number ? ((Number) p[4]).intValue() : 0;
          // MSB 7 and LSB 0 give "(7 downto 0)", while 0 and 7 give "(0 to 7)"; equal bounds use
          // downto.
          sb.append("STD_LOGIC_VECTOR (").append(msb).append(msb >= lsb ? " downto " : " to ").append(lsb).append(')');
        } else {
          sb.append("STD_LOGIC");
        }
      }
      sb.append(");\n");
    }
    sb.append("end ").append(name).append(";\n\n");
    sb.append("architecture ").append(architecture).append(" of ").append(name).append(" is\n\nbegin\n\n");
    return sb.append("end ").append(architecture).append(";\n").toString();
  }

  @Override
  public void submit() {
    String name = nameField.getText().trim();
    // A module name is required; the dialog stays open until one is given.
    if (!StringUtils2.isNotEmpty(name)) {
      HOptionPane.showTranslated(this, "Please specify a module name.", TITLE, JOptionPane.ERROR_MESSAGE);
      return;
    }
    List<Object[]> ports = collectPorts();
    String text;
    if (vhdl) {
      String architecture = architectureField.getText().trim();
      // A blank architecture name falls back to "Behavioral", the field's initial value.
      text = buildVhdl(name, StringUtils2.isNotEmpty(architecture) ? architecture : "Behavioral", ports);
    } else {
      text = buildVerilog(name, ports);
    }
    // All checks are done by this point, so the dialog closes before the editor is changed.
    super.submit();
    editor.setSelectedText(text);
  }
}
