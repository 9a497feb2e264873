/*
 * Combo box for choosing a DelayType among MIN, MAX and MIN_MAX. Its items are held as wrapped
 * items but read and written as bare DelayType values. The constructor sets the three items and
 * the first selection. setMinMaxEnabled later switches the MIN_MAX choice on or off, and moves the
 * selection off it when it is switched off. getSelectedItem is overridden to return the unwrapped
 * DelayType, so getDelayMode reads the raw wrapper through super to avoid calling itself back.
 */
package ui.views.timer.settings;

import ui.dlg.timing.DelayType;
import ui.resources.PaResource;
import ui.utils.swing.combo.ResourceComboBox;

public class DelayTypeCombo extends ResourceComboBox {
    /**
     * Kept so setMinMaxEnabled can reach the MIN_MAX entry later without searching the item list.
     */
    private ResourceComboBox.ItemWrapper minMaxItem;

    private static final String COMBO_NAME = "delayTypeCombo";
    private static final String COMBO_KEY = "delayTypeCombo";

    public DelayTypeCombo(boolean enableMinMax) {
        super(COMBO_KEY, PaResource.DelayTypeComboBox_DELAYTYPECOMBO);
        this.addItem(new ResourceComboBox.ItemWrapper(DelayType.MIN));
        ResourceComboBox.ItemWrapper item = new ResourceComboBox.ItemWrapper(DelayType.MAX);
        this.addItem(item);
        this.minMaxItem = new ResourceComboBox.ItemWrapper(DelayType.MIN_MAX, enableMinMax);
        this.addItem(this.minMaxItem);
        // Initial choice is MIN_MAX when it is offered, otherwise MAX; MIN is never preselected.
        this.setSelectedItem(enableMinMax ? this.minMaxItem : item);
    }

    public void setMinMaxEnabled(boolean enabled) {
        if (enabled) {
            // Enabling keeps any existing choice; it selects MIN_MAX only when nothing is
            // selected.
            if (this.getDelayMode() == null) {
                this.setSelectedItem(this.minMaxItem);
            }
        } else {
            DelayType mode = this.getDelayMode();
            // Disabling moves a MIN_MAX or empty choice to MAX before the item is switched off, so
            // the disabled entry does not stay selected; a choice of MIN is left alone.
            if (mode == null || mode == DelayType.MIN_MAX) {
                this.setSelectedItem(DelayType.MAX);
            }
        }

        this.minMaxItem.setEnabled(enabled);
    }

    public DelayType getDelayMode() {
        Object o = super.getSelectedItem();
        if (o != null) {
            // The cast holds because setSelectedItem only ever passes wrappers to the superclass.
            ResourceComboBox.ItemWrapper wrapper = (ResourceComboBox.ItemWrapper) o;
            Object value = wrapper.getObject();

            return (DelayType) value;
        }

        return null;
    }

    // Accepts either a wrapped item or a bare DelayType, which is matched against the wrapped items
    @Override
    public void setSelectedItem(Object o) {
        ItemWrapper wrapper = null;

        if (o instanceof ItemWrapper) {
            wrapper = (ItemWrapper) o;
        } else if (o instanceof DelayType) {
            DelayType mode = (DelayType) o;

            int count = this.getItemCount();
            // Takes the first item whose wrapped value is the same enum constant.
            for (int i = 0; i < count; i++) {
                Object item = this.getItemAt(i);
                ResourceComboBox.ItemWrapper itemWrapper = (ResourceComboBox.ItemWrapper) item;
                DelayType itemMode = (DelayType) itemWrapper.getObject();

                if (mode == itemMode) {
                    wrapper = itemWrapper;
                    break;
                }
            }
        }

        // A null argument, an unmatched DelayType or any other type of argument leaves the current
        // selection as it was.
        if (wrapper != null) {
            super.setSelectedItem(wrapper);
        }
    }

    @Override
    public Object getSelectedItem() {
        // Returns the DelayType or null, so callers cast the result to DelayType rather than to
        // the wrapper.
        return this.getDelayMode();
    }
}
