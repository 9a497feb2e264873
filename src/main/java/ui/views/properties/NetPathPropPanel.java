/*
 * Shows the read-only properties of a timing net constraint on two pages. The General form holds
 * the constraint, type, requirement, slack, an optional skew and the net; the Connections page is
 * a table of driver/load pairs. onObjectSet casts the selection to a TimingNet, updates the
 * hierarchy, makes sure content exists, then refreshes the form and swaps the table's model. Two
 * connection models are cached, one for max-skew nets and one for max-delay nets, because each
 * model fixes its columns from the net current when it is created.
 */
package ui.views.properties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.data.ahier.Net;
import ui.data.timing.TimingConnection;
import ui.data.timing.TimingConnectionIterator;
import ui.data.timing.TimingNet;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.ObjectLabel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class NetPathPropPanel extends PropertyPanelsDialog {
   private static final int TAB_GENERAL = 0;
   private static final int TAB_CONNECTIONS = 1;
   private static final int TAB_EXTRA = 2;
   private TimingNet net;
   /**
    * Fixed at three fraction digits in the constructor, buildGeneralPanel and updateGeneral; 0.25
    * formats as "0.250" and -1.23456 as "-1.235".
    */
   private DecimalFormat formatter = new DecimalFormat();
   private StatisticsTablePanel generalPanel;
   private JLabel constraintLabel;
   private ResourceTextField constraintValue;
   private ResourceTextField typeField;
   private ResourceTextField requirementField;
   private ResourceTextField slackField;
   private JLabel skewLabel;
   private ResourceTextField skewField;
   private ObjectLabel netChooser;
   private ResourceTextField netField;
   private JPanel connectionsPanel;
   private NetPathPropPanel.ConnectionTableModel delayConnectionsModel;
   private NetPathPropPanel.ConnectionTableModel skewConnectionsModel;
   private FilterableTable2 connectionsTable;

   public NetPathPropPanel(FloorplanView context, Component parent) {
      super(context, parent);
      this.formatter.setMinimumFractionDigits(3);
      this.formatter.setMaximumFractionDigits(3);
   }

   @Override
   protected void initContent() {
      this.buildGeneralPanel();
      this.buildConnectionsPanel();
   }

   @Override
   protected void onObjectSet(SelectableObject obj) {
      // The cast assumes only TimingNet selections arrive here; any other object throws
      // ClassCastException.
      this.net = (TimingNet)obj;
      this.updateHierarchy(this.net);
      // Must precede the two updates, which use the fields and table built in initContent.
      this.ensureInitialized();
      this.updateGeneral();
      this.updateConnections();
   }

   private void buildGeneralPanel() {
      this.generalPanel = new StatisticsTablePanel();
      FormPanel panel = this.generalPanel.getTable();
      int row = 0;
      // The constraint row uses a separate label so label and value can be hidden together when
      // there is no constraint.
      this.constraintLabel = panel.addLabel(0, row, "Constraint: ");
      this.constraintValue = panel.addTextFieldWithLabel(1, row++, null, "", false);
      int formatDigits = 3;
      this.formatter.setMinimumFractionDigits(formatDigits);
      this.formatter.setMaximumFractionDigits(formatDigits);
      this.typeField = panel.addTextFieldWithLabel(0, row++, "Type: ", "", false);
      this.requirementField = panel.addTextFieldWithLabel(0, row++, "Requirement: ", "", false);
      this.slackField = panel.addTextFieldWithLabel(0, row++, "Slack: ", "", false);
      // A separate label lets the skew row be hidden for max-delay constraints.
      this.skewLabel = panel.addLabel(0, row, "Skew: ");
      this.skewField = panel.addTextFieldWithLabel(1, row++, null, "", false);
      panel.addLabel(0, row, "Net: ");
      this.netChooser = new ObjectLabel(this.context2, this.parentComponent);
      // The chooser and netField share column 1 of this row, and updateGeneral keeps only one of
      // them visible.
      panel.addComponentRow(1, row, this.netChooser, false);
      // plain text shown instead of the chooser when there is no net object
      this.netField = panel.addTextFieldWithLabel(1, row, null, "", PAResource2.NetPathPropPanels_NET, false, false);
      this.netField.setVisible(false);
   }

   private void updateGeneral() {
      if (this.net != null) {
         String value = this.net.getConstraint();
         // A blank constraint hides the row; the field keeps its previous text, but that text is
         // hidden.
         boolean haveConstraint = StringUtils2.isNotBlank(value);
         if (haveConstraint) {
            this.constraintValue.setText(value);
         }

         this.constraintLabel.setVisible(haveConstraint);
         this.constraintValue.setVisible(haveConstraint);
         // The type depends only on isMaxSkew, so only these two labels can appear.
         this.typeField.setText(this.net.isMaxSkew() ? "MaxSkew" : "MaxDelay");
         int formatDigits = 3;
         this.formatter.setMinimumFractionDigits(formatDigits);
         this.formatter.setMaximumFractionDigits(formatDigits);
         Float requirement = this.net.getRequirement();
         String requirementText = this.formatter.format(requirement);
         this.requirementField.setText(requirementText);
         Float slack = this.net.getSlack();
         String text = this.formatter.format(slack);
         this.slackField.setText(text);
         // Negative slack turns red; otherwise netField's foreground is reused as the normal
         // color. For example, -0.120 is red and 0.000 is not.
         if (slack < 0.0F) {
            this.slackField.setForeground(Color.red);
         } else {
            this.slackField.setForeground(this.netField.getForeground());
         }

         if (this.net.isMaxSkew()) {
            Float skew = this.net.getSkew();
            text = this.formatter.format(skew);
            this.skewField.setText(text);
            this.skewLabel.setVisible(true);
            this.skewField.setVisible(true);
         } else {
            this.skewLabel.setVisible(false);
            this.skewField.setVisible(false);
         }

         Net instNet = this.net.getNet();
         // A net object shows the chooser; without one, only the stored net name is shown as text.
         if (instNet != null) {
            this.netChooser.setVisible(true);
            this.netField.setVisible(false);
            this.netChooser.setRecord(instNet);
         } else {
            this.netChooser.setVisible(false);
            this.netField.setVisible(true);
            this.netField.setText(this.net.getNetName());
         }
      }

   }

   private void buildConnectionsPanel() {
      this.connectionsPanel = new JPanel(new BorderLayout());
      this.connectionsTable = new FilterableTable2(PAResource2.NetPathPropPanels_CONNECTIONS);
      ScrollPane scroll = new ScrollPane(this.connectionsTable);
      this.connectionsPanel.add(scroll, "Center");
   }

   private void updateConnections() {
      boolean skewPath = this.net.isMaxSkew();
      // one model per constraint type, since the skew column exists only for skew constraints
      NetPathPropPanel.ConnectionTableModel model;
      if (skewPath) {
         if (this.skewConnectionsModel == null) {
            // Created lazily; initColumns reads this.net, which is a max-skew net at this point,
            // so this model gets the Skew column and the delay model does not.
            this.skewConnectionsModel = new NetPathPropPanel.ConnectionTableModel();
         }

         model = this.skewConnectionsModel;
      } else {
         if (this.delayConnectionsModel == null) {
            this.delayConnectionsModel = new NetPathPropPanel.ConnectionTableModel();
         }

         model = this.delayConnectionsModel;
      }

      // The cached model is reused, and its rows are reloaded on every selection.
      model.setRows(this.net.getConnections());
      // The model is set before updateColumns so the column set follows the model; three decimals
      // match the form.
      this.connectionsTable.setModel(model);
      this.connectionsTable.setRedNegative(true);
      this.connectionsTable.setDecimals(3);
      this.connectionsTable.updateColumns();
   }

   @Override
   public int getItemCount() {
      return 2;
   }

   @Override
   public JPanel createItemPanel(int index) {
      switch(index) {
      case 0:
         return this.generalPanel;
      case 1:
         return this.connectionsPanel;
      default:
         return super.createItemPanel(index);
      }
   }

   @Override
   public String getItemTitle(int index) {
      switch(index) {
      case 0:
         return "General";
      case 1:
         return "Connections";
      default:
         return super.getItemTitle(index);
      }
   }

   @Override
   public Resource2 getItemLabelKey(int index) {
      Resource2 title;
      switch(index) {
      case 0:
         title = PAResource2.NetPathPropPanels_GENERAL;
         break;
      case 1:
         title = PAResource2.NetPathPropPanels_CONNECTIONS;
         break;
      default:
         title = super.getItemLabelKey(index);
      }

      return title;
   }

   @Override
   protected boolean supportsEditing() {
      return false;
   }

   protected boolean isTabbed() {
      return false;
   }

   /**
    * Matches the index that createItemPanel maps to the connections panel.
    */
   public static int getConnectionsTabIndex() {
      return 1;
   }

   class ConnectionTableModel extends AbstractTableModel {
      static final int COL_DRIVER = 0;
      static final int COL_LOAD = 1;
      static final int COL_SLACK = 2;
      /**
       * Column ids, not view positions; id 3 exists only in a model created for a max-skew net.
       */
      static final int COL_SKEW = 3;
      static final int COL_DELAY = 4;
      private ArrayList<ColumnInfo> columns;
      private ArrayList<TimingConnection> rows;

      public ConnectionTableModel() {
         this.initColumns();
         this.rows = new ArrayList<>();
      }

      private void initColumns() {
         this.columns = new ArrayList<>();
         this.columns.add(new ColumnInfo(0, String.class, "Driver"));
         this.columns.add(new ColumnInfo(1, String.class, "Load"));
         this.columns.add(new ColumnInfo(2, Float.class, "Slack"));
         // Read once at construction, so the columns never change afterwards: a skew model has
         // Driver, Load, Slack, Skew and Delay (5 columns), a delay model 4.
         if (NetPathPropPanel.this.net.isMaxSkew()) {
            this.columns.add(new ColumnInfo(3, Float.class, "Skew"));
         }

         this.columns.add(new ColumnInfo(4, Float.class, "Delay"));
      }

      @Override
      public int getColumnCount() {
         return this.columns.size();
      }

      @Override
      public int getRowCount() {
         return this.rows.size();
      }

      @Override
      public String getColumnName(int viewIndex) {
         return this.columns.get(viewIndex).getColumnName();
      }

      @Override
      public Class getColumnClass(int viewIndex) {
         return this.columns.get(viewIndex).getColumnClass();
      }

      /**
       * Linear search by id; returns -1 when the id is absent, such as id 3 in a delay model.
       */
      public int convertColumnIndexToView(int modelIndex) {
         for(int i = 0; i < this.columns.size(); ++i) {
            if (modelIndex == this.columns.get(i).getColumnId()) {
               return i;
            }
         }

         return -1;
      }

      @Override
      public Object getValueAt(int rowIndex, int viewIndex) {
         TimingConnection conn = this.rows.get(rowIndex);
         // A null row gives a null value in every cell.
         if (conn == null) {
            return null;
         } else {
            // Switches on the column id, not the view index, so view index 3 means Delay in a
            // delay model but Skew in a skew model.
            switch(this.columns.get(viewIndex).getColumnId()) {
            case 0:
               return conn.getDriver();
            case 1:
               return conn.getLoad();
            case 2:
               return conn.getSlack();
            case 3:
               return conn.getSkew();
            case 4:
               return conn.getDelay();
            default:
               return "<unknown>";
            }
         }
      }

      public void setRows(TimingConnectionIterator conns) {
         this.rows.clear();

         while(conns.hasNext()) {
            this.rows.add(conns.nextConnection());
         }

         // ascending by slack
         Collections.sort(this.rows, new Comparator() {
            // Orders by slack alone; for example, slacks 0.2, -0.1 and 0.0 become -0.1, 0.0, 0.2.
            // Collections.sort is stable, so equal slacks keep the iterator's order.
            public int compareConnections(TimingConnection con1, TimingConnection con2) {
               Float slk1 = con1.getSlack();
               Float slk2 = con2.getSlack();
               if (slk1 < slk2) {
                  return -1;
               } else {
                  return slk1 > slk2 ? 1 : 0;
               }
            }

            @Override
            public int compare(Object o1, Object o2) {
               return this.compareConnections((TimingConnection)o1, (TimingConnection)o2);
            }
         });
         // A single change event is fired after the rows are loaded and sorted.
         this.fireTableDataChanged();
      }

      public void clearRows() {
         int lastIdx = this.rows.size();
         this.rows.clear();
         // A delete event is fired only when there were rows; 5 rows give the range 0 to 4.
         if (lastIdx > 0) {
            this.fireTableRowsDeleted(0, lastIdx - 1);
         }

      }
   }
}
