/*
 * Exposes board and processing-system configuration values as String getters, each of which calls
 * the static PSPMCParameters_ method of the same suffix on pspmc and returns its result unchanged.
 * The class keeps no fields and caches nothing, so every instance gives the same answers, no
 * getter depends on another having been called, and each call goes back to pspmc. The naming rule
 * is getX calling PSPMCParameters_getX; the only departures are the SD tap getters, whose targets
 * spell the controller as SD0 or SD1. Enables, widths, frequencies, dividers and IO choices all
 * come back as String, so parsing, range checks and null handling fall to callers.
 */
package ui.data.coregen.boardparams;

import ui.data.pspmc.pspmc;

/**
 * The class has no state of its own, so creating one per caller or reusing a single instance makes
 * no difference to the values returned. Adding a getter here needs a matching static method on
 * pspmc, because a call to a method that does not exist fails to compile. Any exception thrown by
 * a pspmc call passes straight through, since no getter catches anything.
 */
public class BoardParamAccessor {

    /**
     * Design mode sits first, but no getter here reads it or branches on it. Every other getter is
     * forwarded whatever design mode reports.
     */
    public String getDesignMode() {
        return pspmc.PSPMCParameters_getDesignMode();
    }

    /**
     * The QSPI block has eight getters. RefClk and ActClk are separate pspmc calls, and this class
     * neither compares them nor derives one from the other. LoopbackClkIO is forwarded whether or
     * not LoopbackClkEnable reports the loopback as on.
     */
    public String getQspiEnable() {
        return pspmc.PSPMCParameters_getQspiEnable();
    }

    public String getQspiMode() {
        return pspmc.PSPMCParameters_getQspiMode();
    }

    public String getQspiDataMode() {
        return pspmc.PSPMCParameters_getQspiDataMode();
    }

    public String getQspiClkSrc() {
        return pspmc.PSPMCParameters_getQspiClkSrc();
    }

    public String getQspiRefClk() {
        return pspmc.PSPMCParameters_getQspiRefClk();
    }

    public String getQspiActClk() {
        return pspmc.PSPMCParameters_getQspiActClk();
    }

    public String getQspiLoopbackClkEnable() {
        return pspmc.PSPMCParameters_getQspiLoopbackClkEnable();
    }

    public String getQspiLoopbackClkIO() {
        return pspmc.PSPMCParameters_getQspiLoopbackClkIO();
    }

    /**
     * The OSPI block has five getters and follows the QSPI shape, but with no DataMode or loopback
     * getters. Code that switches between the two interfaces by name prefix has no OSPI
     * counterpart for those three QSPI getters.
     */
    public String getOspiEnable() {
        return pspmc.PSPMCParameters_getOspiEnable();
    }

    public String getOspiMode() {
        return pspmc.PSPMCParameters_getOspiMode();
    }

    public String getOspiClkSrc() {
        return pspmc.PSPMCParameters_getOspiClkSrc();
    }

    public String getOspiRefClk() {
        return pspmc.PSPMCParameters_getOspiRefClk();
    }

    public String getOspiActClk() {
        return pspmc.PSPMCParameters_getOspiActClk();
    }

    /**
     * The SD0 block has twenty-one getters: enable flags, slot type and width, clock source,
     * reference and actual clock, IO choices, then six tap values. Detect, BusPower, Wp and Reset
     * each have an Enable getter and a matching IO getter. They are paired only by name; every IO
     * getter is forwarded even when its enable reports off.
     */
    public String getSd0Enable() {
        return pspmc.PSPMCParameters_getSd0Enable();
    }

    public String getSd0SlotType() {
        return pspmc.PSPMCParameters_getSd0SlotType();
    }

    public String getSd0DataTransferWidth() {
        return pspmc.PSPMCParameters_getSd0DataTransferWidth();
    }

    public String getSd0DetectEnable() {
        return pspmc.PSPMCParameters_getSd0DetectEnable();
    }

    public String getSd0BusPowerEnable() {
        return pspmc.PSPMCParameters_getSd0BusPowerEnable();
    }

    public String getSd0WpEnable() {
        return pspmc.PSPMCParameters_getSd0WpEnable();
    }

    public String getSd0ResetEnable() {
        return pspmc.PSPMCParameters_getSd0ResetEnable();
    }

    public String getSd0ClkSrc() {
        return pspmc.PSPMCParameters_getSd0ClkSrc();
    }

    public String getSd0RefClk() {
        return pspmc.PSPMCParameters_getSd0RefClk();
    }

    public String getSd0ActClk() {
        return pspmc.PSPMCParameters_getSd0ActClk();
    }

    public String getSd0IO() {
        return pspmc.PSPMCParameters_getSd0IO();
    }

    public String getSd0DetectIO() {
        return pspmc.PSPMCParameters_getSd0DetectIO();
    }

    public String getSd0BusPowerIO() {
        return pspmc.PSPMCParameters_getSd0BusPowerIO();
    }

    public String getSd0WpIO() {
        return pspmc.PSPMCParameters_getSd0WpIO();
    }

    public String getSd0ResetIO() {
        return pspmc.PSPMCParameters_getSd0ResetIO();
    }

    /**
     * From here to the end of the SD0 block, the pspmc targets spell the controller as SD0, while
     * the public getters keep Sd0. A text search for getSd0 therefore finds none of these six
     * targets. The block holds two Itap getters, both at the 50 clock, and four Otap getters, at
     * 50 SDR, 50 DDR, 100 SDR and 200 SDR.
     */
    public String getSd0Clk50SdrItap() {
        return pspmc.PSPMCParameters_getSD0Clk50SdrItap();
    }

    public String getSd0Clk50DdrItap() {
        return pspmc.PSPMCParameters_getSD0Clk50DdrItap();
    }

    public String getSd0Clk50SdrOtap() {
        return pspmc.PSPMCParameters_getSD0Clk50SdrOtap();
    }

    public String getSd0Clk50DdrOtap() {
        return pspmc.PSPMCParameters_getSD0Clk50DdrOtap();
    }

    public String getSd0Clk100SdrOtap() {
        return pspmc.PSPMCParameters_getSD0Clk100SdrOtap();
    }

    public String getSd0Clk200SdrOtap() {
        return pspmc.PSPMCParameters_getSD0Clk200SdrOtap();
    }

    /**
     * The SD1 block repeats the SD0 block one-for-one, with the same twenty-one getters in the
     * same order. Callers can move between the two controllers by changing only the index in the
     * getter name. A getter added to one block has no counterpart in the other until it is added
     * there too.
     */
    public String getSd1Enable() {
        return pspmc.PSPMCParameters_getSd1Enable();
    }

    public String getSd1SlotType() {
        return pspmc.PSPMCParameters_getSd1SlotType();
    }

    public String getSd1DataTransferWidth() {
        return pspmc.PSPMCParameters_getSd1DataTransferWidth();
    }

    public String getSd1DetectEnable() {
        return pspmc.PSPMCParameters_getSd1DetectEnable();
    }

    public String getSd1BusPowerEnable() {
        return pspmc.PSPMCParameters_getSd1BusPowerEnable();
    }

    public String getSd1WpEnable() {
        return pspmc.PSPMCParameters_getSd1WpEnable();
    }

    public String getSd1ResetEnable() {
        return pspmc.PSPMCParameters_getSd1ResetEnable();
    }

    public String getSd1ClkSrc() {
        return pspmc.PSPMCParameters_getSd1ClkSrc();
    }

    public String getSd1RefClk() {
        return pspmc.PSPMCParameters_getSd1RefClk();
    }

    public String getSd1ActClk() {
        return pspmc.PSPMCParameters_getSd1ActClk();
    }

    public String getSd1IO() {
        return pspmc.PSPMCParameters_getSd1IO();
    }

    public String getSd1DetectIO() {
        return pspmc.PSPMCParameters_getSd1DetectIO();
    }

    public String getSd1BusPowerIO() {
        return pspmc.PSPMCParameters_getSd1BusPowerIO();
    }

    public String getSd1WpIO() {
        return pspmc.PSPMCParameters_getSd1WpIO();
    }

    public String getSd1ResetIO() {
        return pspmc.PSPMCParameters_getSd1ResetIO();
    }

    /**
     * As with SD0, the SD1 tap getters call targets spelled SD1 rather than Sd1. Itap again exists
     * only for the 50 clock, while Otap covers 50, 100 and 200.
     */
    public String getSd1Clk50SdrItap() {
        return pspmc.PSPMCParameters_getSD1Clk50SdrItap();
    }

    public String getSd1Clk50DdrItap() {
        return pspmc.PSPMCParameters_getSD1Clk50DdrItap();
    }

    public String getSd1Clk50SdrOtap() {
        return pspmc.PSPMCParameters_getSD1Clk50SdrOtap();
    }

    public String getSd1Clk50DdrOtap() {
        return pspmc.PSPMCParameters_getSD1Clk50DdrOtap();
    }

    public String getSd1Clk100SdrOtap() {
        return pspmc.PSPMCParameters_getSD1Clk100SdrOtap();
    }

    public String getSd1Clk200SdrOtap() {
        return pspmc.PSPMCParameters_getSD1Clk200SdrOtap();
    }

    /**
     * In this pair the IO getter comes before Enable, the reverse of most blocks. The order has no
     * effect, since the getters are independent and keep no state.
     */
    public String getSmapIO() {
        return pspmc.PSPMCParameters_getSmapIO();
    }

    public String getSmapEnable() {
        return pspmc.PSPMCParameters_getSmapEnable();
    }

    /**
     * This PMC-side I2C block names its frequencies ClkFreq and ActClkFreq. The I2c0 and I2c1
     * blocks further down use ClkFreq and ActualClkFreq instead, so code written for one set
     * cannot be pointed at the other by swapping the prefix.
     */
    public String getI2cPmcEnable() {
        return pspmc.PSPMCParameters_getI2cPmcEnable();
    }

    public String getI2cPmcIO() {
        return pspmc.PSPMCParameters_getI2cPmcIO();
    }

    public String getI2cPmcClkSrc() {
        return pspmc.PSPMCParameters_getI2cPmcClkSrc();
    }

    public String getI2cPmcClkFreq() {
        return pspmc.PSPMCParameters_getI2cPmcClkFreq();
    }

    public String getI2cPmcActClkFreq() {
        return pspmc.PSPMCParameters_getI2cPmcActClkFreq();
    }

    /**
     * The width is returned as a String exactly as pspmc gives it. A caller that needs a number
     * has to parse it, and any parse failure happens in the caller, not here.
     */
    public String getPmcGpioEmioEnable() {
        return pspmc.PSPMCParameters_getPmcGpioEmioEnable();
    }

    public String getPmcGpioEmioWidth() {
        return pspmc.PSPMCParameters_getPmcGpioEmioWidth();
    }

    /**
     * Wdt has three getters: Enable, IO and Period. The period is a String like every other value,
     * and no unit or range is enforced here.
     */
    public String getWdtEnable() {
        return pspmc.PSPMCParameters_getWdtEnable();
    }

    public String getWdtIO() {
        return pspmc.PSPMCParameters_getWdtIO();
    }

    public String getWdtPeriod() {
        return pspmc.PSPMCParameters_getWdtPeriod();
    }

    /**
     * CAN0 has five getters. The requested ClkFreq and the ActualClkFreq come from two separate
     * pspmc calls, so the class does not guarantee that the two agree or that one is derived from
     * the other.
     */
    public String getCan0Enable() {
        return pspmc.PSPMCParameters_getCan0Enable();
    }

    public String getCan0ClkSrc() {
        return pspmc.PSPMCParameters_getCan0ClkSrc();
    }

    public String getCan0ClkFreq() {
        return pspmc.PSPMCParameters_getCan0ClkFreq();
    }

    public String getCan0ActualClkFreq() {
        return pspmc.PSPMCParameters_getCan0ActualClkFreq();
    }

    public String getCan0IO() {
        return pspmc.PSPMCParameters_getCan0IO();
    }

    /**
     * CAN1 has the same five getters as CAN0, in the same order.
     */
    public String getCan1Enable() {
        return pspmc.PSPMCParameters_getCan1Enable();
    }

    public String getCan1ClkSrc() {
        return pspmc.PSPMCParameters_getCan1ClkSrc();
    }

    public String getCan1ClkFreq() {
        return pspmc.PSPMCParameters_getCan1ClkFreq();
    }

    public String getCan1ActualClkFreq() {
        return pspmc.PSPMCParameters_getCan1ActualClkFreq();
    }

    public String getCan1IO() {
        return pspmc.PSPMCParameters_getCan1IO();
    }

    /**
     * Enet0 has seven getters. MdioEnable and Mdio are separate calls, and Mdio is forwarded
     * whatever MdioEnable returns. Ptp and Fifo for this controller are not in this block; they
     * sit in a later block with Enet1Ptp and Enet1Fifo.
     */
    public String getEnet0Enable() {
        return pspmc.PSPMCParameters_getEnet0Enable();
    }

    public String getEnet0MdioEnable() {
        return pspmc.PSPMCParameters_getEnet0MdioEnable();
    }

    public String getEnet0ClkSrc() {
        return pspmc.PSPMCParameters_getEnet0ClkSrc();
    }

    public String getEnet0ClkFreq() {
        return pspmc.PSPMCParameters_getEnet0ClkFreq();
    }

    public String getEnet0ActualClkFreq() {
        return pspmc.PSPMCParameters_getEnet0ActualClkFreq();
    }

    public String getEnet0IO() {
        return pspmc.PSPMCParameters_getEnet0IO();
    }

    public String getEnet0Mdio() {
        return pspmc.PSPMCParameters_getEnet0Mdio();
    }

    /**
     * Enet1 has the same seven getters as Enet0. Its Ptp and Fifo getters are likewise in the
     * later block.
     */
    public String getEnet1Enable() {
        return pspmc.PSPMCParameters_getEnet1Enable();
    }

    public String getEnet1MdioEnable() {
        return pspmc.PSPMCParameters_getEnet1MdioEnable();
    }

    public String getEnet1ClkSrc() {
        return pspmc.PSPMCParameters_getEnet1ClkSrc();
    }

    public String getEnet1ClkFreq() {
        return pspmc.PSPMCParameters_getEnet1ClkFreq();
    }

    public String getEnet1ActualClkFreq() {
        return pspmc.PSPMCParameters_getEnet1ActualClkFreq();
    }

    public String getEnet1IO() {
        return pspmc.PSPMCParameters_getEnet1IO();
    }

    public String getEnet1Mdio() {
        return pspmc.PSPMCParameters_getEnet1Mdio();
    }

    /**
     * The GemTsu block has only Enable and IO. GemTsuClockPair is placed after the Enet Ptp and
     * Fifo getters further down, not here.
     */
    public String getGemTsuEnable() {
        return pspmc.PSPMCParameters_getGemTsuEnable();
    }

    public String getGemTsuIO() {
        return pspmc.PSPMCParameters_getGemTsuIO();
    }

    /**
     * Usb has two getters, Enable and IO, with no clock getters of its own.
     */
    public String getUsbEnable() {
        return pspmc.PSPMCParameters_getUsbEnable();
    }

    public String getUsbIO() {
        return pspmc.PSPMCParameters_getUsbIO();
    }

    /**
     * The PCIe block has ten getters: two peripheral enables, a reset enable, a PmcMioPlPcie
     * enable, four reset IO getters (endpoint and root, indexes 1 and 2), and two direction
     * getters. Direction getters exist only for the root resets; the endpoint resets have none.
     */
    public String getPsPcie1PeripheralEnable() {
        return pspmc.PSPMCParameters_getPsPcie1PeripheralEnable();
    }

    public String getPsPcie2PeripheralEnable() {
        return pspmc.PSPMCParameters_getPsPcie2PeripheralEnable();
    }

    public String getPcieResetEnable() {
        return pspmc.PSPMCParameters_getPcieResetEnable();
    }

    public String getPmcMioPlPcieEnable() {
        return pspmc.PSPMCParameters_getPmcMioPlPcieEnable();
    }

    public String getPcieEpReset1IO() {
        return pspmc.PSPMCParameters_getPcieEpReset1IO();
    }

    public String getPcieEpReset2IO() {
        return pspmc.PSPMCParameters_getPcieEpReset2IO();
    }

    public String getPcieRootReset1IO() {
        return pspmc.PSPMCParameters_getPcieRootReset1IO();
    }

    public String getPcieRootReset2IO() {
        return pspmc.PSPMCParameters_getPcieRootReset2IO();
    }

    public String getPcieRootReset1Dir() {
        return pspmc.PSPMCParameters_getPcieRootReset1Dir();
    }

    public String getPcieRootReset2Dir() {
        return pspmc.PSPMCParameters_getPcieRootReset2Dir();
    }

    /**
     * Uart0 has eight getters. The enable getter spells RtsCts and the IO getter spells RtcCts,
     * and each matches its pspmc target exactly. Renaming either side alone breaks compilation.
     * BaudRate is its own call, and no check here ties it to the clock frequencies.
     */
    public String getUart0Enable() {
        return pspmc.PSPMCParameters_getUart0Enable();
    }

    public String getUart0RtsCtsEnable() {
        return pspmc.PSPMCParameters_getUart0RtsCtsEnable();
    }

    public String getUart0ClkSrc() {
        return pspmc.PSPMCParameters_getUart0ClkSrc();
    }

    public String getUart0ClkFreq() {
        return pspmc.PSPMCParameters_getUart0ClkFreq();
    }

    public String getUart0ActualClkFreq() {
        return pspmc.PSPMCParameters_getUart0ActualClkFreq();
    }

    public String getUart0BaudRate() {
        return pspmc.PSPMCParameters_getUart0BaudRate();
    }

    public String getUart0IO() {
        return pspmc.PSPMCParameters_getUart0IO();
    }

    public String getUart0RtcCtsIO() {
        return pspmc.PSPMCParameters_getUart0RtcCtsIO();
    }

    /**
     * Uart1 has the same eight getters as Uart0, including the RtsCts and RtcCts spellings, in the
     * same order.
     */
    public String getUart1Enable() {
        return pspmc.PSPMCParameters_getUart1Enable();
    }

    public String getUart1RtsCtsEnable() {
        return pspmc.PSPMCParameters_getUart1RtsCtsEnable();
    }

    public String getUart1ClkSrc() {
        return pspmc.PSPMCParameters_getUart1ClkSrc();
    }

    public String getUart1ClkFreq() {
        return pspmc.PSPMCParameters_getUart1ClkFreq();
    }

    public String getUart1ActualClkFreq() {
        return pspmc.PSPMCParameters_getUart1ActualClkFreq();
    }

    public String getUart1BaudRate() {
        return pspmc.PSPMCParameters_getUart1BaudRate();
    }

    public String getUart1IO() {
        return pspmc.PSPMCParameters_getUart1IO();
    }

    public String getUart1RtcCtsIO() {
        return pspmc.PSPMCParameters_getUart1RtcCtsIO();
    }

    /**
     * Spi0 has eleven getters: the controller enable, three slave-select enables Ss0 to Ss2, the
     * clock source and requested and actual frequencies, the controller IO, and one IO getter per
     * slave select. Each slave-select IO getter is forwarded regardless of its enable.
     */
    public String getSpi0Enable() {
        return pspmc.PSPMCParameters_getSpi0Enable();
    }

    public String getSpi0Ss0Enable() {
        return pspmc.PSPMCParameters_getSpi0Ss0Enable();
    }

    public String getSpi0Ss1Enable() {
        return pspmc.PSPMCParameters_getSpi0Ss1Enable();
    }

    public String getSpi0Ss2Enable() {
        return pspmc.PSPMCParameters_getSpi0Ss2Enable();
    }

    public String getSpi0ClkSrc() {
        return pspmc.PSPMCParameters_getSpi0ClkSrc();
    }

    public String getSpi0ClkFreq() {
        return pspmc.PSPMCParameters_getSpi0ClkFreq();
    }

    public String getSpi0ActualClkFreq() {
        return pspmc.PSPMCParameters_getSpi0ActualClkFreq();
    }

    public String getSpi0IO() {
        return pspmc.PSPMCParameters_getSpi0IO();
    }

    public String getSpi0Ss0IO() {
        return pspmc.PSPMCParameters_getSpi0Ss0IO();
    }

    public String getSpi0Ss1IO() {
        return pspmc.PSPMCParameters_getSpi0Ss1IO();
    }

    public String getSpi0Ss2IO() {
        return pspmc.PSPMCParameters_getSpi0Ss2IO();
    }

    /**
     * Spi1 has the same eleven getters as Spi0, in the same order.
     */
    public String getSpi1Enable() {
        return pspmc.PSPMCParameters_getSpi1Enable();
    }

    public String getSpi1Ss0Enable() {
        return pspmc.PSPMCParameters_getSpi1Ss0Enable();
    }

    public String getSpi1Ss1Enable() {
        return pspmc.PSPMCParameters_getSpi1Ss1Enable();
    }

    public String getSpi1Ss2Enable() {
        return pspmc.PSPMCParameters_getSpi1Ss2Enable();
    }

    public String getSpi1ClkSrc() {
        return pspmc.PSPMCParameters_getSpi1ClkSrc();
    }

    public String getSpi1ClkFreq() {
        return pspmc.PSPMCParameters_getSpi1ClkFreq();
    }

    public String getSpi1ActualClkFreq() {
        return pspmc.PSPMCParameters_getSpi1ActualClkFreq();
    }

    public String getSpi1IO() {
        return pspmc.PSPMCParameters_getSpi1IO();
    }

    public String getSpi1Ss0IO() {
        return pspmc.PSPMCParameters_getSpi1Ss0IO();
    }

    public String getSpi1Ss1IO() {
        return pspmc.PSPMCParameters_getSpi1Ss1IO();
    }

    public String getSpi1Ss2IO() {
        return pspmc.PSPMCParameters_getSpi1Ss2IO();
    }

    /**
     * I2c0 has five getters and uses the ActualClkFreq spelling, unlike the PMC I2C block above.
     */
    public String getI2c0Enable() {
        return pspmc.PSPMCParameters_getI2c0Enable();
    }

    public String getI2c0ClkSrc() {
        return pspmc.PSPMCParameters_getI2c0ClkSrc();
    }

    public String getI2c0ClkFreq() {
        return pspmc.PSPMCParameters_getI2c0ClkFreq();
    }

    public String getI2c0ActualClkFreq() {
        return pspmc.PSPMCParameters_getI2c0ActualClkFreq();
    }

    public String getI2c0IO() {
        return pspmc.PSPMCParameters_getI2c0IO();
    }

    /**
     * I2c1 has the same five getters as I2c0.
     */
    public String getI2c1Enable() {
        return pspmc.PSPMCParameters_getI2c1Enable();
    }

    public String getI2c1ClkSrc() {
        return pspmc.PSPMCParameters_getI2c1ClkSrc();
    }

    public String getI2c1ClkFreq() {
        return pspmc.PSPMCParameters_getI2c1ClkFreq();
    }

    public String getI2c1ActualClkFreq() {
        return pspmc.PSPMCParameters_getI2c1ActualClkFreq();
    }

    public String getI2c1IO() {
        return pspmc.PSPMCParameters_getI2c1IO();
    }

    /**
     * Each TTC block has eight getters: three enables (Enable, ClkEnable and WaveoutEnable), clock
     * source, requested and actual frequency, then ClockIO and WaveoutIO. The IO getters spell
     * Clock in full, while the enable and frequency getters use Clk.
     */
    public String getTtc0Enable() {
        return pspmc.PSPMCParameters_getTtc0Enable();
    }

    public String getTtc0ClkEnable() {
        return pspmc.PSPMCParameters_getTtc0ClkEnable();
    }

    public String getTtc0WaveoutEnable() {
        return pspmc.PSPMCParameters_getTtc0WaveoutEnable();
    }

    public String getTtc0ClkSrc() {
        return pspmc.PSPMCParameters_getTtc0ClkSrc();
    }

    public String getTtc0ClkFreq() {
        return pspmc.PSPMCParameters_getTtc0ClkFreq();
    }

    public String getTtc0ActualClkFreq() {
        return pspmc.PSPMCParameters_getTtc0ActualClkFreq();
    }

    public String getTtc0ClockIO() {
        return pspmc.PSPMCParameters_getTtc0ClockIO();
    }

    public String getTtc0WaveoutIO() {
        return pspmc.PSPMCParameters_getTtc0WaveoutIO();
    }

    /**
     * Ttc1 has the same eight getters as Ttc0.
     */
    public String getTtc1Enable() {
        return pspmc.PSPMCParameters_getTtc1Enable();
    }

    public String getTtc1ClkEnable() {
        return pspmc.PSPMCParameters_getTtc1ClkEnable();
    }

    public String getTtc1WaveoutEnable() {
        return pspmc.PSPMCParameters_getTtc1WaveoutEnable();
    }

    public String getTtc1ClkSrc() {
        return pspmc.PSPMCParameters_getTtc1ClkSrc();
    }

    public String getTtc1ClkFreq() {
        return pspmc.PSPMCParameters_getTtc1ClkFreq();
    }

    public String getTtc1ActualClkFreq() {
        return pspmc.PSPMCParameters_getTtc1ActualClkFreq();
    }

    public String getTtc1ClockIO() {
        return pspmc.PSPMCParameters_getTtc1ClockIO();
    }

    public String getTtc1WaveoutIO() {
        return pspmc.PSPMCParameters_getTtc1WaveoutIO();
    }

    /**
     * Ttc2 has the same eight getters as Ttc0.
     */
    public String getTtc2Enable() {
        return pspmc.PSPMCParameters_getTtc2Enable();
    }

    public String getTtc2ClkEnable() {
        return pspmc.PSPMCParameters_getTtc2ClkEnable();
    }

    public String getTtc2WaveoutEnable() {
        return pspmc.PSPMCParameters_getTtc2WaveoutEnable();
    }

    public String getTtc2ClkSrc() {
        return pspmc.PSPMCParameters_getTtc2ClkSrc();
    }

    public String getTtc2ClkFreq() {
        return pspmc.PSPMCParameters_getTtc2ClkFreq();
    }

    public String getTtc2ActualClkFreq() {
        return pspmc.PSPMCParameters_getTtc2ActualClkFreq();
    }

    public String getTtc2ClockIO() {
        return pspmc.PSPMCParameters_getTtc2ClockIO();
    }

    public String getTtc2WaveoutIO() {
        return pspmc.PSPMCParameters_getTtc2WaveoutIO();
    }

    /**
     * Ttc3 has the same eight getters as Ttc0. With no indexed accessor, reading all four timers
     * means thirty-two separate calls.
     */
    public String getTtc3Enable() {
        return pspmc.PSPMCParameters_getTtc3Enable();
    }

    public String getTtc3ClkEnable() {
        return pspmc.PSPMCParameters_getTtc3ClkEnable();
    }

    public String getTtc3WaveoutEnable() {
        return pspmc.PSPMCParameters_getTtc3WaveoutEnable();
    }

    public String getTtc3ClkSrc() {
        return pspmc.PSPMCParameters_getTtc3ClkSrc();
    }

    public String getTtc3ClkFreq() {
        return pspmc.PSPMCParameters_getTtc3ClkFreq();
    }

    public String getTtc3ActualClkFreq() {
        return pspmc.PSPMCParameters_getTtc3ActualClkFreq();
    }

    public String getTtc3ClockIO() {
        return pspmc.PSPMCParameters_getTtc3ClockIO();
    }

    public String getTtc3WaveoutIO() {
        return pspmc.PSPMCParameters_getTtc3WaveoutIO();
    }

    /**
     * Wwdt0 has five getters and, unlike the TTC blocks, no clock-source getter. IO and ClockIO
     * are separate calls and are not linked here.
     */
    public String getWwdt0Enable() {
        return pspmc.PSPMCParameters_getWwdt0Enable();
    }

    public String getWwdt0ClkFreq() {
        return pspmc.PSPMCParameters_getWwdt0ClkFreq();
    }

    public String getWwdt0ActualClkFreq() {
        return pspmc.PSPMCParameters_getWwdt0ActualClkFreq();
    }

    public String getWwdt0IO() {
        return pspmc.PSPMCParameters_getWwdt0IO();
    }

    public String getWwdt0ClockIO() {
        return pspmc.PSPMCParameters_getWwdt0ClockIO();
    }

    /**
     * Wwdt1 has the same five getters as Wwdt0.
     */
    public String getWwdt1Enable() {
        return pspmc.PSPMCParameters_getWwdt1Enable();
    }

    public String getWwdt1ClkFreq() {
        return pspmc.PSPMCParameters_getWwdt1ClkFreq();
    }

    public String getWwdt1ActualClkFreq() {
        return pspmc.PSPMCParameters_getWwdt1ActualClkFreq();
    }

    public String getWwdt1IO() {
        return pspmc.PSPMCParameters_getWwdt1IO();
    }

    public String getWwdt1ClockIO() {
        return pspmc.PSPMCParameters_getWwdt1ClockIO();
    }

    /**
     * This is the PS counterpart of the PmcGpioEmio pair above. The width is again returned as an
     * unparsed String.
     */
    public String getPsGpioEmioEnable() {
        return pspmc.PSPMCParameters_getPsGpioEmioEnable();
    }

    public String getPsGpioEmioWidth() {
        return pspmc.PSPMCParameters_getPsGpioEmioWidth();
    }

    /**
     * The Hsdp block has six getters: ingress traffic, mode, two per-index reference clocks, a GT
     * reference clock and a line rate. Each is read on its own, and no rate or clock value is
     * computed from the others here.
     */
    public String getHsdpIngressTraffic() {
        return pspmc.PSPMCParameters_getHsdpIngressTraffic();
    }

    public String getHsdpMode() {
        return pspmc.PSPMCParameters_getHsdpMode();
    }

    public String getHsdp0RefClk() {
        return pspmc.PSPMCParameters_getHsdp0RefClk();
    }

    public String getHsdp1RefClk() {
        return pspmc.PSPMCParameters_getHsdp1RefClk();
    }

    public String getGtRefClk() {
        return pspmc.PSPMCParameters_getGtRefClk();
    }

    public String getAuroraLineRate() {
        return pspmc.PSPMCParameters_getAuroraLineRate();
    }

    /**
     * Four Bscan enables, indexes 0 to 3, with one getter per index and no indexed form. Code that
     * loops over them has to call each getter by name.
     */
    public String getBscan0Enable() {
        return pspmc.PSPMCParameters_getBscan0Enable();
    }

    public String getBscan1Enable() {
        return pspmc.PSPMCParameters_getBscan1Enable();
    }

    public String getBscan2Enable() {
        return pspmc.PSPMCParameters_getBscan2Enable();
    }

    public String getBscan3Enable() {
        return pspmc.PSPMCParameters_getBscan3Enable();
    }

    /**
     * CaptureEnable stands alone, with no IO or width getter beside it.
     */
    public String getCaptureEnable() {
        return pspmc.PSPMCParameters_getCaptureEnable();
    }

    /**
     * There are eight CTI getters, Input0 to Input3 then Output0 to Output3. Each index is its own
     * pspmc call.
     */
    public String getPsPlCtiInput0() {
        return pspmc.PSPMCParameters_getPsPlCtiInput0();
    }

    public String getPsPlCtiInput1() {
        return pspmc.PSPMCParameters_getPsPlCtiInput1();
    }

    public String getPsPlCtiInput2() {
        return pspmc.PSPMCParameters_getPsPlCtiInput2();
    }

    public String getPsPlCtiInput3() {
        return pspmc.PSPMCParameters_getPsPlCtiInput3();
    }

    public String getPsPlCtiOutput0() {
        return pspmc.PSPMCParameters_getPsPlCtiOutput0();
    }

    public String getPsPlCtiOutput1() {
        return pspmc.PSPMCParameters_getPsPlCtiOutput1();
    }

    public String getPsPlCtiOutput2() {
        return pspmc.PSPMCParameters_getPsPlCtiOutput2();
    }

    public String getPsPlCtiOutput3() {
        return pspmc.PSPMCParameters_getPsPlCtiOutput3();
    }

    /**
     * The trace block has five getters: ATB and STM enables, a trace peripheral enable with its
     * IO, and the trace width, which comes back as a String.
     */
    public String getPsPlTraceAtbEnable() {
        return pspmc.PSPMCParameters_getPsPlTraceAtbEnable();
    }

    public String getPsPlStmEnable() {
        return pspmc.PSPMCParameters_getPsPlStmEnable();
    }

    public String getPsPlTracePeripheralEnable() {
        return pspmc.PSPMCParameters_getPsPlTracePeripheralEnable();
    }

    public String getPsPlTracePeripheralIO() {
        return pspmc.PSPMCParameters_getPsPlTracePeripheralIO();
    }

    public String getPsPlTraceWidth() {
        return pspmc.PSPMCParameters_getPsPlTraceWidth();
    }

    /**
     * The manual clock flag and the two reference frequencies are separate calls. Nothing here
     * switches which frequency is read based on the manual flag.
     */
    public String getManualClockEnable() {
        return pspmc.PSPMCParameters_getManualClockEnable();
    }

    public String getPmcRefClkFreq() {
        return pspmc.PSPMCParameters_getPmcRefClkFreq();
    }

    public String getPmcPlAltRefClkFreq() {
        return pspmc.PSPMCParameters_getPmcPlAltRefClkFreq();
    }

    /**
     * Each of the four PLL blocks (Apll, Npll, Rpll, Ppll) has the same four getters in the same
     * order: Source, FbDiv, ClkOutDiv and Divisor. The raw strings are returned as they are, and
     * no output frequency is computed from the dividers and the reference frequencies.
     */
    public String getApllSource() {
        return pspmc.PSPMCParameters_getApllSource();
    }

    public String getApllFbDiv() {
        return pspmc.PSPMCParameters_getApllFbDiv();
    }

    public String getApllClkOutDiv() {
        return pspmc.PSPMCParameters_getApllClkOutDiv();
    }

    public String getApllDivisor() {
        return pspmc.PSPMCParameters_getApllDivisor();
    }

    /**
     * Npll follows the same four-getter shape as Apll.
     */
    public String getNpllSource() {
        return pspmc.PSPMCParameters_getNpllSource();
    }

    public String getNpllFbDiv() {
        return pspmc.PSPMCParameters_getNpllFbDiv();
    }

    public String getNpllClkOutDiv() {
        return pspmc.PSPMCParameters_getNpllClkOutDiv();
    }

    public String getNpllDivisor() {
        return pspmc.PSPMCParameters_getNpllDivisor();
    }

    /**
     * Rpll follows the same four-getter shape as Apll.
     */
    public String getRpllSource() {
        return pspmc.PSPMCParameters_getRpllSource();
    }

    public String getRpllFbDiv() {
        return pspmc.PSPMCParameters_getRpllFbDiv();
    }

    public String getRpllClkOutDiv() {
        return pspmc.PSPMCParameters_getRpllClkOutDiv();
    }

    public String getRpllDivisor() {
        return pspmc.PSPMCParameters_getRpllDivisor();
    }

    /**
     * Ppll follows the same four-getter shape as Apll.
     */
    public String getPpllSource() {
        return pspmc.PSPMCParameters_getPpllSource();
    }

    public String getPpllFbDiv() {
        return pspmc.PSPMCParameters_getPpllFbDiv();
    }

    public String getPpllClkOutDiv() {
        return pspmc.PSPMCParameters_getPpllClkOutDiv();
    }

    public String getPpllDivisor() {
        return pspmc.PSPMCParameters_getPpllDivisor();
    }

    /**
     * The NoC block has ten getters: five toward the NoC (PsToNoCCci, two PsToNoCNci, RpuToNoC and
     * PmcToNoC) and five from it (two NoCToPsNci, two NoCToPsCci and NoCToPmc). There is one Cci
     * getter toward the NoC but two coming back.
     */
    public String getPsToNoCCci() {
        return pspmc.PSPMCParameters_getPsToNoCCci();
    }

    public String getPsToNoCNci0() {
        return pspmc.PSPMCParameters_getPsToNoCNci0();
    }

    public String getPsToNoCNci1() {
        return pspmc.PSPMCParameters_getPsToNoCNci1();
    }

    public String getRpuToNoC() {
        return pspmc.PSPMCParameters_getRpuToNoC();
    }

    public String getPmcToNoC() {
        return pspmc.PSPMCParameters_getPmcToNoC();
    }

    public String getNoCToPsNci0() {
        return pspmc.PSPMCParameters_getNoCToPsNci0();
    }

    public String getNoCToPsNci1() {
        return pspmc.PSPMCParameters_getNoCToPsNci1();
    }

    public String getNoCToPsCci0() {
        return pspmc.PSPMCParameters_getNoCToPsCci0();
    }

    public String getNoCToPsCci1() {
        return pspmc.PSPMCParameters_getNoCToPsCci1();
    }

    public String getNoCToPmc() {
        return pspmc.PSPMCParameters_getNoCToPmc();
    }

    /**
     * Three domain-level interrupt enables (Lpd, Fpd, Pmc) come first, followed by sixteen
     * numbered ones. The class does not combine the domain flags with the numbered flags.
     */
    public String getIrqLpdEnable() {
        return pspmc.PSPMCParameters_getIrqLpdEnable();
    }

    public String getIrqFpdEnable() {
        return pspmc.PSPMCParameters_getIrqFpdEnable();
    }

    public String getIrqPmcEnable() {
        return pspmc.PSPMCParameters_getIrqPmcEnable();
    }

    /**
     * Irq0 to Irq15 are sixteen separate getters with no indexed accessor. Reading every numbered
     * interrupt takes sixteen calls.
     */
    public String getIrq0Enable() {
        return pspmc.PSPMCParameters_getIrq0Enable();
    }

    public String getIrq1Enable() {
        return pspmc.PSPMCParameters_getIrq1Enable();
    }

    public String getIrq2Enable() {
        return pspmc.PSPMCParameters_getIrq2Enable();
    }

    public String getIrq3Enable() {
        return pspmc.PSPMCParameters_getIrq3Enable();
    }

    public String getIrq4Enable() {
        return pspmc.PSPMCParameters_getIrq4Enable();
    }

    public String getIrq5Enable() {
        return pspmc.PSPMCParameters_getIrq5Enable();
    }

    public String getIrq6Enable() {
        return pspmc.PSPMCParameters_getIrq6Enable();
    }

    public String getIrq7Enable() {
        return pspmc.PSPMCParameters_getIrq7Enable();
    }

    public String getIrq8Enable() {
        return pspmc.PSPMCParameters_getIrq8Enable();
    }

    public String getIrq9Enable() {
        return pspmc.PSPMCParameters_getIrq9Enable();
    }

    public String getIrq10Enable() {
        return pspmc.PSPMCParameters_getIrq10Enable();
    }

    public String getIrq11Enable() {
        return pspmc.PSPMCParameters_getIrq11Enable();
    }

    public String getIrq12Enable() {
        return pspmc.PSPMCParameters_getIrq12Enable();
    }

    public String getIrq13Enable() {
        return pspmc.PSPMCParameters_getIrq13Enable();
    }

    public String getIrq14Enable() {
        return pspmc.PSPMCParameters_getIrq14Enable();
    }

    public String getIrq15Enable() {
        return pspmc.PSPMCParameters_getIrq15Enable();
    }

    /**
     * There are eight FTM CTI enables, In0 to In3 then Out0 to Out3, named separately from the
     * PsPlCti input and output getters above.
     */
    public String getFtmCtiIn0Enable() {
        return pspmc.PSPMCParameters_getFtmCtiIn0Enable();
    }

    public String getFtmCtiIn1Enable() {
        return pspmc.PSPMCParameters_getFtmCtiIn1Enable();
    }

    public String getFtmCtiIn2Enable() {
        return pspmc.PSPMCParameters_getFtmCtiIn2Enable();
    }

    public String getFtmCtiIn3Enable() {
        return pspmc.PSPMCParameters_getFtmCtiIn3Enable();
    }

    public String getFtmCtiOut0Enable() {
        return pspmc.PSPMCParameters_getFtmCtiOut0Enable();
    }

    public String getFtmCtiOut1Enable() {
        return pspmc.PSPMCParameters_getFtmCtiOut1Enable();
    }

    public String getFtmCtiOut2Enable() {
        return pspmc.PSPMCParameters_getFtmCtiOut2Enable();
    }

    public String getFtmCtiOut3Enable() {
        return pspmc.PSPMCParameters_getFtmCtiOut3Enable();
    }

    /**
     * These four enables (RPU interrupt, APU interrupt, RPU event and processor event bus) are
     * independent calls with no shared state.
     */
    public String getRpuInterruptEnable() {
        return pspmc.PSPMCParameters_getRpuInterruptEnable();
    }

    public String getApuInterruptEnable() {
        return pspmc.PSPMCParameters_getApuInterruptEnable();
    }

    public String getRpuEventEnable() {
        return pspmc.PSPMCParameters_getRpuEventEnable();
    }

    public String getProcEventBusEnable() {
        return pspmc.PSPMCParameters_getProcEventBusEnable();
    }

    /**
     * There are ten Enable and Master pairs: Pmc, PmcNoBuf and Psm first, then numbered 0 to 6.
     * Each Master getter is forwarded whatever its Enable returns.
     */
    public String getGenIpiPmcEnable() {
        return pspmc.PSPMCParameters_getGenIpiPmcEnable();
    }

    public String getGenIpiPmcMaster() {
        return pspmc.PSPMCParameters_getGenIpiPmcMaster();
    }

    public String getGenIpiPmcNoBufEnable() {
        return pspmc.PSPMCParameters_getGenIpiPmcNoBufEnable();
    }

    public String getGenIpiPmcNoBufMaster() {
        return pspmc.PSPMCParameters_getGenIpiPmcNoBufMaster();
    }

    public String getGenIpiPsmEnable() {
        return pspmc.PSPMCParameters_getGenIpiPsmEnable();
    }

    public String getGenIpiPsmMaster() {
        return pspmc.PSPMCParameters_getGenIpiPsmMaster();
    }

    public String getGenIpi0Enable() {
        return pspmc.PSPMCParameters_getGenIpi0Enable();
    }

    public String getGenIpi0Master() {
        return pspmc.PSPMCParameters_getGenIpi0Master();
    }

    public String getGenIpi1Enable() {
        return pspmc.PSPMCParameters_getGenIpi1Enable();
    }

    public String getGenIpi1Master() {
        return pspmc.PSPMCParameters_getGenIpi1Master();
    }

    public String getGenIpi2Enable() {
        return pspmc.PSPMCParameters_getGenIpi2Enable();
    }

    public String getGenIpi2Master() {
        return pspmc.PSPMCParameters_getGenIpi2Master();
    }

    public String getGenIpi3Enable() {
        return pspmc.PSPMCParameters_getGenIpi3Enable();
    }

    public String getGenIpi3Master() {
        return pspmc.PSPMCParameters_getGenIpi3Master();
    }

    public String getGenIpi4Enable() {
        return pspmc.PSPMCParameters_getGenIpi4Enable();
    }

    public String getGenIpi4Master() {
        return pspmc.PSPMCParameters_getGenIpi4Master();
    }

    public String getGenIpi5Enable() {
        return pspmc.PSPMCParameters_getGenIpi5Enable();
    }

    public String getGenIpi5Master() {
        return pspmc.PSPMCParameters_getGenIpi5Master();
    }

    public String getGenIpi6Enable() {
        return pspmc.PSPMCParameters_getGenIpi6Enable();
    }

    public String getGenIpi6Master() {
        return pspmc.PSPMCParameters_getGenIpi6Master();
    }

    /**
     * PsFabricResets is a single String value. Any count or list it encodes has to be parsed by
     * the caller.
     */
    public String getPsFabricResets() {
        return pspmc.PSPMCParameters_getPsFabricResets();
    }

    /**
     * Each GP port getter (MAxiGP0, MAxiGP2, SAxiGP0, SAxiGP2 and SAxiGP4) has a matching
     * DataWidth getter. AceLite, SAxiAcp and SAxiAce have no width getter. Widths are returned as
     * Strings.
     */
    public String getMAxiGP0() {
        return pspmc.PSPMCParameters_getMAxiGP0();
    }

    public String getMAxiGP0DataWidth() {
        return pspmc.PSPMCParameters_getMAxiGP0DataWidth();
    }

    public String getMAxiGP2() {
        return pspmc.PSPMCParameters_getMAxiGP2();
    }

    public String getMAxiGP2DataWidth() {
        return pspmc.PSPMCParameters_getMAxiGP2DataWidth();
    }

    public String getSAxiGP0() {
        return pspmc.PSPMCParameters_getSAxiGP0();
    }

    public String getSAxiGP0DataWidth() {
        return pspmc.PSPMCParameters_getSAxiGP0DataWidth();
    }

    public String getSAxiGP2() {
        return pspmc.PSPMCParameters_getSAxiGP2();
    }

    public String getSAxiGP2DataWidth() {
        return pspmc.PSPMCParameters_getSAxiGP2DataWidth();
    }

    public String getAceLite() {
        return pspmc.PSPMCParameters_getAceLite();
    }

    public String getSAxiGP4() {
        return pspmc.PSPMCParameters_getSAxiGP4();
    }

    public String getSAxiGP4DataWidth() {
        return pspmc.PSPMCParameters_getSAxiGP4DataWidth();
    }

    public String getSAxiAcp() {
        return pspmc.PSPMCParameters_getSAxiAcp();
    }

    public String getSAxiAce() {
        return pspmc.PSPMCParameters_getSAxiAce();
    }

    /**
     * The Ptp and Fifo getters for both Ethernet controllers sit here, apart from the Enet0 and
     * Enet1 blocks above. GemTsuClockPair likewise sits here, apart from the GemTsu pair.
     */
    public String getEnet0Ptp() {
        return pspmc.PSPMCParameters_getEnet0Ptp();
    }

    public String getEnet0Fifo() {
        return pspmc.PSPMCParameters_getEnet0Fifo();
    }

    public String getEnet1Ptp() {
        return pspmc.PSPMCParameters_getEnet1Ptp();
    }

    public String getEnet1Fifo() {
        return pspmc.PSPMCParameters_getEnet1Fifo();
    }

    public String getGemTsuClockPair() {
        return pspmc.PSPMCParameters_getGemTsuClockPair();
    }

    /**
     * There are eight ADMA channel enables, Ch0 to Ch7, one getter each.
     */
    public String getAdmaCh0Enable() {
        return pspmc.PSPMCParameters_getAdmaCh0Enable();
    }

    public String getAdmaCh1Enable() {
        return pspmc.PSPMCParameters_getAdmaCh1Enable();
    }

    public String getAdmaCh2Enable() {
        return pspmc.PSPMCParameters_getAdmaCh2Enable();
    }

    public String getAdmaCh3Enable() {
        return pspmc.PSPMCParameters_getAdmaCh3Enable();
    }

    public String getAdmaCh4Enable() {
        return pspmc.PSPMCParameters_getAdmaCh4Enable();
    }

    public String getAdmaCh5Enable() {
        return pspmc.PSPMCParameters_getAdmaCh5Enable();
    }

    public String getAdmaCh6Enable() {
        return pspmc.PSPMCParameters_getAdmaCh6Enable();
    }

    public String getAdmaCh7Enable() {
        return pspmc.PSPMCParameters_getAdmaCh7Enable();
    }

    /**
     * The SysMon block has fourteen getters. SysVolAvgSamples uses the SysVol prefix rather than
     * SysMon, matching its pspmc target. The temperature bounds come in lower and upper pairs, and
     * no check here orders or compares them.
     */
    public String getSysMonCustomPreset() {
        return pspmc.PSPMCParameters_getSysMonCustomPreset();
    }

    public String getSysMonAlarms() {
        return pspmc.PSPMCParameters_getSysMonAlarms();
    }

    public String getSysMonInterfaceToUse() {
        return pspmc.PSPMCParameters_getSysMonInterfaceToUse();
    }

    public String getSysMonPMBusUnRestricted() {
        return pspmc.PSPMCParameters_getSysMonPMBusUnRestricted();
    }

    public String getSysMonPMBusAddress() {
        return pspmc.PSPMCParameters_getSysMonPMBusAddress();
    }

    public String getSysMonI2CPeriIO() {
        return pspmc.PSPMCParameters_getSysMonI2CPeriIO();
    }

    public String getSysMonRefSrc() {
        return pspmc.PSPMCParameters_getSysMonRefSrc();
    }

    public String getSysMonEnableIntVolMonitor() {
        return pspmc.PSPMCParameters_getSysMonEnableIntVolMonitor();
    }

    public String getSysVolAvgSamples() {
        return pspmc.PSPMCParameters_getSysVolAvgSamples();
    }

    public String getSysMonDeviceOverTempLower() {
        return pspmc.PSPMCParameters_getSysMonDeviceOverTempLower();
    }

    public String getSysMonDeviceOverTempUpper() {
        return pspmc.PSPMCParameters_getSysMonDeviceOverTempUpper();
    }

    public String getSysMonTempAlarmType() {
        return pspmc.PSPMCParameters_getSysMonTempAlarmType();
    }

    public String getSysMonDeviceTempLower() {
        return pspmc.PSPMCParameters_getSysMonDeviceTempLower();
    }

    public String getSysMonDeviceTempUpper() {
        return pspmc.PSPMCParameters_getSysMonDeviceTempUpper();
    }

    /**
     * The over-temperature check has an Enable and a Delay getter. The delay is returned unparsed.
     */
    public String getPmcOTCheckEnable() {
        return pspmc.PSPMCParameters_getPmcOTCheckEnable();
    }

    public String getPmcOTCheckDelay() {
        return pspmc.PSPMCParameters_getPmcOTCheckDelay();
    }

    /**
     * The Glitch block has four getters: type, depth sensitivity, minimum pulse width and VccPmc
     * value. All are Strings, with no numeric checks.
     */
    public String getGlitchType() {
        return pspmc.PSPMCParameters_getGlitchType();
    }

    public String getGlitchDepthSensitivity() {
        return pspmc.PSPMCParameters_getGlitchDepthSensitivity();
    }

    public String getGlitchMinPulseWidth() {
        return pspmc.PSPMCParameters_getGlitchMinPulseWidth();
    }

    public String getGlitchVccPmcValue() {
        return pspmc.PSPMCParameters_getGlitchVccPmcValue();
    }

    /**
     * KatEnable is a single flag with no companion getters.
     */
    public String getKatEnable() {
        return pspmc.PSPMCParameters_getKatEnable();
    }

    /**
     * The XilSem block has nine getters. The NPI scan has its own enable, strategy and interval
     * getters, which are read separately and not checked against one another.
     */
    public String getXilSemConfigMemScan() {
        return pspmc.PSPMCParameters_getXilSemConfigMemScan();
    }

    public String getXilSemCramScanStrategy() {
        return pspmc.PSPMCParameters_getXilSemCramScanStrategy();
    }

    public String getXilSemErrorHandleOptions() {
        return pspmc.PSPMCParameters_getXilSemErrorHandleOptions();
    }

    public String getXilSemMemEccSw() {
        return pspmc.PSPMCParameters_getXilSemMemEccSw();
    }

    public String getXilSemConfigNpiScanStrategy() {
        return pspmc.PSPMCParameters_getXilSemConfigNpiScanStrategy();
    }

    public String getXilSemConfigNpiScanInterval() {
        return pspmc.PSPMCParameters_getXilSemConfigNpiScanInterval();
    }

    public String getXilSemConfigNpiScan() {
        return pspmc.PSPMCParameters_getXilSemConfigNpiScan();
    }

    public String getXilSemNpiChecksumSw() {
        return pspmc.PSPMCParameters_getXilSemNpiChecksumSw();
    }

    public String getXilSemAdvPmcGpoEnable() {
        return pspmc.PSPMCParameters_getXilSemAdvPmcGpoEnable();
    }

    /**
     * The CFURefClkCScan block has four getters. The requested and actual frequencies are separate
     * calls, and the divisor is returned as-is rather than derived from them.
     */
    public String getCFURefClkCScanActualFreq() {
        return pspmc.PSPMCParameters_getCFURefClkCScanActualFreq();
    }

    public String getCFURefClkCScanDivisor() {
        return pspmc.PSPMCParameters_getCFURefClkCScanDivisor();
    }

    public String getCFURefClkCScanReqFreq() {
        return pspmc.PSPMCParameters_getCFURefClkCScanReqFreq();
    }

    public String getCFURefClkCScanSrcSel() {
        return pspmc.PSPMCParameters_getCFURefClkCScanSrcSel();
    }

    /**
     * The tamper settings come as eleven Enable, EraseBram and Response triples, each in that
     * order: JtagDetect, Temp, five SUP ranges, VCCIODIOB, GLITCHDETECT, Trigger and EXTMIO.
     */
    public String getTamperJtagDetectEnable() {
        return pspmc.PSPMCParameters_getTamperJtagDetectEnable();
    }

    public String getTamperJtagDetectEraseBram() {
        return pspmc.PSPMCParameters_getTamperJtagDetectEraseBram();
    }

    public String getTamperJtagDetectResponse() {
        return pspmc.PSPMCParameters_getTamperJtagDetectResponse();
    }

    public String getTamperTempEnable() {
        return pspmc.PSPMCParameters_getTamperTempEnable();
    }

    public String getTamperTempEraseBram() {
        return pspmc.PSPMCParameters_getTamperTempEraseBram();
    }

    public String getTamperTempResponse() {
        return pspmc.PSPMCParameters_getTamperTempResponse();
    }

    /**
     * The five SUP ranges run 0 to 31, 32 to 63, 64 to 95, 96 to 127 and 128 to 151. Each range
     * has its own triple of getters.
     */
    public String getTamperSUP0TO31Enable() {
        return pspmc.PSPMCParameters_getTamperSUP0TO31Enable();
    }

    public String getTamperSUP0TO31EraseBram() {
        return pspmc.PSPMCParameters_getTamperSUP0TO31EraseBram();
    }

    public String getTamperSUP0TO31Response() {
        return pspmc.PSPMCParameters_getTamperSUP0TO31Response();
    }

    public String getTamperSUP32TO63Enable() {
        return pspmc.PSPMCParameters_getTamperSUP32TO63Enable();
    }

    public String getTamperSUP32TO63EraseBram() {
        return pspmc.PSPMCParameters_getTamperSUP32TO63EraseBram();
    }

    public String getTamperSUP32TO63Response() {
        return pspmc.PSPMCParameters_getTamperSUP32TO63Response();
    }

    public String getTamperSUP64TO95Enable() {
        return pspmc.PSPMCParameters_getTamperSUP64TO95Enable();
    }

    public String getTamperSUP64TO95EraseBram() {
        return pspmc.PSPMCParameters_getTamperSUP64TO95EraseBram();
    }

    public String getTamperSUP64TO95Response() {
        return pspmc.PSPMCParameters_getTamperSUP64TO95Response();
    }

    public String getTamperSUP96TO127Enable() {
        return pspmc.PSPMCParameters_getTamperSUP96TO127Enable();
    }

    public String getTamperSUP96TO127EraseBram() {
        return pspmc.PSPMCParameters_getTamperSUP96TO127EraseBram();
    }

    public String getTamperSUP96TO127Response() {
        return pspmc.PSPMCParameters_getTamperSUP96TO127Response();
    }

    public String getTamperSUP128TO151Enable() {
        return pspmc.PSPMCParameters_getTamperSUP128TO151Enable();
    }

    public String getTamperSUP128TO151EraseBram() {
        return pspmc.PSPMCParameters_getTamperSUP128TO151EraseBram();
    }

    public String getTamperSUP128TO151Response() {
        return pspmc.PSPMCParameters_getTamperSUP128TO151Response();
    }

    /**
     * This triple and the ones that follow keep the upper-case spellings of their pspmc targets.
     */
    public String getTamperVCCIODIOBEnable() {
        return pspmc.PSPMCParameters_getTamperVCCIODIOBEnable();
    }

    public String getTamperVCCIODIOBEraseBram() {
        return pspmc.PSPMCParameters_getTamperVCCIODIOBEraseBram();
    }

    public String getTamperVCCIODIOBResponse() {
        return pspmc.PSPMCParameters_getTamperVCCIODIOBResponse();
    }

    public String getTamperGLITCHDETECTEnable() {
        return pspmc.PSPMCParameters_getTamperGLITCHDETECTEnable();
    }

    public String getTamperGLITCHDETECTEraseBram() {
        return pspmc.PSPMCParameters_getTamperGLITCHDETECTEraseBram();
    }

    public String getTamperGLITCHDETECTResponse() {
        return pspmc.PSPMCParameters_getTamperGLITCHDETECTResponse();
    }

    public String getTamperTriggerEnable() {
        return pspmc.PSPMCParameters_getTamperTriggerEnable();
    }

    public String getTamperTriggerEraseBram() {
        return pspmc.PSPMCParameters_getTamperTriggerEraseBram();
    }

    public String getTamperTriggerResponse() {
        return pspmc.PSPMCParameters_getTamperTriggerResponse();
    }

    public String getTamperEXTMIOEnable() {
        return pspmc.PSPMCParameters_getTamperEXTMIOEnable();
    }

    public String getTamperEXTMIOEraseBram() {
        return pspmc.PSPMCParameters_getTamperEXTMIOEraseBram();
    }

    public String getTamperEXTMIOResponse() {
        return pspmc.PSPMCParameters_getTamperEXTMIOResponse();
    }

    /**
     * TamperEXTIO is the only tamper getter outside a triple. It is forwarded regardless of what
     * TamperEXTMIOEnable returns.
     */
    public String getTamperEXTIO() {
        return pspmc.PSPMCParameters_getTamperEXTIO();
    }

    /**
     * The power block has thirteen getters: active-block and load values for R5 and A72, three
     * load values, TCM and OCM active blocks, then four bank IO values. All are returned as
     * Strings with no unit conversion.
     */
    public String getPowerR5ActiveBlocks() {
        return pspmc.PSPMCParameters_getPowerR5ActiveBlocks();
    }

    public String getPowerR5Load() {
        return pspmc.PSPMCParameters_getPowerR5Load();
    }

    public String getPowerA72ActiveBlocks() {
        return pspmc.PSPMCParameters_getPowerA72ActiveBlocks();
    }

    public String getPowerA72Load() {
        return pspmc.PSPMCParameters_getPowerA72Load();
    }

    public String getPowerPmcCoreSubsystemLoad() {
        return pspmc.PSPMCParameters_getPowerPmcCoreSubsystemLoad();
    }

    public String getPowerPsLpdInterconnectLoad() {
        return pspmc.PSPMCParameters_getPowerPsLpdInterconnectLoad();
    }

    public String getPowerPsFpdInterconnectLoad() {
        return pspmc.PSPMCParameters_getPowerPsFpdInterconnectLoad();
    }

    public String getPowerPsTcmActiveBlocks() {
        return pspmc.PSPMCParameters_getPowerPsTcmActiveBlocks();
    }

    public String getPowerPsOcmActiveBlocks() {
        return pspmc.PSPMCParameters_getPowerPsOcmActiveBlocks();
    }

    /**
     * There are four bank IO getters: banks 0 and 1 under Pmc, banks 2 and 3 under Ps.
     */
    public String getPowerPmcBank0IO() {
        return pspmc.PSPMCParameters_getPowerPmcBank0IO();
    }

    public String getPowerPmcBank1IO() {
        return pspmc.PSPMCParameters_getPowerPmcBank1IO();
    }

    public String getPowerPsBank2IO() {
        return pspmc.PSPMCParameters_getPowerPsBank2IO();
    }

    public String getPowerPsBank3IO() {
        return pspmc.PSPMCParameters_getPowerPsBank3IO();
    }

    /**
     * Quads Q0 to Q3 each have lanes L0 to L3, giving sixteen getters named by quad then lane.
     * There is no indexed form, so reading every lane takes sixteen calls.
     */
    public String getQuadQ0L0Usage() {
        return pspmc.PSPMCParameters_getQuadQ0L0Usage();
    }

    public String getQuadQ0L1Usage() {
        return pspmc.PSPMCParameters_getQuadQ0L1Usage();
    }

    public String getQuadQ0L2Usage() {
        return pspmc.PSPMCParameters_getQuadQ0L2Usage();
    }

    public String getQuadQ0L3Usage() {
        return pspmc.PSPMCParameters_getQuadQ0L3Usage();
    }

    public String getQuadQ1L0Usage() {
        return pspmc.PSPMCParameters_getQuadQ1L0Usage();
    }

    public String getQuadQ1L1Usage() {
        return pspmc.PSPMCParameters_getQuadQ1L1Usage();
    }

    public String getQuadQ1L2Usage() {
        return pspmc.PSPMCParameters_getQuadQ1L2Usage();
    }

    public String getQuadQ1L3Usage() {
        return pspmc.PSPMCParameters_getQuadQ1L3Usage();
    }

    public String getQuadQ2L0Usage() {
        return pspmc.PSPMCParameters_getQuadQ2L0Usage();
    }

    public String getQuadQ2L1Usage() {
        return pspmc.PSPMCParameters_getQuadQ2L1Usage();
    }

    public String getQuadQ2L2Usage() {
        return pspmc.PSPMCParameters_getQuadQ2L2Usage();
    }

    public String getQuadQ2L3Usage() {
        return pspmc.PSPMCParameters_getQuadQ2L3Usage();
    }

    public String getQuadQ3L0Usage() {
        return pspmc.PSPMCParameters_getQuadQ3L0Usage();
    }

    public String getQuadQ3L1Usage() {
        return pspmc.PSPMCParameters_getQuadQ3L1Usage();
    }

    public String getQuadQ3L2Usage() {
        return pspmc.PSPMCParameters_getQuadQ3L2Usage();
    }

    public String getQuadQ3L3Usage() {
        return pspmc.PSPMCParameters_getQuadQ3L3Usage();
    }
}
