/*
 * Checks that a preset choice widget, after it is rebuilt from its model, selects the parameter's
 * stored value in its combo box. The model is a chain of anonymous overrides (customizer,
 * component, user parameter) that always ends at one engine-store parameter handle with two
 * choices. The widget is built, updated and read on the Swing event thread, and the selected key
 * is carried back for the assertion.
 */
package ui.data.coregen.a.a.preset;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.customizerjni.HACGCComponent;
import ui.customizerjni.HACGCCustomizer;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCParameter.HACGCParamRange;
import ui.customizerjni.HACGCUserParameter;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.coregen.editors.PairItem;
import ui.utils.lnf.LookAndFeelSettings;

/** The RX comma preset choice of a transceiver customization. */
class PresetChoiceWidgetTest {

    @Test
    void rebuiltComboShowsTheStoredPreset() throws Exception {
        // The stored parameter has a discrete range type, a valid state and K28_5 as its current
        // value, which is what the combo should show.
        long param = EngineStore.create("HACGCUserParameter");
        EngineStore.set(param, "RangeType", HACGCParamRange.DISCRETE.swigValue());
        EngineStore.set(param, "ValidState", true);
        EngineStore.set(param, "CurrentValue", "K28_5");
        HACGCJModel model = new HACGCJModel(EngineStore.create("HACGCCustomizer"), 0) {
            @Override
            public HACGCCustomizer getCustomizer() {
                return new HACGCCustomizer(0, false) {
                    @Override
                    public HACGCComponent getComponent() {
                        return new HACGCComponent(0, false) {
                            @Override
                            public HACGCUserParameter getUserParam(String name) {
                                // getUserParam ignores the name it is given, so whatever parameter
                                // name the widget asks for, it gets this one handle.
                                return new HACGCUserParameter(param, false) {
                                    @Override
                                    public void getChoicesList(HACGCVectorPairStrStr choices) {
                                        // Each pair uses the same string as key and label, NONE
                                        // first and K28_5 second, so a combo that stayed on its
                                        // first item would show NONE and fail the test.
                                        for (String key : new String[] {"NONE", "K28_5"}) {
                                            HACGCPairStrStr pair = new HACGCPairStrStr();
                                            pair.setFirst(key);
                                            pair.setSecond(key);
                                            choices.push_back(pair);
                                        }
                                    }
                                };
                            }
                        };
                    }
                };
            }
        };
        // A one-element array carries the result out of the lambda, which can only capture
        // effectively final locals.
        String[] shown = new String[1];
        // invokeAndWait runs the Swing work on the event thread and blocks until it finishes, so
        // shown[0] is set before the assertion reads it.
        SwingUtilities.invokeAndWait(() -> {
            // The look the program installs at start, as its own start does.
            LookAndFeelSettings.install(null);
            PresetChoiceWidget widget = new PresetChoiceWidget(model, null);
            // update is called after construction, so the selection is checked after the combo has
            // been rebuilt from the model.
            widget.update(model);
            // The combo box is taken to be the widget's second child; the cast fails if that
            // layout changes.
            JComboBox<?> combo = (JComboBox<?>) widget.getComponent(1);
            shown[0] = ((PairItem) combo.getSelectedItem()).getPair().getFirst();
        });
        assertEquals("K28_5", shown[0]);
    }
}
