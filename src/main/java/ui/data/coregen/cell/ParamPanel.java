/*
 * Serves as a base panel that binds Swing widgets to named customizer parameters. Subclasses
 * override buildComponents to obtain widgets through getOrCreateComponent, which caches them in
 * componentMap, and lay them out with addRow. refreshValues copies each parameter's enabled flag,
 * choices and value from the model into its cached widget, and the widgets write user changes back
 * with setParamValue. The constructor calls buildComponents before refreshValues, because
 * refreshValues only visits widgets already in componentMap.
 */
package ui.data.coregen.cell;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCUserParameter;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.data.coregen.editors.PairItem;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.utils.StringUtils2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;

/**
 * Model updates arrive through update, which reruns refreshValues over every cached widget.
 */
public class ParamPanel extends CustomWidgetBase {

    /**
     * Customizer model read by refreshValues and written by the widget listeners; those paths do
     * nothing while it is null.
     */
    public HACGCJModel model = null;
    protected HashMap<String, JComponent> componentMap = new HashMap<>();

    public ParamPanel(HACGCJModel cm) {
        super(cm, null);
        model = cm;
        this.setLayout(new BorderLayout());
        this.buildComponents();
        this.refreshValues();
    }

    protected void buildComponents() {

    }

    /**
     * Places a label and a component. A label normally takes the given row and pushes the
     * component to the next one, so row 3 gives a label at 3 and the component at 4. A checkbox
     * instead shows the label as its own text and stays on row 3.
     */
    protected static void addRow(FormPanel panel, int row, int col, String label, JComponent component,
                                 boolean allowGrow) {

        // conditionally add the label
        if (label != null) {
            // Special case: if a checkbox, just put the label in the checkbox
            if (component instanceof JCheckBox) {
                JCheckBox chkbx = (JCheckBox) component;
                chkbx.setText(label);
            } else {
                panel.addLabel(row++, col, label, allowGrow);
            }
        }
        panel.addComponentRow(row, col, component, allowGrow);

    }

    /**
     * Passes allowGrow through with wrapping off; the scroll pane border is removed only when
     * allowGrow is true.
     */
    protected StatisticsTablePanel createBorderlessPanel(boolean allowGrow) {
        return createPanel(allowGrow, false);
    }

    // a wrapper around StatisticsTablePanel that optionally removes the scroll pane border
    protected StatisticsTablePanel createPanel(boolean allowGrow, boolean wrappingEnabled) {
        StatisticsTablePanel scrollingTablePanel = new StatisticsTablePanel(wrappingEnabled);

        if (allowGrow) {
            scrollingTablePanel.getScrollPane().setBorder(BorderFactory.createEmptyBorder());
        }

        return scrollingTablePanel;
    }

    // returns the cached component for the parameter, creating and caching one of the given type if missing
    protected JComponent getOrCreateComponent(String requiredKey, String type) {
        // An unknown type leaves this JLabel showing the key, and the label is cached like any
        // other widget.
        JComponent comp = new JLabel(requiredKey);
        // A key already cached returns the first widget made for it, whatever type is asked for
        // now.
        if (componentMap.containsKey(requiredKey)) {
            comp = componentMap.get(requiredKey);
        } else {
            switch (type) {
                case "checkbox":
                    comp = new CheckBoxParam(requiredKey);
                    break;
                case "combobox":
                    comp = new ComboBoxParam(requiredKey);
                    break;
                default:
                    break;
            }
            componentMap.put(requiredKey, comp);
        }
        return comp;
    }

    @Override
    public void update(HACGCJModel cm) {
        refreshValues();
    }

    /**
     * For each cached widget, sets its enabled flag from the user parameter when one exists, then
     * loads its value.
     */
    protected void refreshValues() {
        if (model != null) {
            for (Map.Entry<String, JComponent> key : componentMap.entrySet()) {
                String paramName = key.getKey();
                JComponent comp = key.getValue();
                String paramValue = model.getParamValue(paramName);
                HACGCUserParameter UserParam = this.getUserParam(paramName);
                if (UserParam != null) {
                    comp.setEnabled(UserParam.getEnabled());
                }

                // assign values here
                if (comp instanceof ComboBoxParam) {
                    // update combo box content here
                    ((ComboBoxParam) comp).removeActionListener((ComboBoxParam) comp);
                    ((JComboBox) comp).removeAllItems();
                    // Listener removal above keeps the repopulating and reselecting from firing
                    // actionPerformed, which would write values back to the model; the listener is
                    // re-added once the combo is rebuilt.
                    List<PairItem> items = this.getChoices(UserParam);
                    for (PairItem item : items) {
                        ((JComboBox) comp).addItem(item);
                        // Matches the stored value against each choice's first element, ignoring
                        // case; if several match, the last one stays selected.
                        if (item.getPair().getFirst().equalsIgnoreCase(paramValue)) {
                            ((JComboBox) comp).setSelectedItem(item);
                        }
                    }
                    ((ComboBoxParam) comp).addActionListener((ComboBoxParam) comp);
                } else if (comp instanceof JCheckBox) {
                    // update check box state here
                    boolean selected = (Boolean.parseBoolean(paramValue) || (paramValue.equals("1")));
                    ((JCheckBox) comp).setSelected(selected);
                }

            }
        }
    }

    /**
     * Returns an empty list for a null parameter and skips choices whose first element is empty.
     */
    protected List<PairItem> getChoices(HACGCUserParameter UserParam) {
        List<PairItem> comboItems = new ArrayList<>();
        HACGCVectorPairStrStr choices = new HACGCVectorPairStrStr();
        if (UserParam != null) {
            UserParam.getChoicesList(choices);
            HACGCVectorPairStrStrItr it_choices = choices.createIter();
            while (it_choices.hasNext()) {
                HACGCPairStrStr choice = it_choices.next();
                if (StringUtils2.isNonEmpty(choice.getFirst())) {
                    // copy the pair into a new object
                    HACGCPairStrStr newChoice = new HACGCPairStrStr();
                    newChoice.setSecond(choice.getSecond());
                    newChoice.setFirst(choice.getFirst());
                    comboItems.add(new PairItem(newChoice));
                }
            }
        }
        return comboItems;
    }

    /**
     * May return null when the component has no such parameter; callers check for that.
     */
    protected HACGCUserParameter getUserParam(String paramName) {
        HACGCUserParameter param = model.getCustomizer().getComponent().getUserParam(paramName);
        return param;
    }

    /**
     * Check box that writes its state to the named parameter.
     */
    private class CheckBoxParam extends CheckBox implements ActionListener {

        private String name;

        public CheckBoxParam(String name) {
            super(null);
            this.name = name;
            addActionListener(this);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (ParamPanel.this.model != null) {
                // Always writes "true" or "false", although refreshValues also treats "1" as
                // checked.
                ParamPanel.this.model.setParamValue(this.name, Boolean.toString(this.isSelected()));
            }
        }

    }

    /**
     * Combo box that writes the selected choice to the named parameter.
     */
    private class ComboBoxParam extends ResourceComboBox implements ActionListener {
        private String name;

        /**
         * Items are added before the listener is registered, so filling the list does not write to
         * the model.
         */
        public ComboBoxParam(String name) {
            super(null);
            this.name = name;
            HACGCUserParameter UserParam = ParamPanel.this.getUserParam(this.name);
            List<PairItem> comboItems = ParamPanel.this.getChoices(UserParam);
            for (PairItem item : comboItems) {
                this.addItem(item);
            }
            addActionListener(this);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (ParamPanel.this.model != null) {
                ParamPanel.this.model.setParamValue(this.name, this.getSelectedText());
            }
        }

        /**
         * Returns the choice's first element, the value that the model and refreshValues compare
         * against, rather than its display text.
         */
        @Override
        public String getSelectedText() {
            if (getSelectedItem() instanceof PairItem) {
                return ((PairItem) getSelectedItem()).getPair().getFirst();
            }
            return super.getSelectedText();
        }
    }

}
