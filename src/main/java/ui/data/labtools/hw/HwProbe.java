package ui.data.labtools.hw;

import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.labtools.flow.Flow;

/**
 * A probe of a core on the hardware whose value is written in a radix of its own.
 */
public class HwProbe extends Flow {
   public HwProbe(long handle) {
      super(handle);
   }

   /** The value of one of the probe's parameters; empty when it has none. */
   protected String getParamValue(String name) {
      CommonOptionSet params = getParamSet();
      CommonOption option = params.getOption(name);
      return option != null ? params.getOptionValue(option) : "";
   }

   /** The radix the probe's value is written in, as its radix property holds it ("HEX", ...). */
   public String getRadixFormat() {
      return getParamValue(isVioInput() ? "INPUT_VALUE_RADIX" : "OUTPUT_VALUE_RADIX");
   }
}
