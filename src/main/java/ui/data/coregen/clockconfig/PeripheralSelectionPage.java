/*
 * Answers whether a given processing-system peripheral is enabled by reading its enable parameter
 * from the customizer model. isPeripheralUsed matches a short name case-insensitively to one or
 * two ClockRegisterIds constants and asks isParamEnabled, which reads the model's value for that
 * id and counts only the exact string "1" as enabled. A name without an instance number, such as
 * "spi", is true when either numbered instance is on. toParamNameFromDisplay turns navigator
 * display labels into short group names and passes them to toParamName, which returns null for
 * every input, so both return null.
 */
package ui.data.coregen.clockconfig;

import java.io.File;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;

/**
 * Page that reports which PS peripherals are enabled in the customizer model.
 */
public class PeripheralSelectionPage extends ConfigBasePanel {

    public static final long serialVersionUID = 2L;

    /**
     * Customizer model from the constructor; isParamEnabled reads every enable flag from it.
     */
    protected HACGCJModel model;

    /**
     * @param customizerModel
     *            is the customizer model holding the parameters.
     * @param fileName
     *            is the context name for the page.
     * @param displayName
     *            is the name that will be displayed at the top of the page.
     */
    public PeripheralSelectionPage(HACGCJModel customizerModel, String fileName,
            String displayName) {
        // The display name goes to ConfigBasePanel as the page title; fileName is not stored.
        super(displayName);
        this.model = customizerModel;

        setVisible(true);

        File file = new File(fileName);

    }

    /**
     * Returns false for null and for any name with no branch below; matching ignores case, so
     * "UART0" and "uart0" give the same answer.
     */
    public boolean isPeripheralUsed(String periphName) {
        if (periphName == null)
            return false;
        // In the two-instance branches this holds the first instance's id, and the second id is
        // passed straight to isParamEnabled.
        String used = null;
        if (periphName.compareToIgnoreCase("qspi") == 0) {
            used = ClockRegisterIds.QSPI_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("sram") == 0) {
            used = ClockRegisterIds.SRAM_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("nand") == 0) {
            used = ClockRegisterIds.NAND_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("enet0") == 0) {
            used = ClockRegisterIds.ENET0_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("enet1") == 0) {
            used = ClockRegisterIds.ENET1_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("usb0") == 0) {
            used = ClockRegisterIds.USB0_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("usb1") == 0) {
            used = ClockRegisterIds.USB1_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("sd0") == 0) {
            used = ClockRegisterIds.SD0_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("sd1") == 0) {
            used = ClockRegisterIds.SD1_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("sd") == 0) {
            used = ClockRegisterIds.SD0_ENABLE;
            // Example: with SD0_ENABLE at "0" and SD1_ENABLE at "1" this is false || true, so "sd"
            // reports true; if SD0 is "1" the second lookup is skipped.
            return (isParamEnabled(used) || isParamEnabled(ClockRegisterIds.SD1_ENABLE));
        } else if (periphName.compareToIgnoreCase("uart0") == 0) {
            used = ClockRegisterIds.UART0_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("uart1") == 0) {
            used = ClockRegisterIds.UART1_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("uart") == 0) {
            used = ClockRegisterIds.UART0_ENABLE;
            return (isParamEnabled(used) || isParamEnabled(ClockRegisterIds.UART1_ENABLE));
        } else if (periphName.compareToIgnoreCase("i2c0") == 0) {
            used = ClockRegisterIds.I2C0_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("i2c1") == 0) {
            used = ClockRegisterIds.I2C1_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("i2c") == 0) {
            used = ClockRegisterIds.I2C0_ENABLE;
            return (isParamEnabled(used) || isParamEnabled(ClockRegisterIds.I2C1_ENABLE));
        } else if (periphName.compareToIgnoreCase("spi0") == 0) {
            used = ClockRegisterIds.SPI0_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("spi1") == 0) {
            used = ClockRegisterIds.SPI1_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("spi") == 0) {
            used = ClockRegisterIds.SPI0_ENABLE;
            return (isParamEnabled(used) || isParamEnabled(ClockRegisterIds.SPI1_ENABLE));
        } else if (periphName.compareToIgnoreCase("can0") == 0) {
            used = ClockRegisterIds.CAN0_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("can1") == 0) {
            used = ClockRegisterIds.CAN1_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("can") == 0) {
            used = ClockRegisterIds.CAN0_ENABLE;
            return (isParamEnabled(used) || isParamEnabled(ClockRegisterIds.CAN1_ENABLE));
        } else if (periphName.compareToIgnoreCase("trace") == 0) {
            used = ClockRegisterIds.TRACE_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("ttc0") == 0) {
            used = ClockRegisterIds.TTC0_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("ttc1") == 0) {
            used = ClockRegisterIds.TTC1_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("ttc") == 0) {
            used = ClockRegisterIds.TTC0_ENABLE;
            return (isParamEnabled(used) || isParamEnabled(ClockRegisterIds.TTC1_ENABLE));
        } else if (periphName.compareToIgnoreCase("swdt") == 0) {
            // The watchdog is asked for as "swdt" but its flag id is WDT_ENABLE.
            used = ClockRegisterIds.WDT_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("pjtag") == 0) {
            used = ClockRegisterIds.PJTAG_ENABLE;
            return (isParamEnabled(used));
        } else if (periphName.compareToIgnoreCase("gpio") == 0) {
            used = ClockRegisterIds.GPIO_ENABLE;
            // GPIO has no numbered variants; it counts as used when either the GPIO or the GPIO
            // EMIO enable flag is "1".
            return (isParamEnabled(used) || isParamEnabled(ClockRegisterIds.GPIO_EMIO_ENABLE));
        }

        // Reached for every name not listed, including group forms such as "enet" and "usb", which
        // have no branch here.
        return false;
    }

    /**
     * Returns null whatever name is passed, so each result of toParamNameFromDisplay is null as
     * well.
     */
    public String toParamName(String periphName) {
        return null;
    }

    /**
     * Maps display labels to group names, with both numbered labels landing on one group; for
     * example "Timer 1" becomes "TTC" and "Watchdog" becomes "SWDT". A null argument throws
     * NullPointerException from compareToIgnoreCase, and an unmatched label returns null.
     */
    public String toParamNameFromDisplay(String startName) {
        if (startName.compareToIgnoreCase("Quad SPI Flash") == 0) {
            return toParamName("QSPI");
        } else if (startName.compareToIgnoreCase("SRAM/NOR Flash") == 0) {
            return toParamName("SRAM");
        } else if (startName.compareToIgnoreCase("NAND Flash") == 0) {
            return toParamName("NAND");
        } else if (startName.compareToIgnoreCase("ENET 0") == 0
                || startName.compareToIgnoreCase("ENET 1") == 0) {
            return toParamName("ENET");
        } else if (startName.compareToIgnoreCase("USB 0") == 0
                || startName.compareToIgnoreCase("USB 1") == 0) {
            return toParamName("USB");
        } else if (startName.compareToIgnoreCase("SD 0") == 0
                || startName.compareToIgnoreCase("SD 1") == 0) {
            return toParamName("SD");
        } else if (startName.compareToIgnoreCase("UART 0") == 0
                || startName.compareToIgnoreCase("UART 1") == 0) {
            return toParamName("UART");
        } else if (startName.compareToIgnoreCase("I2C 0") == 0
                || startName.compareToIgnoreCase("I2C 1") == 0) {
            return toParamName("I2C");
        } else if (startName.compareToIgnoreCase("SPI 0") == 0
                || startName.compareToIgnoreCase("SPI 1") == 0) {
            return toParamName("SPI");
        } else if (startName.compareToIgnoreCase("CAN 0") == 0
                || startName.compareToIgnoreCase("CAN 1") == 0) {
            return toParamName("CAN");
        } else if (startName.compareToIgnoreCase("Trace") == 0) {
            return toParamName("TRACE");
        } else if (startName.compareToIgnoreCase("Timer 0") == 0
                || startName.compareToIgnoreCase("Timer 1") == 0) {
            return toParamName("TTC");
        } else if (startName.compareToIgnoreCase("Watchdog") == 0) {
            return toParamName("SWDT");
        } else if (startName.compareToIgnoreCase("PJTAG") == 0) {
            return toParamName("PJTAG");
        } else if (startName.compareToIgnoreCase("GPIO") == 0) {
            return toParamName("GPIO");
        }

        return null;
    }

    /**
     * Removes every space character; for example "SD 0" becomes "SD0".
     */
    private String stripSpaces(String startName) {
        return startName.replace(" ", "");
    }

    /**
     * True only when the model's value for paramName is exactly "1"; "0", "true", " 1" and a null
     * value all give false.
     */
    public boolean isParamEnabled(String paramName) {
        boolean is_enabled = false;

        HACGCGuiParam param = (HACGCGuiParam) HACGCJModel
                .HACGPGuiParam_downcast(model.getCustomizer().getIpView()
                        .getGuiParam(paramName, false));

        String value = model.getParamValue(paramName);
        // A null value counts as disabled instead of failing the equals call.
        if (value != null) {
            if (value.equals("1"))
                is_enabled = true;
        }
        return is_enabled;

    }
}
