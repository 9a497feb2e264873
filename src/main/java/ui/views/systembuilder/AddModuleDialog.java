/*
 * Lets the user pick a design module or a reconfigurable partition to add to a block design view.
 * createBodyComponent builds the type combo, the module list and the hide check box, and caches
 * the qualifying partitions. refreshModuleList then rebuilds the list for the chosen type whenever
 * the combo or the check box fires. Entries that cannot be added are held in designModules or
 * defaultModules and are listed only when hiding is off, drawn gray with an explanatory tooltip.
 * updateOkEnabled and the double-click handler share one rule: a selection counts only if it is
 * not one of those entries.
 */
package ui.views.systembuilder;

import com.jidesoft.list.SortableListModel;
import com.jidesoft.list.StyledListCellRenderer;
import com.jidesoft.swing.StyleRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.common.filter.IndexSet;
import ui.data.design.DesignGraph;
import ui.data.design.DesignType;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.data.partition.PartitionCollector;
import ui.data.partition.PartitionDefinition;
import ui.data.partition.PartitionIterator;
import ui.data.partition.PartitionModule;
import ui.data.partition.PartitionUtils;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SelectableListPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterlist.FilterList;

/**
 * Dialog that lets the user select a module to add to the block design.
 */
public class AddModuleDialog extends StandardDialog2
{
    /**
     * Supplies the project, the design file and the entry icons; the body builder, the list
     * refresh, the tooltip and the renderer all read it.
     */
    private BlockDesignView designContext;

    private static final String ADD_MODULE_TITLE = "Add Module";
    ResourceComboBox moduleTypeCombo;
    ModuleListPanel moduleList;
    CheckBox hideIncompatibleBox;

    /**
     * Candidates this dialog treats as not addable. DesignGraph.findAllAddModules fills it, the
     * reconfigurability rule narrows it, and it is then used to gray entries, build tooltips and
     * block the OK button.
     */
    private ArrayList<Node2> designModules = new ArrayList<Node2>();
    /**
     * Partition definitions collected once while the body is built; they are listed whenever the
     * partition type is selected.
     */
    private ArrayList<PartitionDefinition> partitionModules = new ArrayList<PartitionDefinition>();
    /**
     * Partition entries handled like incompatible modules: listed only when hiding is off, drawn
     * gray and given a tooltip. While it is empty, the hide check box is disabled for the
     * partition type.
     */
    private ArrayList<PartitionDefinition> defaultModules = new ArrayList<PartitionDefinition>();

    /**
     * Instantiates a new add module dialog.
     *
     * @param parent the parent component for the dialog
     * @param context the block context view in which the module will be added.
     */
    public AddModuleDialog(Component parent, BlockDesignView context)
    {
        super(parent, ADD_MODULE_TITLE);

        // Assigned before initDialog because createBodyComponent and refreshModuleList both reach
        // the project and the design file through it.
        this.designContext = context;

        initDialog();
        // Fills the list once up front; after that, only the combo and check box listeners refresh
        // it.
        refreshModuleList();
        // Called directly because an empty list produces no selection event, so the selection
        // listener alone would leave the button state unset.
        updateOkEnabled();

    }

    @Override
    protected String getTitleText()
    {
        return "Select a module to add to the block design.";
    }


    @Override
    protected Component createBodyComponent()
    {
        JPanel panel = createContentPanel();

    // Module type selection
        IndexSet supportedModuleTypes = new IndexSet();
        // Fills the set with integer type codes, each mapped back to a DesignType below. The combo
        // lists them in that order, with the partition type appended last when its flag is on.
        DesignGraph.getBdSupportedModuleTypes(supportedModuleTypes);
        Collection<DesignType> types = new ArrayList<DesignType>();
        for (Integer i : supportedModuleTypes.getIndices())
        {
            types.add(DesignType.fromCode(i));
        }

        if (FeatureFlags.isPartitionDefEnabled())
        {
            types.add(DesignType.PARTITION_DEF);
        }


        FormPanel modPanel = createFormPanel();
        int ySpan = 0;
        modPanel.addLabel(0, ySpan, "Module type:");
        moduleTypeCombo = new ResourceComboBox(types.toArray(), Strings2.RSBAddModuleDialog_MODULE_TYPE);

        // Partitions are gathered only under these flags; otherwise partitionModules stays empty.
        if (FeatureFlags.isPartitionSupported() || FeatureFlags.isPartitionModeEnabled())
        {
            // Load list of partitions in the current project.
            PartitionCollector collector = new PartitionCollector();
            designContext.getProject().getPartitionRegistry().collect(collector);
            PartitionIterator partIter = collector.getIterator();
            while (partIter.hasNext())
            {
                PartitionDefinition partDef = partIter.next();
                PartitionModule partitionModule = partDef.getModule();
                if (partitionModule == null) continue;
                boolean showInlist = false;
                // Only the first reconfigurable file matters: non-reconfigurable files are
                // skipped, and the break ends the loop once one is found. The partition is then
                // listed only if PartitionUtils.findFile yields a default file that is also
                // reconfigurable. For example, files plain.v and rm.v, with rm.v reconfigurable
                // and a reconfigurable default, give showInlist true; a module with no
                // reconfigurable file is never listed.
                for (SrcFile pf : partitionModule.getFileSet().getFiles())
                {
                    //Only show the Reconfigurable block.
                    if (pf.getFileType().isReconfigurable())
                    {
                        //Make sure it has the default reconfigurable module;
                        SrcFile defaultPf = PartitionUtils.findFile(partitionModule, new TaskStatus(""), false);
                        if (defaultPf != null && defaultPf.getFileType().isReconfigurable())
                        {
                            showInlist = true;
                        }

                    }
                    else
                    {
                        //Only use the Reconfigurable Partition.
                        continue;
                    }
                    break;

                }
                if (showInlist)
                {
                    partitionModules.add(partDef);
                }
            }
            // The combo is placed in the form, and ySpan advanced, only under the partition flags;
            // without them the modules row takes row 0.
            modPanel.addComponentRow(1, ySpan++, moduleTypeCombo, false);

        }
        // Done before the action listener is attached, so this selection does not call
        // refreshModuleList while moduleList is still unbuilt.
        moduleTypeCombo.setSelectedIndex(0); // select the first entry

        moduleTypeCombo.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                refreshModuleList();
            }
        });

        TextPanel modulesPanel = createTitledPanel("Modules");
        modulesPanel.setBorder(null);
        // Created before hideIncompatibleBox, which is why the cell renderer checks that box for
        // null.
        moduleList = new ModuleListPanel(Strings2.RSBAddModuleDialog_MODULES);
        modulesPanel.add(moduleList);
        modPanel.addComponentRow(0, ySpan++, modulesPanel, true);

        Resource2 resource2 = Strings2.RSBAddModuleDialog_HIDE_INCOMPATIBLE_MODULES;
        hideIncompatibleBox = modPanel.addCheckBox(0,ySpan, "Hide incompatible modules", true, resource2 , true, true);
        // Toggling the box re-runs the refresh so that incompatible entries appear or disappear.
        hideIncompatibleBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                refreshModuleList();
            }
        });

        panel.add(modPanel,BorderLayout.CENTER);

        return panel;
    }

    protected void updateOkEnabled()
    {
        // OK is enabled only for a selected entry that is not in designModules; selecting a grayed
        // module from that set keeps the button disabled.
        boolean enableOK = moduleList.getLeadItem() != null && !designModules.contains(moduleList.getLeadItem());
        getPrimaryButton().setEnabled(enableOK);
    }

    /**
     * Refresh module list.
     */
    private void refreshModuleList()
    {
        DesignType selectedType = (DesignType)moduleTypeCombo.getSelectedItem();
        ArrayList<Node2> sourceFiles = new ArrayList<Node2>();
        // Both collections are reset before refilling, so entries from the previous type never
        // linger in the list or in the incompatible set.
        designModules.clear();
        moduleList.clear();
        // For the block design type only reconfigurable sources are listed, and for every other
        // type only non-reconfigurable ones. The test below therefore passes exactly when the
        // file's flag equals selectModuleFiles. Example: with BLOCK_DESIGN and sources A
        // (reconfigurable) and B (not), only A is added.
        boolean selectModuleFiles = selectedType.equals(DesignType.BLOCK_DESIGN);
        if (selectedType.equals(DesignType.PARTITION_DEF))
        {
            // refresh the Reconfigurable Partition List
            for(PartitionDefinition i : partitionModules)
            {
                // The partition type lists the cached definitions and skips the design graph
                // query.
                moduleList.addModule(i);
            }
            if (!hideIncompatibleBox.isSelected())
            {
                for(PartitionDefinition i : defaultModules)
                {
                    moduleList.addModule(i);
                }
            }
            // The check box can hide something only when defaultModules is non-empty, so it is
            // disabled otherwise.
            hideIncompatibleBox.setEnabled(defaultModules.size() > 0);
        }
        else
        {
            // Fills sourceFiles with the candidates that can be added and designModules with those
            // this dialog treats as incompatible, both for the selected type code.
            DesignGraph.findAllAddModules(designContext.findDesignFile(),
                    selectedType.getCode(), sourceFiles, designModules);

            for(Node2 i : sourceFiles)
            {
                boolean isReconfigurable = i.getSourceFile().getFileType().isReconfigurable();
                if ((selectModuleFiles && isReconfigurable) || (!selectModuleFiles && !isReconfigurable))
                {
                    moduleList.addModule(i);
                }
            }

            //Collect the reconfigurable modules in the candidate list
            ArrayList<Node2> reconfigurableModuleList = new ArrayList<Node2>();
            // Narrows designModules by the same reconfigurability rule as the list, so an
            // incompatible entry of the other kind neither grays an item nor blocks OK.
            for (Node2 i : designModules)
            {
                boolean isReconfigurable = i.getSourceFile().getFileType().isReconfigurable();
                if (isReconfigurable)
                {
                    reconfigurableModuleList.add(i);
                }
            }

            if (selectModuleFiles)
            {
                designModules.clear();
                //Keep the reconfigurable modules in candidate list
                designModules.addAll(reconfigurableModuleList);
            }
            else
            {
                //remove the reconfigurable modules
                designModules.removeAll(reconfigurableModuleList);
            }

            if (!hideIncompatibleBox.isSelected())
            {
                for(Node2 i : designModules)
                {
                    boolean isReconfigurable = i.getSourceFile().getFileType().isReconfigurable();
                    if ((selectModuleFiles && isReconfigurable) || (!selectModuleFiles && !isReconfigurable))
                    {
                        moduleList.addModule(i);
                    }
                }
            }
            // Enabled only while some incompatible entry exists to show or hide.
            hideIncompatibleBox.setEnabled(designModules.size() > 0);
        }
        // Selects row 0 of the sorted view. On an empty list JList ignores the index, leaving no
        // selection.
        moduleList.selectFirstModule();
    }

    /**
     * Gets the module selected by user
     * @return the SelectableObject or null if no selection has been made.
     */
    public SelectableObject getSelectedModule()
    {
        // Not filtered against designModules; the OK button and the double-click handler enforce
        // that rule instead.
        return moduleList.getLeadItem();
    }

    /**
     * Custom selectable list panel
     * List only allows single selection. Selection events are handled by
     * AddModuleDialog. List renderer is also overriden by AddModuleDialog.
     */

    private class ModuleListPanel extends SelectableListPanel
    {
        /**
         * Null until doRemove creates it. The JList sees it only through a sorting wrapper.
         */
        private DefaultListModel items;

        /**
         * Instantiates a new module list panel.
         *
         * @param resource the list resource
         */
        public ModuleListPanel(Resource2 resource)
        {
            super(resource);
            applyRemoval(null);
        }

        @Override
        public SelectableObject getItemAt(int index)
        {
            return (SelectableObject)items.get(index);
        }

        @Override
        protected FilterList createList()
        {
            list = new FilterList(Strings2.RSBAddModuleDialog_MODULE_LIST)
            {
                @Override
                protected String getCellTooltipText(MouseEvent event)
                {
                    // locationToIndex returns -1 only for an empty list, which gets no tooltip;
                    // otherwise the row nearest the pointer is used.
                    int index = list.locationToIndex(event.getPoint());
                    if (index < 0)
                    {
                        return null;
                    }
                    // Read through the view's model so that the row matches what is drawn.
                    Object htmlValue = list.getModel().getElementAt(index);

                    if (htmlValue != null && htmlValue instanceof SelectableObject)
                    {
                        SelectableObject item = (SelectableObject)htmlValue;
                        // Only incompatible modules get a tooltip. canAddModule is run again for
                        // the current type to obtain the reason text.
                        if(item instanceof Node2 && designModules.contains(item))
                        {
                            StringBuilder errMsg = new StringBuilder();
                            Node2 df = (Node2) item;
                            DesignGraph.canAddModule(designContext.findDesignFile(), ((DesignType)moduleTypeCombo.getSelectedItem()).getCode(), df, errMsg);
                            // An empty message means no reason was reported, so no tooltip is
                            // shown.
                            if (errMsg.length() > 0)
                            {
                                // Prefixes the reason with the same label the renderer draws. For
                                // example, module core from file core.v with reason R gives "core
                                // (core.v) : R".
                                errMsg.insert(0, df.getModuleName() + " (" + df.getSourceFile().getName() + ") : ");
                                return errMsg.toString();
                            }

                        }
                        else if(item instanceof PartitionDefinition && defaultModules.contains(item))
                        {
                            return item.toString() + " : Default Reconfigurable Module is not a block design.";
                        }
                    }
                    return null;
                }
            };
            return list;
        }

        @Override
        protected void doRemove(Iterator iter)
        {
            // Rebuilds the model from scratch: a fresh, empty DefaultListModel wrapped by a
            // SortableListModel that always sorts with the shared string comparator.
            items = new DefaultListModel();
            SortableListModel model = new SortableListModel(items);
            model.setComparator(StringUtils2.getComparator()); //set alphabetical comparator
            model.setAlwaysUseComparators(true);
            model.setSortOrder(1); // ascending
            setModel(model);

            // Single selection makes the lead item the only choice that OK and double-click act
            // on.
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Keeps the OK button in step with every selection change.
            list.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                @Override
                public void valueChanged(ListSelectionEvent event)
                {
                    updateOkEnabled();
                }
            });

            list.setCellRenderer(new StyledListCellRenderer()
            {
                @Override
                public Component getListCellRendererComponent(JList list, Object value,
                        int index, boolean isSelected, boolean cellHasFocus)
                {
                    // Build standard display first, then customize.
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                    // Every entry gets its icon from the design view; Node2 entries also have
                    // their text replaced below.
                    setIcon(designContext.getIcon((SelectableObject)value, false));
                    // Display module name (file name) instead of the file name.
                    if(value instanceof Node2)
                    {
                        Node2 df = (Node2)value;
                        setText(df.getModuleName() + " (" + df.getSourceFile().getName() + ")");
                    }
                    // Grays the parenthesized file name.
                    ComponentUtils.addGrayParenStyle(this);

                    // Make text gray if design isn't compatible.
                    if(hideIncompatibleBox != null && !hideIncompatibleBox.isSelected() &&
                            (designModules.contains((SelectableObject)value) ||
                                    defaultModules.contains((SelectableObject)value)))
                    {
                        String itemText = getText();
                        addStyleRange(new StyleRange(0, itemText.length(), Font.PLAIN, Color.GRAY));
                    }
                    else
                    {
                        ComponentUtils.addGrayParenStyle(this);
                    }
                    return this;
                }
            });
            list.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent event)
                {
                    // Double-click is shortcut for closing the dialog.
                    if (ComponentUtils.isDoubleLeftClick(event) && getSelectedModule() != null && !designModules.contains(moduleList.getLeadItem()))
                    {

                        submit();
                    }
                }
            });

            // The new model is still empty at this point, so this leaves nothing selected.
            selectFirstModule();
            setSearchShown(true);
        }

        @Override
        protected void autoSelectItem(SelectableObject obj)
        {
            // Do nothing.
        }

        @Override
        protected void buildPopupMenu(JPopupMenu menu)
        {
            // Do nothing.
        }

        @Override
        public Icon getItemIcon(SelectableObject item)
        {
            return designContext.getIcon(item, false);
        }

        @Override
        public boolean isItemHighlighted(SelectableObject item)
        {
            return containsItem(item);
        }

        @Override
        public Integer getItemIndex(SelectableObject item)
        {
            return rowOf(item);
        }

        /** All objects of the list model, in model order. */
        @Override
        public ArrayList<SelectableObject> getItems()
        {
            ArrayList<SelectableObject> all = new ArrayList<SelectableObject>();
            for (int row = 0; row < getItemCount(); row++)
            {
                all.add(getItemAt(row));
            }
            return all;
        }

        public void addModule(SelectableObject item)
        {
            if(item != null)
            {
                // Null entries are silently dropped.
                items.addElement(item);
            }
        }

        public void clear()
        {
            items.clear();
        }

        private void selectFirstModule()
        {
            list.setSelectedIndex(0);
        }
    }
}
