/*
 * Static helpers that mark the scan-rate menu entry matching a device's rate, or fill a trailing
 * Other entry with the custom rate, plus temperature conversions between Fahrenheit, Celsius and
 * Kelvin.
 */
package ui.views.listitems;

import ui.data.labtools.chart.Device;
import ui.menu.ResourceMenu;
import ui.menu.ResourceRadioMenuItem;
import ui.views.commands.actions.sysmon.SetJtagScanRateAction.JtagScanRate;

public class UnitUtils {

	public static void applyDelayOption(Device device, ResourceMenu menu) {
		// Expects the menu items to follow JtagScanRate.values() order, with the Other radio item
		// last.
		ResourceRadioMenuItem item = (ResourceRadioMenuItem) menu.getItem(menu.getItemCount() - 1);
		// Get the current rate in ms
		int i = 0;
		int scanReadInterval = device.getScanRateMs();
		// Loop through all the available scan rates and select the matching one
		for(JtagScanRate rate: JtagScanRate.values()) {
			if (scanReadInterval == rate.getIntervalMs()) {
				menu.getItem(i).setSelected(true);
				item.setText("Other");
				item.setVisible(false);
				return;
			}
			i++;
		}
		// If no match, then set it to the other
		item.setText("Other (" + Integer.toString(scanReadInterval)+ " ms)");
		item.setSelected(true);
		item.setVisible(true);
	}
	
	public static double fahrenheitToCelsius(double temperature) {
		return (temperature-32)*5/9;
	}
	
	public static double fahrenheitToKelvin(double temperature) {
		// Example: 32 F gives (32 + 459.67) / 1.8 = 273.15 K.
		return (temperature+459.67)/1.8;
		
	}

	public static double celsiusToFahrenheit(double temperature) {
		return temperature*9/5+32;
	}

	public static double celsiusToKelvin(double temperature) {
		return temperature+273.15;
	}

	public static double kelvinToCelsius(double temperature) {
		return temperature-273.15;
	}

	public static double kelvinToFahrenheit(double temperature) {
		return temperature*1.8-459.67;
	}
}
