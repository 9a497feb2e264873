/*
 * Builds a form of checkboxes, one for each site grid type enabled in a bit mask, and reads the
 * user's choice back as masks in which bit i stands for the grid type at bit offset i. The setters
 * must run before buildPanel, which reads the enabled, checked and locked masks, the slice and
 * custom option settings and the block details. The optional slice, custom and "Site Types" radio
 * buttons share one group, and selecting slice or custom disables the checkboxes and the select
 * buttons. After buildPanel, countSelected, getSelectedBits, getDisabledBits, setAllEnabled and
 * bindOkButton walk the same checkbox list, which holds null at each position whose bit was not
 * enabled.
 */
package ui.dlg.instterm;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ui.data.FloorplanSession;
import ui.data.device.archi;
import ui.data.pblockops.PblockOpts;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.wrap.ScrollPane;

/**
* Class for panel for selecting grid lines.
* 
*/
public class GridSelectionPanel {

    public final static int GRID_SLICE = archi.get_SiteGridType_GRID_SLICE();

    /**
     * Indexed by bit position: entry i belongs to bit i, with null where that bit was not enabled,
     * so walking the list while shifting a bit stays aligned.
     */
    private ArrayList<CheckBox> checkBoxes;
    private ResourceRadioButton sliceOption;
    private boolean showDetails = false;
    private boolean hasSliceOption = false;
    private String sliceLabel;
    private Resource2 sliceIcon;
    private ResourceRadioButton customOption;
    private boolean hasCustomOption;
    private String customTooltip;
    /**
     * The -1 defaults set all 64 bits, so until a setter runs, every grid type is enabled, checked
     * and locked.
     */
    private long enabledBits = -1;
    private long checkedBits = -1;
    private long lockedBits = -1;
    private FloorplanSession grid = null;
    private PblockOpts blockOps;

    private ResourceJButton selectAllButton;

    private ResourceJButton selectNoneButton;

    public long getEnabledBits() {
        return enabledBits;
    }

    public void setEnabledBits(long enabledBits) {
        this.enabledBits = enabledBits;
    }

    public void setCheckedBits(long checkedBits) {
        this.checkedBits = checkedBits;
    }

    public void setLockedBits(long lockedBits) {
        this.lockedBits = lockedBits;
    }

    public void configureBlocks(FloorplanSession grid, PblockOpts blockOps) {
        this.grid = grid;
        this.blockOps = blockOps;
        // showDetails makes buildPanel call blockOps for each type's info text, so blockOps must
        // not be null here.
        showDetails = true;
    }

    public void setOptionLabel(String label, Resource2 icon) {
        hasSliceOption = true;
        sliceLabel = label;
        sliceIcon = icon;
    }

    public void setOptionTooltip(String tip) {
        hasCustomOption = true;
        customTooltip = tip;
    }

    public void setGrid(FloorplanSession grid) {
        this.grid = grid;
    }

    /** Builds the grid selection panel, optionally wrapped in a scroll pane
    * with "select all" and "select none" buttons.
    */
    public TextPanel buildPanel(String title, boolean scrolled)
    {
        TitledBorder2 titleBorder = new TitledBorder2(title);
        TextPanel panelContainer;
        FormPanel panelBuilder;
        JScrollPane scrollPane;

        TextPanel panel = null;
        panelContainer = new TextPanel(new BorderLayout());
        panelBuilder = new FormPanel();

        if (scrolled)
        {
            scrollPane = new ScrollPane(panelBuilder);
            scrollPane.getViewport().setOpaque(false);
            panelContainer.add(scrollPane, BorderLayout.CENTER);
            // Only the scrolled layout creates the Select All and Select None buttons; otherwise
            // they stay null, which the null checks below allow for.
            panelContainer.add(createSelectAllPanel(), BorderLayout.SOUTH);
            panelContainer.setPreferredSize(ComponentUtils.scaledDimension(
                    200, 180));
            panelContainer.setBorder(titleBorder);
        }
        else
        {
            panelBuilder.setBorder(titleBorder);
        }

        checkBoxes = new ArrayList<CheckBox>();

        long bit;
        long curBits;
        long curLockedBit;
        int i;
        int row;
        String str;
        int gridId;
        CheckBox checkBox;
        ButtonGroup optionGroup;
        ActionListener optionListener;

        bit = 0x01;
        curBits = 0;
        row = 0;
        optionGroup = new ButtonGroup();
        // Checkboxes and select buttons are enabled only when neither slice nor custom is
        // selected, for example when "Site Types" is chosen or no option buttons exist.
        optionListener = new ActionListener()
        {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            boolean enabled;

            enabled = (((sliceOption == null) || (!sliceOption.isSelected())) &&
                ((customOption == null) || (!customOption.isSelected())));

            if (selectAllButton != null)
            {
               selectAllButton.setEnabled(enabled);
            }
            if (selectNoneButton != null)
            {
               selectNoneButton.setEnabled(enabled);
            }

            setAllEnabled(enabled);
        }

        };

        customOption = null;

        if (hasCustomOption)
        {
            // The custom option, when present, is created selected.
            customOption = panelBuilder.addRadioButton(0, row, customTooltip,
                null, optionGroup, true, hasCustomOption, true);
            panelBuilder.addEmptyRow(1, row);
            row++;
        customOption.addActionListener(optionListener);
        }

        sliceOption = null;

        if (hasSliceOption)
        {
            // Slice starts selected only when there is no custom option, so with both present the
            // custom option wins and the checkboxes start disabled.
            sliceOption = panelBuilder.addRadioButton(0, row, sliceLabel, null,
                optionGroup, true, !hasCustomOption, true);
            panelBuilder.addEmptyRow(1, row);
            row++;
            sliceOption.addActionListener(optionListener);

            ResourceRadioButton siteTypeOption =
                panelBuilder.addRadioButton(0, row, "Site Types", PAResource.GridSelectionPanel_SITE_TYPES,
                optionGroup, true, false, true);
            panelBuilder.addEmptyRow(1, row);
            row++;
            siteTypeOption.addActionListener(optionListener);

            if (selectAllButton != null)
            {
               selectAllButton.setEnabled(false);
            }
            if (selectNoneButton != null)
            {
               selectNoneButton.setEnabled(false);
            }
        }


        // For example, enabledBits 0b101 with three types gives checkboxes for types 0 and 2 and
        // null at index 1; after 64 shifts bit becomes 0, so any type past the 64th gets only a
        // null entry.
        int count = grid.getSiteGridTypeCount();
        for (i = 0; i < count; i++)
        {
            if ((enabledBits & bit) != 0)
            {
                curBits |= bit;
                gridId = grid.getSiteGridTypeForBitOffset(i);
                if (showDetails)
                {
                    str = grid.getSiteGridTypeNameForBitOffset(i) + " (" +
                       blockOps.getGridTypeInfo(grid, gridId) + ")";
                }
                else
                {
                    str = grid.getSiteGridTypeNameForBitOffset(i);
                }
                // The lock test result goes to addCheckBox, and setAllEnabled later skips locked
                // bits, so option changes never toggle them.
                curLockedBit = (lockedBits & bit);
                panelBuilder.addComponentRow(0, row, new JLabel("    "), false);
                // A box starts checked when its bit is set in checkedBits.
                checkBox = panelBuilder.addCheckBox(1, row, str,
                          (((checkedBits & bit) == bit) ? true : false),
                          null, (curLockedBit == bit) ? true : false , true);
                checkBoxes.add(checkBox);
                row++;
            }
            else
            {
                // Add dummy to keep bits aligned
                checkBoxes.add(null);
            }
            bit <<= 1;
        }

        if (hasSliceOption || hasCustomOption)
        {
            // Runs the option listener once with a null event to apply the initial enabled state;
            // it must come after the loop because setAllEnabled walks the checkbox list.
            optionListener.actionPerformed(null);
        }

        panel = scrolled ? panelContainer : panelBuilder;

        return panel;

    }

    private JPanel createSelectAllPanel()
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        selectAllButton = new ResourceJButton("Select All", PAResource.GridSelectionPanel_SELECT_ALL);
        selectNoneButton = new ResourceJButton("Select None", PAResource.GridSelectionPanel_SELECT_NONE);
        panel.add(selectAllButton);
        panel.add(selectNoneButton);

        selectAllButton.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                // The list is read at click time, so the buttons act on whatever checkboxes
                // buildPanel produced and skip the null placeholders.
                for (CheckBox curCheckBox : checkBoxes)
                {
                    if (curCheckBox != null)
                    {
                        curCheckBox.setSelected(true);
                    }
                }
            }
        });

        selectNoneButton.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                for (CheckBox curCheckBox : checkBoxes)
                {
                    if (curCheckBox != null)
                    {
                        curCheckBox.setSelected(false);
                    }
                }
            }
        });

        return(panel);
    }

    // To enable/disable ok button based on grid selection
    public void bindOkButton(final JButton okButton)
    {
        // The grid selector (checkboxes) controls the state of the
        // ok button.
        // When one or more grid types are selected, enable the ok button
        // otherwise disable it

        ActionListener checkboxListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                // OK stays enabled only while at least one checkbox is checked, and the count is
                // redone on each click.
                okButton.setEnabled((countSelected() != 0));
            }
        } ;

        // Must run after buildPanel, because checkBoxes is null before it and this loop would
        // throw NullPointerException.
        for (CheckBox curCheckBox : checkBoxes)
        {
            if (curCheckBox != null)
            {
                curCheckBox.addActionListener(checkboxListener);
            }
        }
    }

    public void setAllEnabled(boolean enabled)
    {
        long bit = 1;

        for (CheckBox curCheckBox : checkBoxes)
        {
            // Locked bits keep their enabled state; with lockedBits 0b10 the second box is never
            // changed here.
            if ((curCheckBox != null) &&
                ((lockedBits & bit) == 0))
            {
                curCheckBox.setEnabled(enabled);
            }
            bit <<= 1;
        }
    }

    public int countSelected()
    {
        int selectedCount;

        selectedCount = 0;

        for (CheckBox curCheckBox : checkBoxes)
        {
            if ((curCheckBox != null) && (curCheckBox.isChecked()))
            {
                selectedCount++;
            }
        }

        return(selectedCount);
    }

    public boolean isSliceSelected()
    {
        return((sliceOption != null) && (sliceOption.isSelected()));
    }

    public boolean isCustomSelected()
    {
        return((customOption != null) && (customOption.isSelected()));
    }

    /**
     * Rebuilds a mask from the checked boxes; checked boxes at indices 0 and 2 give 0b101.
     */
    public long getSelectedBits()
    {
        long bits;
        long bit;

        bits = 0;
        bit = 0x01;

        for (CheckBox curCheckBox : checkBoxes)
        {
            if ((curCheckBox != null) && (curCheckBox.isChecked()))
            {
                bits |= bit;
            }
            bit <<= 1;
        }

        return(bits);
    }
    
    /**
     * Sets the bit of each box that is enabled and not selected; a checked box, a disabled box or
     * a null placeholder adds nothing.
     */
    public long getDisabledBits()
    {
        long bits;
        long bit;

        bits = 0;
        bit = 0x01;

        for (CheckBox curCheckBox : checkBoxes)
        {
            if ((curCheckBox != null) && (curCheckBox.isEnabled() && !curCheckBox.isSelected()))
            {
                bits |= bit;
            }
            bit <<= 1;
        }

        return(bits);
    }
}
