package ui.data.labtools.chart;

import ui.data.labtools.lthwdatai;

/**
 * A sensor parameter whose value is a number in a unit.
 */
public class NumericParameter extends Parameter {
   public NumericParameter(long handle) {
      super(handle);
   }

   /** The unit of the value, as in "V" or the temperature symbols. */
   public String getUnit() {
      return lthwdatai.HWSysMonParam_getUnit(this.handle);
   }

   public boolean isCelsius() {
      return CELSIUS_SYMBOL.equals(getUnit());
   }

   public boolean isFahrenheit() {
      return FAHRENHEIT_SYMBOL.equals(getUnit());
   }

   /** True for a temperature, whose unit is one of the temperature symbols. */
   public boolean isTemperature() {
      String unit = getUnit();
      return CELSIUS_SYMBOL.equals(unit) || FAHRENHEIT_SYMBOL.equals(unit) || KELVIN_SYMBOL.equals(unit);
   }
}
