/*
 * Shows a ConfigurationList as an editable table with one row per configuration. Column 0 holds
 * the configuration itself, and each later column holds one partition-def instance, grouped under
 * a nested header per partition def. buildColumns, the header grouping in the constructor,
 * getValueAt/setValueAt and the add dialog all walk the partition defs and their instance names in
 * the same order, so a column index minus firstConfigColumn is the position in a configuration's
 * module list. The table model stores a row per Configuration but reads every cell back from the
 * list by row index, so adding and removing must change the model and the list together at the
 * same index. Construction also starts a background validation that reports failing partitions in
 * an error dialog, and it disables editing while the project's partition set is locked.
 */
package ui.dlg.dfx;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.design.DesignGraph;
import ui.data.design.FileSet;
import ui.data.partition.PartitionSet;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.ProjectDesignWindow;
import ui.views.propertyeditor.TableCells;
import ui.e.icon.Icons;

/**
 * Representation of the configurations
 */
public class ConfigurationsTablePanel extends ManagedTablePanel
    {

    /**
     * Owning view; gives access to the project, its partition set and file sets, and the window
     * used as the parent for error dialogs.
     */
    private ProjectDesignWindow pageView;
    /**
     * Backing data shared by the model, the renderers and the add dialog; table row i always
     * stands for configurations.getConfigurations().get(i).
     */
    ConfigurationList configurations;
    /**
     * Created in init; holds exactly one row per configuration, in list order.
     */
    private ConfigurationTableModel tableModel;
    /**
     * Column layout built by buildColumns; the table model reads its column count and names from
     * here.
     */
    private ColumnModel columnModel;
    /**
     * Index of the first instance column: column c (c >= 1) maps to module position c -
     * firstConfigColumn, so column 3 is position 2.
     */
    int firstConfigColumn = 1;

    /**
     * Create an instance of this table
     *
     * @param pageView       owning view
     * @param configurations list of configurations
     * @param width          panel width
     * @param height         panel height
     */
    public ConfigurationsTablePanel(ProjectDesignWindow pageView, ConfigurationList configurations, int width, int height)
        {
        super("Configurations", PAResource3.PRConfigurationsTablePanel_CONFIGURATIONS);
        this.pageView = pageView;
        this.configurations = configurations;
        // init builds the column model and loads the rows, so the column indexes used by the
        // grouping below already exist.
        init();

        getTable().setSortable(false);

        getTable().setNestedTableHeader(true);
        NestedTableHeader header = (NestedTableHeader) getTable().getTableHeader();
        // Walks the partition defs in the same order buildColumns added their instance columns, so
        // start advances in step with the real column indexes.
        int start = firstConfigColumn;
        for (PartitionDefItem partitionDef : this.configurations.getPartitionDefs())
            {
            // buildColumns adds no columns for such defs either, so skipping them keeps start
            // aligned.
            if (this.configurations.getInstanceNames(partitionDef.getName()).size() == 0)
                continue;  //no column group for partition defs without instances

            TableColumnGroup group = new TableColumnGroup(partitionDef.getName());
            // Example: def A with 2 instances and def B with 3 give A the columns 1–2 and B the
            // columns 3–5.
            int end = start + this.configurations.getInstanceNames(partitionDef.getName()).size();
            for (int i = start; i < end; i++)
                {
                TableColumn column = getTable().getColumnModel().getColumn(i);
                getTable().setColumnHeader("Partition Def Instance of " + partitionDef.getName(), PAResource3.PRConfigurationsTablePanel_PARTITION_DEF_INSTANCE, (String) column.getHeaderValue());
                group.add(column);
                }
            start = end;
            header.addColumnGroup(group);
            group.setToolTipText("Partition Def");

            }

        getTable().setAutoStartCellEditing(true);
        getTable().setAlwaysRequestFocusForEditor(true);

        //single row selection
        getTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
            @Override
            public void valueChanged(ListSelectionEvent e)
                {
                // Returns when the selection becomes empty, so this listener refreshes buttons
                // only for a non-empty selection; update() refreshes them after a removal.
                if (getTable().getSelectedRow() < 0)
                    return;
                updateButtonStates();
                }
            });


        this.setPreferredSize(new Dimension(width, height));
        header.updateUI();
        // Installed after the nested header is set up; wraps the current default header renderer
        // so that labels align to the top.
        installHeaderRenderer(getTable());

        // Validation runs on its own thread, so the constructor does not wait for it.
        checkPartitionInstances();

        // With a locked partition set, the table and toolbar are disabled, and updateButtonStates
        // also keeps Add disabled.
        boolean enabled = !pageView.getProject().getPartitionSet().isLocked();
        getTable().setEnabled(enabled);
        getToolBar().setEnabled(enabled);
        }

    /**
     * Runs the validation on a new plain thread rather than the EDT: it refreshes the project's
     * partitions, gets the design graph of the active file set and lets validateConfigurations
     * collect failing names. When there is no design graph, it returns silently. Any failures are
     * joined with a tab after each name, e.g. "p1\tp2\t", and shown in an error dialog.
     */
    private void checkPartitionInstances()
        {
        Runnable myRunnable = new Runnable()
            {
            @Override
            public void run()
                {
                // The partition set and active file set are read before refreshPartitions, and
                // validation uses these references.
                PartitionSet partitionSet = pageView.getProject().getPartitionSet();
                FileSet activeFileSet = pageView.getProject().getFileSetManager().getActiveFileSet();
                pageView.getProject().refreshPartitions();
                DesignGraph graph = pageView.getProject().getFileSetManager().getDesignGraph(activeFileSet);
                if (graph == null) return;
                StringList failedPartitions = new StringList();
                ReconfigurableModuleCommands.validateConfigurations(pageView.getProject(), partitionSet, graph, failedPartitions);

                if (failedPartitions.size() > 0)
                    {
                    NameIterator iterator = failedPartitions.iterator();
                    StringBuilder failedString = new StringBuilder();
                    while (iterator.hasNext())
                        {
                        failedString.append(iterator.next()).append("\t");
                        }

                    // Swing dialogs belong on the EDT, so the message is queued there from the
                    // worker thread; failedString is complete before the lambda captures it.
                    SwingUtilities.invokeLater(()->
                        {
                        String text = "Partition definition instances are not valid for the below : \n" + failedString.toString();
                        HOptionPane.showTranslated(pageView.getWindow(), text, "Invalid Partition Instances", JOptionPane.ERROR_MESSAGE);
                        });
                    }
                }
            };
        Thread thread = new Thread(myRunnable);
        thread.start();
        }

    /**
     * Installs a header renderer that aligns the header labels to the top
     *
     * @param table table whose header gets the renderer
     */
    public void installHeaderRenderer(JTable table)
        {
        // Captured once; the wrapper delegates every header cell to it and changes only the
        // vertical alignment.
        final TableCellRenderer defaultRenderer = table.getTableHeader().getDefaultRenderer();

        table.getTableHeader().setDefaultRenderer(new TableCellRenderer()
            {
            public Component getTableCellRendererComponent(JTable taable, Object value, boolean isSelected, boolean hasFocus,
                                                           int row, int column)
                {
                // The cast requires the default renderer to return a JLabel; any other component
                // type throws ClassCastException on each header paint.
                JLabel label = (JLabel) defaultRenderer.getTableCellRendererComponent(taable, value, isSelected,
                        hasFocus, row, column);

                label.setVerticalAlignment(SwingConstants.TOP);

                return label;
                }
            });
        }


    public ConfigurationTableModel getConfigTableModel()
        {
        // The table's model can be a wrapper, so the chain is unwrapped to reach the
        // ConfigurationTableModel underneath.
        return ((ConfigurationTableModel) TableModelWrapperUtils.getActualTableModel(getTable().getModel(),
                ConfigurationTableModel.class));
        }

    final String getConfigName(int row)
        {
        // Rows past the end of the configuration list give "" instead of throwing.
        if ((row) < configurations.getConfigurations().size())
            return configurations.getConfigurations().get(row).getName();
        else
            return "";
        }


    /**
     * Rebuilds the column layout from scratch. It adds a String "Configuration Name" column at 0,
     * then one column per instance name, partition defs in list order. Example: A[a1,a2] and B[b1]
     * give Configuration Name, a1, a2, b1 at indexes 0–3.
     */
    protected void buildColumns()
        {
        columnModel = new ColumnModel();

        columnModel.addColumn(new ColumnInfo(0, String.class, "Configuration Name"));
        int index = firstConfigColumn;
        for (PartitionDefItem partitionDef : configurations.getPartitionDefs())
            {
            for (String instanceName : configurations.getInstanceNames(partitionDef.getName()))
                {
                columnModel.addColumn(new ColumnInfo(index++, String.class, instanceName));
                }
            }
        }

    @Override
    protected FilterableTable2 createTable()
        {
        return new FilterableTable2(tableModel, getResource())
            {
            @Override
            public String getLabel()
                {
                return "PR CONFIGURATIONS";
                }

            @Override
            public TableCellRenderer createColumnRenderer(int col)
                {
                // Column 0 receives the Configuration object, so the renderer replaces it with the
                // configuration's name. All other columns get a separate ModuleComboEditor renderer or
                // editor each.
                if (col == 0)
                    {
                    return new TableCells.HotspotRenderer()
                        {
                        @Override
                        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
                            {
                            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                            // Rows beyond the configuration list keep whatever the default
                            // renderer showed.
                            if (row < configurations.getConfigurations().size())
                                {
                                setValue(getConfigName(row));
                                }
                            return component;
                            }
                        };
                    } else
                    {
                    // Each instance column gets its own new ModuleComboEditor, built from the
                    // partition defs and firstConfigColumn.
                    return new ModuleComboEditor(true, configurations.getPartitionDefs(), firstConfigColumn);
                    }
                }

            @Override
            public TableCellEditor createColumnEditor(int col)
                {
                if (col == 0)
                    {
                    // The column-0 editor starts from the name text rather than the Configuration
                    // object; the edited String then reaches setValueAt, which calls conf.setName.
                    return new TableCells.TextCellEditor()
                        {
                        @Override
                        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
                            {
                            Object val = value;
                            if (row < configurations.getConfigurations().size())
                                {
                                val = getConfigName(row);
                                }
                            return super.getTableCellEditorComponent(table, val, isSelected, row, column);
                            }
                        };
                    } else
                    {
                    return new ModuleComboEditor(true, configurations.getPartitionDefs(), firstConfigColumn);
                    }
                }
            };
        }

    @Override
    protected boolean hasEditAction()
        {
        // No edit action; onEdit and onEdit2 are empty.
        return false;
        }

    @Override
    protected boolean hasMoveActions()
        {
        // No move actions, so the row order always stays the list order that getValueAt depends
        // on.
        return false;
        }

    @Override
    protected boolean hasAddAction()
        {
        return true;
        }

    @Override
    protected void onAdd()
        {
        // The dialog is prefilled with the next "config_N" name and does the actual add in its
        // submit.
        new AddConfigurationDialog(this, "Add Configuration", nextConfigName()).showCentered();
        }

    /**
     * Finds the next name for add operation
     *
     * @return the next name
     */
    public String nextConfigName()
        {
        ArrayList<String> names = new ArrayList<String>();
        for (Configuration conf : configurations.getConfigurations())
            {
            names.add(conf.getName());
            }

        // Takes the highest numeric suffix among names starting with config_ and adds one, so gaps
        // are not reused. Example: config_1, config_7, config_x and main give 7, so the result is
        // config_8; with no configurations the result is config_1.
        int maxIndex = 0;
        String prefix = "config_";

        for (String name : names)
            {
            if (name.startsWith(prefix))
                {
                String indexString = name.substring(prefix.length());
                try
                    {
                    // A non-numeric or out-of-range suffix, or an empty one (name exactly
                    // "config_"), throws and is ignored; a negative suffix parses but never beats
                    // the starting 0.
                    int index = Integer.parseInt(indexString);
                    maxIndex = Math.max(maxIndex, index);
                    } catch (NumberFormatException ex)
                    {
                    //do nothing
                    }
                }
            }

        int newIndex = maxIndex + 1;
        return prefix + newIndex;
        }

    @Override
    protected void onEdit()
        {
        }

    @Override
    protected void init()
        {
        super.init();

        JTableUtils.installHeaderLabelAlignment((JTable) getTable());
        // Columns must exist before the model is set, because the model's getColumnCount and
        // getColumnName read columnModel.
        buildColumns();
        tableModel = new ConfigurationTableModel();
        // Assigns the same ColumnModel back to the outer field that the model reads.
        tableModel.setColumnModel(columnModel);
        getTable().setModel(tableModel);
        reloadRows();
        JTableUtils.installAutoResize(getTable());
        }


    /**
     * Reloads row of the table
     */
    public void reloadRows()
        {
        // Appends one row per configuration and keeps any existing rows, so calling this on a
        // non-empty model adds the configurations a second time.
        for (Configuration conf : configurations.getConfigurations())
            {
            tableModel.addConfiguration(conf);
            }
        }


    @Override
    protected void onRemove2()
        {
        int[] rows = getTable().getSelectedRows();
        if (rows.length > 0 && rows.length <= tableModel.getRowCount())
            {
            //convert the view rows to model rows
            int[] indexes = new int[rows.length];
            int i = 0;
            for (int row : rows)
                indexes[i++] = getTable().getActualRowAt(row);

            // A running edit is stopped first, so JTable writes the editor's value while its row
            // still exists.
            if (getTable().isEditing())
                getTable().editingStopped(new ChangeEvent(this));
            getTable().clearSelection();

            // Sorting, then removing from the highest index down, keeps the lower indexes valid:
            // model rows 3 and 1 are removed as 3, then 1, whereas removing 1 first would shift
            // row 3 to 2.
            Arrays.sort(indexes);

            for (int index = indexes.length - 1; index >= 0; index--)
                {
                tableModel.removeRow(indexes[index]);
                // Removes the model row and the list entry at the same index, keeping row i equal
                // to list entry i.
                configurations.removeConfigAt(indexes[index]);
                }
            }
        // Runs even when nothing was selected, so buttons and the empty overlay are refreshed
        // either way.
        update();
        }

    /**
     * Updates the table
     */
    public void update()
        {
        updateButtonStates();
        refreshEmptyState();
        // The overlay shows exactly when there are no items.
        getOverlayPane().setOverlayVisible(getItemCount2() == 0);
        getTable().repaint();
        }


    @Override
    protected void updateButtonStates()
        {
        int selectedObjectsCount = getTable().getSelectedRowCount();
        if (getRemoveButton() != null)
            {
            // Button presence is checked because the base panel may not have created it.
            getRemoveButton().setEnabled(selectedObjectsCount != 0);
            }

        if (getAddButton() != null)
            {
            // Add needs at least one reconfigurable module and an unlocked partition set.
            getAddButton().setEnabled(!configurations.getModules().isEmpty() && !pageView.getProject().getPartitionSet().isLocked());
            }
        }

    @Override
    protected void onAdd2()
        {
        }

    @Override
    protected void onEdit2()
        {
        }

    /**
     * reloads configuration
     */
    public void reloadConfigs()
        {
        // Appends through reloadRows without clearing, then repaints.
        reloadRows();
        getTable().repaint();
        }


    /**
     * clears configuration
     */
    public void clearConfigs()
        {
        // Only the table rows are cleared; the configuration list itself is left unchanged.
        FilterableTable2 table = getTable();
        table.repaint();
        table.clearSelection();

        tableModel.clear();
        // The same, now empty, model is set on the table again after its rows are removed.
        table.setModel(tableModel);
        }

    /**
     * @return true if configurations is empty
     */
    public boolean isEmpty()
        {
        // Counts the rows the table shows, not the configuration list.
        return getTable().getRowCount() == 0;
        }

    /**
     * DefaultTableModel whose rows each store only their Configuration, while cell values come
     * from the configuration list by row index. It also turns on header styling with every header
     * cell centred.
     */
    private class ConfigurationTableModel extends DefaultTableModel implements HeaderStyleModel
        {

        public void setColumnModel(ColumnModel columnModel)
            {
            ConfigurationsTablePanel.this.columnModel = columnModel;
            }

        @Override
        public int getColumnCount()
            {
            // Column count comes from the shared column model, not from the one-element row
            // arrays.
            return ConfigurationsTablePanel.this.columnModel.getColumnCount();
            }

        @Override
        public String getColumnName(int column)
            {
            return ConfigurationsTablePanel.this.columnModel.getColumnName(column);
            }

        /**
         * Clears all data in the table
         */
        public void clear()
            {
            // Removes from last to first, so each removeRow leaves the lower indexes unchanged.
            for (int index = getRowCount() - 1; index >= 0 && getRowCount() > 0; index--)
                {
                removeRow(index);
                }
            }

        /**
         * @param row rows index
         * @param col column index
         * @return value in cell
         */
        @Override
        public Object getValueAt(int row, int col)
            {
            switch (col)
                {
                case 0:
                    // Column 0 yields the Configuration object; the column-0 renderer and editor
                    // turn it into its name.
                    return ConfigurationsTablePanel.this.configurations.getConfigurations().get(row);
                default:
                    Configuration conf = ConfigurationsTablePanel.this.configurations.getConfigurations().get(row);

                    // Example: column 3 reads getConfigValues(conf).get(2).getValue(); a value
                    // list shorter than the instance columns throws here.
                    ReconfigModule module = ConfigurationsTablePanel.this.configurations.getConfigValues(conf).get(col - ConfigurationsTablePanel.this.firstConfigColumn).getValue();
                    return module;
                }
            }

        /**
         * Sets value in cell of the table
         *
         * @param value value to be set
         * @param row   rows index
         * @param col   columns index
         */
        @Override
        public void setValueAt(Object value, int row, int col)
            {
            Configuration conf = ConfigurationsTablePanel.this.configurations.getConfigurations().get(row);
            // An index past the end of the list throws in get() before this null check is reached.
            if (conf == null)
                return;
            if (col == 0)
                {
                // Column 0 expects a String and other columns a ReconfigModule; any other type
                // throws ClassCastException.
                conf.setName((String) value);
                } else
                {
                conf.setModuleAt(col - ConfigurationsTablePanel.this.firstConfigColumn, (ReconfigModule) value);
                }
            }

        /**
         * Adds a new row to the table
         *
         * @param conf a new row
         */
        public void addConfiguration(Configuration conf)
            {
            // Only the Configuration is stored; every cell is computed in getValueAt.
            addRow(new Object[]
                    {conf});
            }

        @Override
        public boolean isHeaderStyleOn()
            {
            return true;
            }

        /**
         * @param row header row index
         * @param col header column index
         * @return {@link CellStyle} for header
         */
        @Override
        public CellStyle getHeaderStyleAt(int row, int col)
            {
            CellStyle style = new CellStyle();
            style.setHorizontalAlignment(SwingConstants.CENTER);
            return style;
            }
        }

    @Override
    protected JComponent createEmptyStateContent()
        {
        // hasAddAction returns true here. With Add enabled, the overlay offers the add icon and an
        // automatic-setup link; with Add disabled (no modules or a locked partition set), it shows
        // a hint instead.
        if (hasAddAction())
            {
            if (getAddButton().isEnabled())
                {
                JPanel panel = OverlayPanel.createEmptyPanel();
                panel.add(OverlayPanel.createTextLabel("Press the "));
                panel.add(OverlayPanel.createIconButtonPanel(Icons.ADD,
                        getAddActionName(), getAddDescription(), new ActionListener()
                            {
                            @Override
                            public void actionPerformed(ActionEvent e)
                                {
                                // The icon clicks the real Add button, so it goes through the same
                                // onAdd path.
                                getAddButton().doClick();
                                }
                            }));
                // The sentence uses the Add button's component name as its verb.
                panel.add(OverlayPanel.createTextLabel(" button to " + getAddButton().getName() + " configurations" + " or "));
                panel.add(OverlayPanel.createEnabledButton("automatically create configurations",
                        PAResource3.PRConfigurationsTablePanel_AUTOMATICALLY_CREATE_CONFIGURATIONS, false, new ActionListener()
                            {
                            @Override
                            public void actionPerformed(ActionEvent e)
                                {
                                // The setup runs as a non-cancelable, determinate, non-silent
                                // ProgressDialog task; when done, the overlay is hidden and the
                                // rows are appended to the table by reloadConfigs.
                                new ProgressDialog(new Task()
                                    {
                                    @Override
                                    public String getTitle()
                                        {
                                        return "Setting up Configurations";
                                        }

                                    @Override
                                    public String getDescription()
                                        {
                                        return "Setting up Configurations";
                                        }

                                    @Override
                                    public boolean isCancelable()
                                        {
                                        return false;
                                        }

                                    @Override
                                    public void run()
                                        {
                                        configurations.runConfigurationSetup();
                                        }

                                    @Override
                                    public void done(int code)
                                        {
                                        setOverlayVisible(false);
                                        reloadConfigs();
                                        }

                                    @Override
                                    public boolean isIndeterminate()
                                        {
                                        return false;
                                        }

                                    @Override
                                    public boolean isSilent()
                                        {
                                        return false;
                                        }
                                    }).start();
                                }
                            }));
                return panel;
                }
            else
                return OverlayPanel.createTextLabel("Reconfigurable modules must be added prior to setting up Configurations");
            }
        return OverlayPanel.createTextLabel("No content");
        }

    /**
     * OK/Cancel dialog that asks for a configuration name and, on submit, builds the configuration
     * and appends it to both the list and the table model.
     */
    private class AddConfigurationDialog extends StandardDialog2
        {
        private String initialName;

        /**
         * @param owner        parent component
         * @param title        title of the dialog
         * @param initialTitle initial content of the input field
         */
        public AddConfigurationDialog(Component owner, String title, String initialTitle)
            {
            super(owner, title, BaseDialog.OptionType.OK_CANCEL_OPTION);
            // Stored before init(), because init builds the body and createBodyComponent reads
            // initialName to prefill the field.
            this.initialName = initialTitle;
            init();
            }

        @Override
        protected Component createBodyComponent()
            {
            FormPanel panel = new FormPanel(true, new Insets(3, 3, 3, 3));
            panel.setOpaque(false);
            nameField = panel.addTextFieldWithLabel(0, 0, "Configuration:", initialName, PAResource3.PRConfigurationsTablePanel_CONFIGURATION, true, true);
            nameField.addKeyListener(new KeyListener()
                {
                @Override
                public void keyTyped(KeyEvent e)
                    {
                    }

                @Override
                public void keyPressed(KeyEvent e)
                    {
                    }

                @Override
                public void keyReleased(KeyEvent e)
                    {
                    // Checked on each key release, so OK follows the field's content; trimming
                    // happens only in submit, so whitespace-only text enables OK but adds nothing.
                    if (StringUtils2.isNotEmpty(nameField.getText()))
                        {
                        setOkEnabled(true);
                        } else
                        {
                        setOkEnabled(false);
                        }
                    }
                });

            // The body is at least 300 scaled pixels wide, or wider if the form needs it.
            int dialogWidth = ComponentUtils.scaleFloat(300);
            dialogWidth = Math.max(dialogWidth, (int) panel.getPreferredSize().getWidth());

            panel.setPreferredSize(new Dimension(dialogWidth,
                    panel.getPreferredSize().height));

            return panel;
            }

        private void setOkEnabled(boolean enabled)
            {
            getDefaultButton2().setEnabled(enabled);
            }

        @Override
        public void submit()
            {
            String configName = nameField.getText();
            // A null or blank name adds nothing, but super.submit still runs.
            configName = configName == null ? null : configName.trim();

            if (configName != null && configName.length() > 0)
                {
                Configuration config = new Configuration(configName, configurations);
                // instanceIndex counts across all instances of all defs in column order, so slot k
                // matches column k+1; A[a1,a2] and B[b1] fill slots 0 and 1 with A's active module
                // and slot 2 with B's.
                int instanceIndex = 0;
                for (PartitionDefItem partitionDef : configurations.getPartitionDefs())
                    {
                    for (int i = 0; i < configurations.getInstanceNames(partitionDef.getName()).size(); i++)
                        {
                        // Slots of defs without an active module are left unset.
                        if (partitionDef.getActiveModule() != null)
                            {
                            config.setModule(instanceIndex, partitionDef.getActiveModule());
                            }
                        instanceIndex++;
                        }
                    }
                // The list and the model are appended together to keep row i equal to list entry
                // i.
                configurations.addConfiguration(config);
                tableModel.addConfiguration(config);
                tableModel.fireTableDataChanged();
                }
            super.submit();
            }


        @Override
        protected String getTitleText()
            {
            return "Specify configuration name";
            }

        /**
         * Assigned in createBodyComponent; read by the key listener and by submit.
         */
        protected ResourceTextField nameField;
        }
    }
