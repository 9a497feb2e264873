/*
 * Exposes a large set of configuration values as String getters on a BoardParamAccessor subclass,
 * so callers holding that type can read them without touching pspmc directly. Every method is a
 * single pass-through to a static pspmc method whose name is PSParameters_ followed by a getter
 * name that mostly matches its own. The class declares no fields, so instances share no state,
 * need no setup and impose no call order. Each call reads whatever pspmc returns at that moment,
 * with no caching, defaulting or conversion. Flags, widths, frequencies, dividers and IO choices
 * all arrive as Strings, so any parsing or validation is left to the caller.
 */
package ui.data.coregen.interfaces;

import ui.data.coregen.boardparams.BoardParamAccessor;
import ui.data.pspmc.pspmc;

public class PsParameterValues extends BoardParamAccessor  {
    /**
     * Returns the pspmc value unchanged, with no default substituted, so whatever pspmc yields,
     * null included, reaches the caller as is.
     */
    @Override
    public String getDesignMode() {
        return pspmc.PSParameters_getDesignMode();
    }

    /**
     * The inherited name has no Primary qualifier, but the value read is pspmc's primary QSPI
     * enable. When renaming either side, keep this mapping so BoardParamAccessor callers still see
     * the primary setting and not the secondary one below.
     */
    @Override
    public String getQspiEnable() {
        return pspmc.PSParameters_getQspiPrimaryEnable();
    }
    public String getQspiSecondaryEnable() {
        return pspmc.PSParameters_getQspiSecondaryEnable();
    }
    @Override
    public String getQspiMode() {
        return pspmc.PSParameters_getQspiMode();
    }
    @Override
    public String getQspiDataMode() {
        return pspmc.PSParameters_getQspiDataMode();
    }
    @Override
    public String getQspiClkSrc() {
        return pspmc.PSParameters_getQspiClkSrc();
    }
    @Override
    public String getQspiRefClk() {
        return pspmc.PSParameters_getQspiRefClk();
    }

    @Override
    public String getQspiActClk() {
        return pspmc.PSParameters_getQspiActClk();
    }

    @Override
    public String getQspiLoopbackClkEnable() {
        return pspmc.PSParameters_getQspiLoopbackClkEnable();
    }
    @Override
    public String getQspiLoopbackClkIO() {
        return pspmc.PSParameters_getQspiLoopbackClkIO();
    }

    @Override
    public String getOspiEnable() {
        return pspmc.PSParameters_getOspiPrimaryEnable();
    }
    public String getOspiSecondaryEnable() {
        return pspmc.PSParameters_getOspiSecondaryEnable();
    }
    @Override
    public String getOspiMode() {
        return pspmc.PSParameters_getOspiMode();
    }
    @Override
    public String getOspiClkSrc() {
        return pspmc.PSParameters_getOspiClkSrc();
    }
    @Override
    public String getOspiRefClk() {
        return pspmc.PSParameters_getOspiRefClk();
    }
    @Override
    public String getOspiActClk() {
        return pspmc.PSParameters_getOspiActClk();
    }

    public String getSd0_20_SecondaryEnable() {
        return pspmc.PSParameters_getSd0_20_SecondaryEnable();
    }
    /**
     * IO and IO type are two separate strings from pspmc. This class does not relate one to the
     * other, so a caller needing both must call both.
     */
    public String getSd0_20_IO() {
        return pspmc.PSParameters_getSd0_20_IO();
    }
    public String getSd0_20_IOType() {
        return pspmc.PSParameters_getSd0_20_IOType();
    }

    /**
     * The 30 group adds a primary enable alongside the secondary enable, IO and IO type. Both
     * enables are plain pspmc reads with no precedence applied here.
     */
    public String getSd0_30_PrimaryEnable() {
        return pspmc.PSParameters_getSd0_30_PrimaryEnable();
    }
    public String getSd0_30_SecondaryEnable() {
        return pspmc.PSParameters_getSd0_30_SecondaryEnable();
    }
    public String getSd0_30_IO() {
        return pspmc.PSParameters_getSd0_30_IO();
    }
    public String getSd0_30_IOType() {
        return pspmc.PSParameters_getSd0_30_IOType();
    }

    /**
     * The 30AD group follows the same four-getter layout as the 30 group but reads its own pspmc
     * methods. The two groups can report different values.
     */
    public String getSd0_30AD_PrimaryEnable() {
        return pspmc.PSParameters_getSd0_30AD_PrimaryEnable();
    }
    public String getSd0_30AD_SecondaryEnable() {
        return pspmc.PSParameters_getSd0_30AD_SecondaryEnable();
    }
    public String getSd0_30AD_IO() {
        return pspmc.PSParameters_getSd0_30AD_IO();
    }
    public String getSd0_30AD_IOType() {
        return pspmc.PSParameters_getSd0_30AD_IOType();
    }

    /**
     * The eMMC group keeps the primary and secondary enable, IO and IO type layout. Its names drop
     * the underscores the numbered groups use, so searches must match each spelling exactly.
     */
    public String getSd0EmmcPrimaryEnable() {
        return pspmc.PSParameters_getSd0EmmcPrimaryEnable();
    }
    public String getSd0EmmcSecondaryEnable() {
        return pspmc.PSParameters_getSd0EmmcSecondaryEnable();
    }
    public String getSd0EmmcIO() {
        return pspmc.PSParameters_getSd0EmmcIO();
    }
    public String getSd0EmmcIOType() {
        return pspmc.PSParameters_getSd0EmmcIOType();
    }

    /**
     * SD1 repeats the SD0 mode-specific layout getter for getter, calling the matching Sd1 pspmc
     * methods. A change to one controller's set usually needs the mirrored change here.
     */
    public String getSd1_20_SecondaryEnable() {
        return pspmc.PSParameters_getSd1_20_SecondaryEnable();
    }
    public String getSd1_20_IO() {
        return pspmc.PSParameters_getSd1_20_IO();
    }
    public String getSd1_20_IOType() {
        return pspmc.PSParameters_getSd1_20_IOType();
    }

    /**
     * Like its SD0 counterpart, this 30 group pairs a primary enable with the secondary one. The
     * class applies no rule that one must be set for the other to count.
     */
    public String getSd1_30_PrimaryEnable() {
        return pspmc.PSParameters_getSd1_30_PrimaryEnable();
    }
    public String getSd1_30_SecondaryEnable() {
        return pspmc.PSParameters_getSd1_30_SecondaryEnable();
    }
    public String getSd1_30_IO() {
        return pspmc.PSParameters_getSd1_30_IO();
    }
    public String getSd1_30_IOType() {
        return pspmc.PSParameters_getSd1_30_IOType();
    }

    public String getSd1_30AD_PrimaryEnable() {
        return pspmc.PSParameters_getSd1_30AD_PrimaryEnable();
    }
    public String getSd1_30AD_SecondaryEnable() {
        return pspmc.PSParameters_getSd1_30AD_SecondaryEnable();
    }
    public String getSd1_30AD_IO() {
        return pspmc.PSParameters_getSd1_30AD_IO();
    }
    public String getSd1_30AD_IOType() {
        return pspmc.PSParameters_getSd1_30AD_IOType();
    }

    /**
     * The SD1 eMMC getters use the same underscore-free spelling as SD0 eMMC, matching the pspmc
     * method names one to one.
     */
    public String getSd1EmmcPrimaryEnable() {
        return pspmc.PSParameters_getSd1EmmcPrimaryEnable();
    }
    public String getSd1EmmcSecondaryEnable() {
        return pspmc.PSParameters_getSd1EmmcSecondaryEnable();
    }
    public String getSd1EmmcIO() {
        return pspmc.PSParameters_getSd1EmmcIO();
    }
    public String getSd1EmmcIOType() {
        return pspmc.PSParameters_getSd1EmmcIOType();
    }

    @Override
    public String getSd0Enable() {
        return pspmc.PSParameters_getSd0Enable();
    }
    @Override
    public String getSd0SlotType() {
        return pspmc.PSParameters_getSd0SlotType();
    }
    @Override
    public String getSd0DataTransferWidth() {
        // Data transfer width is returned as text, so a numeric width must be parsed by the
        // caller.
        return pspmc.PSParameters_getSd0DataTransferWidth();
    }
    @Override
    public String getSd0DetectEnable() {
        return pspmc.PSParameters_getSd0DetectEnable();
    }
    @Override
    public String getSd0BusPowerEnable() {
        return pspmc.PSParameters_getSd0BusPowerEnable();
    }
    @Override
    public String getSd0WpEnable() {
        return pspmc.PSParameters_getSd0WpEnable();
    }
    @Override
    public String getSd0ResetEnable() {
        return pspmc.PSParameters_getSd0ResetEnable();
    }
    @Override
    public String getSd0ClkSrc() {
        return pspmc.PSParameters_getSd0ClkSrc();
    }
    @Override
    public String getSd0RefClk() {
        return pspmc.PSParameters_getSd0RefClk();
    }
    @Override
    public String getSd0ActClk() {
        return pspmc.PSParameters_getSd0ActClk();
    }
    @Override
    public String getSd0IO() {
        return pspmc.PSParameters_getSd0IO();
    }
    @Override
    public String getSd0DetectIO() {
        return pspmc.PSParameters_getSd0DetectIO();
    }
    @Override
    public String getSd0BusPowerIO() {
        return pspmc.PSParameters_getSd0BusPowerIO();
    }
    @Override
    public String getSd0WpIO() {
        return pspmc.PSParameters_getSd0WpIO();
    }
    @Override
    public String getSd0ResetIO() {
        return pspmc.PSParameters_getSd0ResetIO();
    }
    @Override
    public String getSd0Clk50SdrItap() {
        return pspmc.PSParameters_getSD0Clk50SdrItap();
    }
    @Override
    public String getSd0Clk50DdrItap() {
        return pspmc.PSParameters_getSD0Clk50DdrItap();
    }
    @Override
    public String getSd0Clk50SdrOtap() {
        return pspmc.PSParameters_getSD0Clk50SdrOtap();
    }
    @Override
    public String getSd0Clk50DdrOtap() {
        return pspmc.PSParameters_getSD0Clk50DdrOtap();
    }
    @Override
    public String getSd0Clk100SdrOtap(){
        return pspmc.PSParameters_getSD0Clk100SdrOtap();
    }
    @Override
    public String getSd0Clk200SdrOtap() {
        return pspmc.PSParameters_getSD0Clk200SdrOtap();
    }


    @Override
    public String getSd1Enable() {
        return pspmc.PSParameters_getSd1Enable();
    }
    @Override
    public String getSd1SlotType() {
        return pspmc.PSParameters_getSd1SlotType();
    }
    @Override
    public String getSd1DataTransferWidth() {
        return pspmc.PSParameters_getSd1DataTransferWidth();
    }
    @Override
    public String getSd1DetectEnable() {
        return pspmc.PSParameters_getSd1DetectEnable();
    }
    @Override
    public String getSd1BusPowerEnable() {
        return pspmc.PSParameters_getSd1BusPowerEnable();
    }
    @Override
    public String getSd1WpEnable() {
        return pspmc.PSParameters_getSd1WpEnable();
    }
    @Override
    public String getSd1ResetEnable() {
        return pspmc.PSParameters_getSd1ResetEnable();
    }
    @Override
    public String getSd1ClkSrc() {
        return pspmc.PSParameters_getSd1ClkSrc();
    }
    @Override
    public String getSd1RefClk() {
        return pspmc.PSParameters_getSd1RefClk();
    }
    @Override
    public String getSd1ActClk() {
        return pspmc.PSParameters_getSd1ActClk();
    }
    @Override
    public String getSd1IO() {
        return pspmc.PSParameters_getSd1IO();
    }
    @Override
    public String getSd1DetectIO() {
        return pspmc.PSParameters_getSd1DetectIO();
    }
    @Override
    public String getSd1BusPowerIO() {
        return pspmc.PSParameters_getSd1BusPowerIO();
    }
    @Override
    public String getSd1WpIO() {
        return pspmc.PSParameters_getSd1WpIO();
    }
    @Override
    public String getSd1ResetIO() {
        return pspmc.PSParameters_getSd1ResetIO();
    }
    @Override
    public String getSd1Clk50SdrItap() {
        return pspmc.PSParameters_getSD1Clk50SdrItap();
    }
    @Override
    public String getSd1Clk50DdrItap(){
        return pspmc.PSParameters_getSD1Clk50DdrItap();
    }
    @Override
    public String getSd1Clk50SdrOtap(){
        return pspmc.PSParameters_getSD1Clk50SdrOtap();
    }
    @Override
    public String getSd1Clk50DdrOtap() {
        return pspmc.PSParameters_getSD1Clk50DdrOtap();
    }
    @Override
    public String getSd1Clk100SdrOtap() {
        return pspmc.PSParameters_getSD1Clk100SdrOtap();
    }
    @Override
    public String getSd1Clk200SdrOtap() {
        return pspmc.PSParameters_getSD1Clk200SdrOtap();
    }


    @Override
    public String getSmapIO() {
        return pspmc.PSParameters_getSmapIO();
    }
    @Override
    public String getSmapEnable() {
        return pspmc.PSParameters_getSmapPrimaryEnable();
    }
    @Override
    public String getI2cPmcEnable() {
        return pspmc.PSParameters_getI2cPmcEnable();
    }
    @Override
    public String getI2cPmcIO() {
        return pspmc.PSParameters_getI2cPmcIO();
    }
    @Override
    public String getI2cPmcClkSrc() {
        return pspmc.PSParameters_getI2cPmcClkSrc();
    }
    @Override
    public String getI2cPmcClkFreq() {
        return	pspmc.PSParameters_getI2cPmcClkFreq();
    }
    @Override
    public String getI2cPmcActClkFreq() {
        // This block spells the actual-frequency getter ActClkFreq, while CAN, Ethernet, UART,
        // SPI, I2C and TTC use ActualClkFreq. Each getter uses the same spelling as its pspmc
        // method, so keep the pair matched when renaming.
        return pspmc.PSParameters_getI2cPmcActClkFreq();
    }

    @Override
    public String getPmcGpioEmioEnable() {
        return pspmc.PSParameters_getPmcGpioEmioEnable();
    }
    @Override
    public String getPmcGpioEmioWidth() {
        return pspmc.PSParameters_getPmcGpioEmioWidth();
    }

    @Override
    public String getWdtEnable() {
        return	pspmc.PSParameters_getWdtEnable();
    }

    @Override
    public String getWdtIO() {
        return pspmc.PSParameters_getWdtIO();
    }
    @Override
    public String getWdtPeriod() {
        return pspmc.PSParameters_getWdtPeriod();
    }

    @Override
    public String getCan0Enable() {
        return pspmc.PSParameters_getCan0Enable();
    }
    @Override
    public String getCan0ClkSrc() {
        return pspmc.PSParameters_getCan0ClkSrc();
    }
    @Override
    public String getCan0ClkFreq() {
        return pspmc.PSParameters_getCan0ClkFreq();
    }
    @Override
    public String getCan0ActualClkFreq() {
        return pspmc.PSParameters_getCan0ActualClkFreq();
    }
    @Override
    public String getCan0IO() {
        return pspmc.PSParameters_getCan0IO();
    }
    @Override
    public String getCan1Enable() {
        return pspmc.PSParameters_getCan1Enable();
    }
    @Override
    public String getCan1ClkSrc() {
        return pspmc.PSParameters_getCan1ClkSrc();
    }
    @Override
    public String getCan1ClkFreq() {
        return	pspmc.PSParameters_getCan1ClkFreq();
    }
    @Override
    public String getCan1ActualClkFreq() {
        return pspmc.PSParameters_getCan1ActualClkFreq();
    }
    @Override
    public String getCan1IO() {
        return pspmc.PSParameters_getCan1IO();
    }

    @Override
    public String getEnet0Enable() {
        return pspmc.PSParameters_getEnet0Enable();
    }
    @Override
    public String getEnet0MdioEnable() {
        return pspmc.PSParameters_getEnet0MdioEnable();
    }
    @Override
    public String getEnet0ClkSrc() {
        return pspmc.PSParameters_getEnet0ClkSrc();
    }
    @Override
    public String getEnet0ClkFreq() {
        return	pspmc.PSParameters_getEnet0ClkFreq();
    }
    @Override
    public String getEnet0ActualClkFreq() {
        return pspmc.PSParameters_getEnet0ActualClkFreq();
    }
    @Override
    public String getEnet0IO() {
        return pspmc.PSParameters_getEnet0IO();
    }
    @Override
    public String getEnet0Mdio() {
        return pspmc.PSParameters_getEnet0Mdio();
    }
    @Override
    public String getEnet1Enable() {
        return pspmc.PSParameters_getEnet1Enable();
    }
    @Override
    public String getEnet1MdioEnable() {
        return pspmc.PSParameters_getEnet1MdioEnable();
    }
    @Override
    public String getEnet1ClkSrc() {
        return pspmc.PSParameters_getEnet1ClkSrc();
    }
    @Override
    public String getEnet1ClkFreq() {
        return	pspmc.PSParameters_getEnet1ClkFreq();
    }
    @Override
    public String getEnet1ActualClkFreq() {
        return pspmc.PSParameters_getEnet1ActualClkFreq();
    }
    @Override
    public String getEnet1IO() {
        return pspmc.PSParameters_getEnet1IO();
    }
    @Override
    public String getEnet1Mdio() {
        return pspmc.PSParameters_getEnet1Mdio();
    }

    @Override
    public String getGemTsuEnable() {
        return pspmc.PSParameters_getGemTsuEnable();
    }
    @Override
    public String getGemTsuIO() {
        return pspmc.PSParameters_getGemTsuIO();
    }

    @Override
    public String getUsbEnable() {
        return pspmc.PSParameters_getUsbEnable();
    }
    @Override
    public String getUsbIO() {
        return pspmc.PSParameters_getUsbIO();
    }

    @Override
    public String getPcieResetEnable() {
        return pspmc.PSParameters_getPcieResetEnable();
    }
    @Override
    public String getPcieEpReset1IO() {
        return pspmc.PSParameters_getPcieEpReset1IO();
    }
    @Override
    public String getPcieEpReset2IO() {
        return pspmc.PSParameters_getPcieEpReset2IO();
    }
    @Override
    public String getPcieRootReset1IO() {
        return pspmc.PSParameters_getPcieRootReset1IO();
    }
    @Override
    public String getPcieRootReset2IO() {
        return pspmc.PSParameters_getPcieRootReset2IO();
    }
    @Override
    public String getPcieRootReset1Dir() {
        return pspmc.PSParameters_getPcieRootReset1Dir();
    }
    @Override
    public String getPcieRootReset2Dir() {
        return pspmc.PSParameters_getPcieRootReset2Dir();
    }

    @Override
    public String getUart0Enable() {
        return pspmc.PSParameters_getUart0Enable();
    }
    @Override
    public String getUart0RtsCtsEnable() {
        return pspmc.PSParameters_getUart0RtsCtsEnable();
    }
    @Override
    public String getUart0ClkSrc() {
        return pspmc.PSParameters_getUart0ClkSrc();
    }
    @Override
    public String getUart0ClkFreq() {
        return pspmc.PSParameters_getUart0ClkFreq();
    }
    @Override
    public String getUart0ActualClkFreq() {
        return pspmc.PSParameters_getUart0ActualClkFreq();
    }
    @Override
    public String getUart0BaudRate() {
        return pspmc.PSParameters_getUart0BaudRate();
    }
    @Override
    public String getUart0IO() {
        return pspmc.PSParameters_getUart0IO();
    }
    @Override
    public String getUart0RtcCtsIO() {
        return pspmc.PSParameters_getUart0RtcCtsIO();
    }

    @Override
    public String getUart1Enable() {
        return pspmc.PSParameters_getUart1Enable();
    }
    @Override
    public String getUart1RtsCtsEnable() {
        return pspmc.PSParameters_getUart1RtsCtsEnable();
    }
    @Override
    public String getUart1ClkSrc() {
        return pspmc.PSParameters_getUart1ClkSrc();
    }
    @Override
    public String getUart1ClkFreq() {
        return pspmc.PSParameters_getUart1ClkFreq();
    }
    @Override
    public String getUart1ActualClkFreq() {
        return pspmc.PSParameters_getUart1ActualClkFreq();
    }
    @Override
    public String getUart1BaudRate() {
        return pspmc.PSParameters_getUart1BaudRate();
    }
    @Override
    public String getUart1IO() {
        return pspmc.PSParameters_getUart1IO();
    }
    @Override
    public String getUart1RtcCtsIO() {
        return pspmc.PSParameters_getUart1RtcCtsIO();
    }

    @Override
    public String getSpi0Enable() {
        return pspmc.PSParameters_getSpi0Enable();
    }
    @Override
    public String getSpi0Ss0Enable() {
        return pspmc.PSParameters_getSpi0Ss0Enable();
    }
    @Override
    public String getSpi0Ss1Enable() {
        return pspmc.PSParameters_getSpi0Ss1Enable();
    }
    @Override
    public String getSpi0Ss2Enable() {
        return pspmc.PSParameters_getSpi0Ss2Enable();
    }
    @Override
    public String getSpi0ClkSrc() {
        return pspmc.PSParameters_getSpi0ClkSrc();
    }
    @Override
    public String getSpi0ClkFreq() {
        return pspmc.PSParameters_getSpi0ClkFreq();
    }
    @Override
    public String getSpi0ActualClkFreq() {
        return pspmc.PSParameters_getSpi0ActualClkFreq();
    }
    @Override
    public String getSpi0IO() {
        return pspmc.PSParameters_getSpi0IO();
    }
    @Override
    public String getSpi0Ss0IO() {
        return pspmc.PSParameters_getSpi0Ss0IO();
    }
    @Override
    public String getSpi0Ss1IO() {
        return pspmc.PSParameters_getSpi0Ss1IO();
    }
    @Override
    public String getSpi0Ss2IO() {
        return pspmc.PSParameters_getSpi0Ss2IO();
    }

    @Override
    public String getSpi1Enable() {
        return pspmc.PSParameters_getSpi1Enable();
    }
    @Override
    public String getSpi1Ss0Enable() {
        return pspmc.PSParameters_getSpi1Ss0Enable();
    }
    @Override
    public String getSpi1Ss1Enable() {
        return pspmc.PSParameters_getSpi1Ss1Enable();
    }
    @Override
    public String getSpi1Ss2Enable() {
        return pspmc.PSParameters_getSpi1Ss2Enable();
    }
    @Override
    public String getSpi1ClkSrc() {
        return pspmc.PSParameters_getSpi1ClkSrc();
    }
    @Override
    public String getSpi1ClkFreq() {
        return pspmc.PSParameters_getSpi1ClkFreq();
    }
    @Override
    public String getSpi1ActualClkFreq() {
        return pspmc.PSParameters_getSpi1ActualClkFreq();
    }
    @Override
    public String getSpi1IO() {
        return pspmc.PSParameters_getSpi1IO();
    }
    @Override
    public String getSpi1Ss0IO() {
        return pspmc.PSParameters_getSpi1Ss0IO();
    }
    @Override
    public String getSpi1Ss1IO() {
        return pspmc.PSParameters_getSpi1Ss1IO();
    }
    @Override
    public String getSpi1Ss2IO() {
        return pspmc.PSParameters_getSpi1Ss2IO();
    }

    @Override
    public String getI2c0Enable() {
        return pspmc.PSParameters_getI2c0Enable();
    }
    @Override
    public String getI2c0ClkSrc() {
        return pspmc.PSParameters_getI2c0ClkSrc();
    }
    @Override
    public String getI2c0ClkFreq() {
        return pspmc.PSParameters_getI2c0ClkFreq();
    }
    @Override
    public String getI2c0ActualClkFreq() {
        return pspmc.PSParameters_getI2c0ActualClkFreq();
    }
    @Override
    public String getI2c0IO() {
        return pspmc.PSParameters_getI2c0IO();
    }

    @Override
    public String getI2c1Enable() {
        return pspmc.PSParameters_getI2c1Enable();
    }
    @Override
    public String getI2c1ClkSrc() {
        return pspmc.PSParameters_getI2c1ClkSrc();
    }
    @Override
    public String getI2c1ClkFreq() {
        return pspmc.PSParameters_getI2c1ClkFreq();
    }
    @Override
    public String getI2c1ActualClkFreq() {
        return pspmc.PSParameters_getI2c1ActualClkFreq();
    }
    @Override
    public String getI2c1IO() {
        return pspmc.PSParameters_getI2c1IO();
    }


    @Override
    public String getTtc0Enable() {
        return pspmc.PSParameters_getTtc0Enable();
    }
    @Override
    public String getTtc0ClkEnable() {
        return pspmc.PSParameters_getTtc0ClkEnable();
    }
    @Override
    public String getTtc0WaveoutEnable() {
        return pspmc.PSParameters_getTtc0WaveoutEnable();
    }
    @Override
    public String getTtc0ClkSrc() {
        return pspmc.PSParameters_getTtc0ClkSrc();
    }
    @Override
    public String getTtc0ClkFreq() {
        return pspmc.PSParameters_getTtc0ClkFreq();
    }
    @Override
    public String getTtc0ActualClkFreq() {
        return pspmc.PSParameters_getTtc0ActualClkFreq();
    }
    @Override
    public String getTtc0ClockIO() {
        return pspmc.PSParameters_getTtc0ClockIO();
    }
    @Override
    public String getTtc0WaveoutIO() {
        return pspmc.PSParameters_getTtc0WaveoutIO();
    }

    @Override
    public String getTtc1Enable() {
        return pspmc.PSParameters_getTtc1Enable();
    }
    @Override
    public String getTtc1ClkEnable() {
        return pspmc.PSParameters_getTtc1ClkEnable();
    }
    @Override
    public String getTtc1WaveoutEnable() {
        return pspmc.PSParameters_getTtc1WaveoutEnable();
    }
    @Override
    public String getTtc1ClkSrc()
    {
        return pspmc.PSParameters_getTtc1ClkSrc();
    }
    @Override
    public String getTtc1ClkFreq() {
        return pspmc.PSParameters_getTtc1ClkFreq();
    }
    @Override
    public String getTtc1ActualClkFreq() {
        return pspmc.PSParameters_getTtc1ActualClkFreq();
    }
    @Override
    public String getTtc1ClockIO() {
        return pspmc.PSParameters_getTtc1ClockIO();
    }
    @Override
    public String getTtc1WaveoutIO() {
        return pspmc.PSParameters_getTtc1WaveoutIO();
    }

    @Override
    public String getTtc2Enable() {
        return pspmc.PSParameters_getTtc2Enable();
    }
    @Override
    public String getTtc2ClkEnable() {
        return pspmc.PSParameters_getTtc2ClkEnable();
    }
    @Override
    public String getTtc2WaveoutEnable() {
        return pspmc.PSParameters_getTtc2WaveoutEnable();
    }
    @Override
    public String getTtc2ClkSrc() {
        return pspmc.PSParameters_getTtc2ClkSrc();
    }
    @Override
    public String getTtc2ClkFreq() {
        return pspmc.PSParameters_getTtc2ClkFreq();
    }
    @Override
    public String getTtc2ActualClkFreq() {
        return pspmc.PSParameters_getTtc2ActualClkFreq();
    }
    @Override
    public String getTtc2ClockIO() {
        return pspmc.PSParameters_getTtc2ClockIO();
    }
    @Override
    public String getTtc2WaveoutIO() {
        return pspmc.PSParameters_getTtc2WaveoutIO();
    }

    @Override
    public String getTtc3Enable() {
        return pspmc.PSParameters_getTtc3Enable();
    }
    @Override
    public String getTtc3ClkEnable() {
        return pspmc.PSParameters_getTtc3ClkEnable();
    }
    @Override
    public String getTtc3WaveoutEnable() {
        return pspmc.PSParameters_getTtc3WaveoutEnable();
    }
    @Override
    public String getTtc3ClkSrc() {
        return pspmc.PSParameters_getTtc3ClkSrc();
    }
    @Override
    public String getTtc3ClkFreq() {
        return pspmc.PSParameters_getTtc3ClkFreq();
    }
    @Override
    public String getTtc3ActualClkFreq() {
        return pspmc.PSParameters_getTtc3ActualClkFreq();
    }
    @Override
    public String getTtc3ClockIO() {
        return pspmc.PSParameters_getTtc3ClockIO();
    }
    @Override
    public String getTtc3WaveoutIO() {
        return pspmc.PSParameters_getTtc3WaveoutIO();
    }

    @Override
    public String getWwdt0Enable() {
        return pspmc.PSParameters_getWwdt0Enable();
    }
    @Override
    public String getWwdt0ClkFreq() {
        return pspmc.PSParameters_getWwdt0ClkFreq();
    }
    @Override
    public String getWwdt0ActualClkFreq() {
        return pspmc.PSParameters_getWwdt0ActualClkFreq();
    }
    @Override
    public String getWwdt0IO() {
        return pspmc.PSParameters_getWwdt0IO();
    }
    @Override
    public String getWwdt0ClockIO() {
        return pspmc.PSParameters_getWwdt0ClockIO();
    }

    @Override
    public String getWwdt1Enable() {
        return pspmc.PSParameters_getWwdt1Enable();
    }
    @Override
    public String getWwdt1ClkFreq() {
        return pspmc.PSParameters_getWwdt1ClkFreq();
    }
    @Override
    public String getWwdt1ActualClkFreq() {
        return pspmc.PSParameters_getWwdt1ActualClkFreq();
    }
    @Override
    public String getWwdt1IO() {
        return pspmc.PSParameters_getWwdt1IO();
    }
    @Override
    public String getWwdt1ClockIO() {
        return pspmc.PSParameters_getWwdt1ClockIO();
    }

    @Override
    public String getPsGpioEmioEnable() {
        return pspmc.PSParameters_getPsGpioEmioEnable();
    }
    @Override
    public String getPsGpioEmioWidth() {
        return pspmc.PSParameters_getPsGpioEmioWidth();
    }

    @Override
    public String getHsdpIngressTraffic() {
        return pspmc.PSParameters_getHsdpIngressTraffic();
    }
    @Override
    public String getHsdpMode() {
        return pspmc.PSParameters_getHsdpMode();
    }
    @Override
    public String getHsdp0RefClk() {
        return pspmc.PSParameters_getHsdp0RefClk();
    }
    @Override
    public String getHsdp1RefClk() {
        return pspmc.PSParameters_getHsdp1RefClk();
    }

    @Override
    public String getGtRefClk() {
        return	pspmc.PSParameters_getGtRefClk();
    }
    @Override
    public String getAuroraLineRate() {
        return pspmc.PSParameters_getAuroraLineRate();
    }

    @Override
    public String getBscan0Enable() {
        return pspmc.PSParameters_getBscan0Enable();
    }
    @Override
    public String getBscan1Enable() {
        return pspmc.PSParameters_getBscan1Enable();
    }
    @Override
    public String getBscan2Enable() {
        return pspmc.PSParameters_getBscan2Enable();
    }
    @Override
    public String getBscan3Enable() {
        return pspmc.PSParameters_getBscan3Enable();
    }

    @Override
    public String getCaptureEnable() {
        return pspmc.PSParameters_getCaptureEnable();
    }

    @Override
    public String getPsPlCtiInput0() {
        return pspmc.PSParameters_getPsPlCtiInput0();
    }
    @Override
    public String getPsPlCtiInput1() {
        return pspmc.PSParameters_getPsPlCtiInput1();
    }
    @Override
    public String getPsPlCtiInput2() {
        return pspmc.PSParameters_getPsPlCtiInput2();
    }
    @Override
    public String getPsPlCtiInput3() {
        return pspmc.PSParameters_getPsPlCtiInput3();
    }

    @Override
    public String getPsPlCtiOutput0() {
        return pspmc.PSParameters_getPsPlCtiOutput0();
    }
    @Override
    public String getPsPlCtiOutput1() {
        return pspmc.PSParameters_getPsPlCtiOutput1();
    }
    @Override
    public String getPsPlCtiOutput2() {
        return pspmc.PSParameters_getPsPlCtiOutput2();
    }
    @Override
    public String getPsPlCtiOutput3() {
        return pspmc.PSParameters_getPsPlCtiOutput3();
    }

    @Override
    public String getPsPlTraceAtbEnable() {
        return pspmc.PSParameters_getPsPlTraceAtbEnable();
    }
    @Override
    public String getPsPlStmEnable() {
        return pspmc.PSParameters_getPsPlStmEnable();
    }
    @Override
    public String getPsPlTracePeripheralEnable() {
        return pspmc.PSParameters_getPsPlTracePeripheralEnable();
    }
    @Override
    public String getPsPlTracePeripheralIO() {
        return pspmc.PSParameters_getPsPlTracePeripheralIO();
    }
    @Override
    public String getPsPlTraceWidth() {
        return pspmc.PSParameters_getPsPlTraceWidth();
    }

    @Override
    public String getManualClockEnable() {
        return pspmc.PSParameters_getManualClockEnable();
    }
    @Override
    public String getPmcRefClkFreq() {
        return pspmc.PSParameters_getPmcRefClkFreq();
    }
    @Override
    public String getPmcPlAltRefClkFreq() {
        return pspmc.PSParameters_getPmcPlAltRefClkFreq();
    }
    @Override
    public String getApllSource() {
        return pspmc.PSParameters_getApllSource();
    }
    @Override
    public String getApllFbDiv() {
        return pspmc.PSParameters_getApllFbDiv();
    }
    @Override
    public String getApllClkOutDiv() {
        return pspmc.PSParameters_getApllClkOutDiv();
    }
    @Override
    public String getApllDivisor() {
        return pspmc.PSParameters_getApllDivisor();
    }

    @Override
    public String getNpllSource() {
        return pspmc.PSParameters_getNpllSource();
    }
    @Override
    public String getNpllFbDiv() {
        return pspmc.PSParameters_getNpllFbDiv();
    }
    @Override
    public String getNpllClkOutDiv() {
        return pspmc.PSParameters_getNpllClkOutDiv();
    }
    @Override
    public String getNpllDivisor() {
        return pspmc.PSParameters_getNpllDivisor();
    }

    @Override
    public String getRpllSource() {
        return pspmc.PSParameters_getRpllSource();
    }
    @Override
    public String getRpllFbDiv() {
        return pspmc.PSParameters_getRpllFbDiv();
    }
    @Override
    public String getRpllClkOutDiv(){
        return pspmc.PSParameters_getRpllClkOutDiv();
    }
    @Override
    public String getRpllDivisor() {
        return pspmc.PSParameters_getRpllDivisor();
    }

    @Override
    public String getPpllSource() {
        return pspmc.PSParameters_getPpllSource();
    }
    @Override
    public String getPpllFbDiv() {
        return pspmc.PSParameters_getPpllFbDiv();
    }
    @Override
    public String getPpllClkOutDiv() {
        return pspmc.PSParameters_getPpllClkOutDiv();
    }
    @Override
    public String getPpllDivisor() {
        return pspmc.PSParameters_getPpllDivisor();
    }

    @Override
    public String getPsToNoCCci() {
        return pspmc.PSParameters_getPsToNoCCci();
    }
    @Override
    public String getPsToNoCNci0() {
        return pspmc.PSParameters_getPsToNoCNci0();
    }
    @Override
    public String getPsToNoCNci1() {
        return pspmc.PSParameters_getPsToNoCNci1();
    }
    @Override
    public String getRpuToNoC() {
        return pspmc.PSParameters_getRpuToNoC();
    }
    @Override
    public String getPmcToNoC() {
        return pspmc.PSParameters_getPmcToNoC();
    }
    @Override
    public String getNoCToPsNci0() {
        return pspmc.PSParameters_getNoCToPsNci0();
    }
    @Override
    public String getNoCToPsNci1() {
        return pspmc.PSParameters_getNoCToPsNci1();
    }
    @Override
    public String getNoCToPsCci0() {
        return pspmc.PSParameters_getNoCToPsCci0();
    }
    @Override
    public String getNoCToPsCci1() {
        return pspmc.PSParameters_getNoCToPsCci1();
    }
    @Override
    public String getNoCToPmc() {
        return pspmc.PSParameters_getNoCToPmc();
    }


    /**
     * From here many getters are written on one line. They behave exactly like the multi-line
     * ones, a single pass-through to pspmc.
     */
    @Override public String getIrqLpdEnable() { return pspmc.PSParameters_getIrqLpdEnable(); }
    @Override public String getIrqFpdEnable() { return pspmc.PSParameters_getIrqFpdEnable(); }
    @Override public String getIrqPmcEnable() { return pspmc.PSParameters_getIrqPmcEnable(); }
    /**
     * Sixteen numbered interrupt enables, 0 through 15, follow the LPD, FPD and PMC enables, with
     * no range-indexed accessor.
     */
    @Override public String getIrq0Enable() { return pspmc.PSParameters_getIrq0Enable(); }
    @Override public String getIrq1Enable() { return pspmc.PSParameters_getIrq1Enable(); }
    @Override public String getIrq2Enable() { return pspmc.PSParameters_getIrq2Enable(); }
    @Override public String getIrq3Enable() { return pspmc.PSParameters_getIrq3Enable(); }
    @Override public String getIrq4Enable() { return pspmc.PSParameters_getIrq4Enable(); }
    @Override public String getIrq5Enable() { return pspmc.PSParameters_getIrq5Enable(); }
    @Override public String getIrq6Enable() { return pspmc.PSParameters_getIrq6Enable(); }
    @Override public String getIrq7Enable() { return pspmc.PSParameters_getIrq7Enable(); }
    @Override public String getIrq8Enable() { return pspmc.PSParameters_getIrq8Enable(); }
    @Override public String getIrq9Enable() { return pspmc.PSParameters_getIrq9Enable(); }
    @Override public String getIrq10Enable() { return pspmc.PSParameters_getIrq10Enable(); }
    @Override public String getIrq11Enable() { return pspmc.PSParameters_getIrq11Enable(); }
    @Override public String getIrq12Enable() { return pspmc.PSParameters_getIrq12Enable(); }
    @Override public String getIrq13Enable() { return pspmc.PSParameters_getIrq13Enable(); }
    @Override public String getIrq14Enable() { return pspmc.PSParameters_getIrq14Enable(); }
    @Override public String getIrq15Enable() { return pspmc.PSParameters_getIrq15Enable(); }

    /**
     * The FTM CTI getters cover four input enables and four output enables, numbered 0 to 3 in
     * each direction.
     */
    @Override public String getFtmCtiIn0Enable() { return pspmc.PSParameters_getFtmCtiIn0Enable(); }
    @Override public String getFtmCtiIn1Enable() { return pspmc.PSParameters_getFtmCtiIn1Enable(); }
    @Override public String getFtmCtiIn2Enable() { return pspmc.PSParameters_getFtmCtiIn2Enable(); }
    @Override public String getFtmCtiIn3Enable() { return pspmc.PSParameters_getFtmCtiIn3Enable(); }
    @Override public String getFtmCtiOut0Enable() { return pspmc.PSParameters_getFtmCtiOut0Enable(); }
    @Override public String getFtmCtiOut1Enable() { return pspmc.PSParameters_getFtmCtiOut1Enable(); }
    @Override public String getFtmCtiOut2Enable() { return pspmc.PSParameters_getFtmCtiOut2Enable(); }
    @Override public String getFtmCtiOut3Enable() { return pspmc.PSParameters_getFtmCtiOut3Enable(); }
    
    /**
     * The RPU and APU interrupt enables, the RPU event enable and the processor event bus enable
     * are four unrelated flags read individually.
     */
    @Override public String getRpuInterruptEnable() { return pspmc.PSParameters_getRpuInterruptEnable(); }
    @Override public String getApuInterruptEnable() { return pspmc.PSParameters_getApuInterruptEnable(); }
    @Override public String getRpuEventEnable() { return pspmc.PSParameters_getRpuEventEnable(); }
    @Override public String getProcEventBusEnable() { return pspmc.PSParameters_getProcEventBusEnable(); }

    /**
     * Each IPI channel, PMC, PMC no-buffer, PSM and 0 through 6, has an enable and a master
     * getter. The master is returned even when the enable reports off.
     */
    @Override public String getGenIpiPmcEnable() { return pspmc.PSParameters_getGenIpiPmcEnable(); }
    @Override public String getGenIpiPmcMaster() { return pspmc.PSParameters_getGenIpiPmcMaster(); }
    @Override public String getGenIpiPmcNoBufEnable() { return pspmc.PSParameters_getGenIpiPmcNoBufEnable(); }
    @Override public String getGenIpiPmcNoBufMaster() { return pspmc.PSParameters_getGenIpiPmcNoBufMaster(); }
    @Override public String getGenIpiPsmEnable() { return pspmc.PSParameters_getGenIpiPsmEnable(); }
    @Override public String getGenIpiPsmMaster() { return pspmc.PSParameters_getGenIpiPsmMaster(); }
    @Override public String getGenIpi0Enable() { return pspmc.PSParameters_getGenIpi0Enable(); }
    @Override public String getGenIpi0Master() { return pspmc.PSParameters_getGenIpi0Master(); }
    @Override public String getGenIpi1Enable() { return pspmc.PSParameters_getGenIpi1Enable(); }
    @Override public String getGenIpi1Master() { return pspmc.PSParameters_getGenIpi1Master(); }
    @Override public String getGenIpi2Enable() { return pspmc.PSParameters_getGenIpi2Enable(); }
    @Override public String getGenIpi2Master() { return pspmc.PSParameters_getGenIpi2Master(); }
    @Override public String getGenIpi3Enable() { return pspmc.PSParameters_getGenIpi3Enable(); }
    @Override public String getGenIpi3Master() { return pspmc.PSParameters_getGenIpi3Master(); }
    @Override public String getGenIpi4Enable() { return pspmc.PSParameters_getGenIpi4Enable(); }
    @Override public String getGenIpi4Master() { return pspmc.PSParameters_getGenIpi4Master(); }
    @Override public String getGenIpi5Enable() { return pspmc.PSParameters_getGenIpi5Enable(); }
    @Override public String getGenIpi5Master() { return pspmc.PSParameters_getGenIpi5Master(); }
    @Override public String getGenIpi6Enable() { return pspmc.PSParameters_getGenIpi6Enable(); }
    @Override public String getGenIpi6Master() { return pspmc.PSParameters_getGenIpi6Master(); }

    /**
     * Fabric resets come back as a single string. Any per-reset split is done by the caller.
     */
    @Override public String getPsFabricResets() { return pspmc.PSParameters_getPsFabricResets(); }

    @Override
    public String getMAxiGP0() {
        return	pspmc.PSParameters_getMAxiGP0();
    }
    @Override
    public String getMAxiGP0DataWidth() {
        return pspmc.PSParameters_getMAxiGP0DataWidth();
    }
    @Override
    public String getMAxiGP2() {
        return	pspmc.PSParameters_getMAxiGP2();
    }
    @Override
    public String getMAxiGP2DataWidth() {
        return pspmc.PSParameters_getMAxiGP2DataWidth();
    }

    @Override
    public String getSAxiGP0() {
        return	pspmc.PSParameters_getSAxiGP0();
    }
    @Override
    public String getSAxiGP0DataWidth() {
        return pspmc.PSParameters_getSAxiGP0DataWidth();
    }

    @Override
    public String getSAxiGP2() {
        return	pspmc.PSParameters_getSAxiGP2();
    }
    @Override
    public String getSAxiGP2DataWidth() {
        return pspmc.PSParameters_getSAxiGP2DataWidth();
    }
    @Override
    public String getAceLite() {
        return	pspmc.PSParameters_getAceLite();
    }

    @Override
    public String getSAxiGP4() {
        return	pspmc.PSParameters_getSAxiGP4();
    }
    @Override
    public String getSAxiGP4DataWidth() {
        return pspmc.PSParameters_getSAxiGP4DataWidth();
    }
    @Override
    public String getSAxiAcp() {
        return	pspmc.PSParameters_getSAxiAcp();
    }
    @Override
    public String getSAxiAce() {
        return	pspmc.PSParameters_getSAxiAce();
    }

    @Override
    public String getEnet0Ptp() {
        return pspmc.PSParameters_getEnet0Ptp();
    }
    @Override
    public String getEnet0Fifo() {
        return pspmc.PSParameters_getEnet0Fifo();
    }
    @Override
    public String getEnet1Ptp() {
        return pspmc.PSParameters_getEnet1Ptp();
    }
    @Override
    public String getEnet1Fifo() {
        return pspmc.PSParameters_getEnet1Fifo();
    }

    /**
     * Returns the timestamp unit clock pair as one string, read separately from the earlier enable
     * and IO getters.
     */
    @Override public String getGemTsuClockPair() { return pspmc.PSParameters_getGemTsuClockPair(); }

    @Override
    public String getAdmaCh0Enable() {
        return pspmc.PSParameters_getAdmaCh0Enable();
    }
    @Override
    public String getAdmaCh1Enable() {
        return pspmc.PSParameters_getAdmaCh1Enable();
    }
    @Override
    public String getAdmaCh2Enable() {
        return pspmc.PSParameters_getAdmaCh2Enable();
    }
    @Override
    public String getAdmaCh3Enable() {
        return pspmc.PSParameters_getAdmaCh3Enable();
    }
    @Override
    public String getAdmaCh4Enable() {
        return pspmc.PSParameters_getAdmaCh4Enable();
    }
    @Override
    public String getAdmaCh5Enable() {
        return pspmc.PSParameters_getAdmaCh5Enable();
    }
    @Override
    public String getAdmaCh6Enable() {
        return pspmc.PSParameters_getAdmaCh6Enable();
    }
    @Override
    public String getAdmaCh7Enable() {
        return pspmc.PSParameters_getAdmaCh7Enable();
    }

    /**
     * The system monitor getters return preset, alarm, interface, PMBus, I2C IO, reference source
     * and monitor settings as plain strings.
     */
    @Override public String getSysMonCustomPreset() { return pspmc.PSParameters_getSysMonCustomPreset(); }
    @Override public String getSysMonAlarms() { return pspmc.PSParameters_getSysMonAlarms(); }
    @Override public String getSysMonInterfaceToUse() { return pspmc.PSParameters_getSysMonInterfaceToUse(); }
    @Override public String getSysMonPMBusUnRestricted() { return pspmc.PSParameters_getSysMonPMBusUnRestricted(); }
    @Override public String getSysMonPMBusAddress() { return pspmc.PSParameters_getSysMonPMBusAddress(); }
    @Override public String getSysMonI2CPeriIO() { return pspmc.PSParameters_getSysMonI2CPeriIO(); }
    @Override public String getSysMonRefSrc() { return pspmc.PSParameters_getSysMonRefSrc(); }
    @Override public String getSysMonEnableIntVolMonitor() { return pspmc.PSParameters_getSysMonEnableIntVolMonitor(); }
    /**
     * The name has no SysMon prefix, and its pspmc method uses the same name. Keep them matched
     * when renaming.
     */
    @Override public String getSysVolAvgSamples() { return pspmc.PSParameters_getSysVolAvgSamples(); }

    /**
     * The lower and upper temperature thresholds are separate strings. Nothing here checks that
     * lower is below upper, so callers comparing them must parse and check.
     */
    @Override public String getSysMonDeviceOverTempLower() { return pspmc.PSParameters_getSysMonDeviceOverTempLower(); }
    @Override public String getSysMonDeviceOverTempUpper() { return pspmc.PSParameters_getSysMonDeviceOverTempUpper(); }
    @Override public String getSysMonTempAlarmType() { return pspmc.PSParameters_getSysMonTempAlarmType(); }
    @Override public String getSysMonDeviceTempLower() { return pspmc.PSParameters_getSysMonDeviceTempLower(); }
    @Override public String getSysMonDeviceTempUpper() { return pspmc.PSParameters_getSysMonDeviceTempUpper(); }

    /**
     * The over-temperature check has an enable and a delay. The delay is returned as text whatever
     * the enable reports.
     */
    @Override public String getPmcOTCheckEnable() { return pspmc.PSParameters_getPmcOTCheckEnable(); }
    @Override public String getPmcOTCheckDelay() { return pspmc.PSParameters_getPmcOTCheckDelay(); }

    /**
     * Four glitch settings are returned as text, with no unit or range conversion applied here.
     */
    @Override public String getGlitchType() { return pspmc.PSParameters_getGlitchType(); }
    @Override public String getGlitchDepthSensitivity() { return pspmc.PSParameters_getGlitchDepthSensitivity(); }
    @Override public String getGlitchMinPulseWidth() { return pspmc.PSParameters_getGlitchMinPulseWidth(); }
    @Override public String getGlitchVccPmcValue() { return pspmc.PSParameters_getGlitchVccPmcValue(); }

    /**
     * A single enable read with no companion settings in this class.
     */
    @Override public String getKatEnable() { return pspmc.PSParameters_getKatEnable(); }

    /**
     * Five XilSem settings cover configuration memory scan, error handling, ECC, NPI scan and NPI
     * checksum, each read individually.
     */
    @Override public String getXilSemConfigMemScan() { return pspmc.PSParameters_getXilSemConfigMemScan(); }
    @Override public String getXilSemErrorHandleOptions() { return pspmc.PSParameters_getXilSemErrorHandleOptions(); }
    @Override public String getXilSemMemEccSw() { return pspmc.PSParameters_getXilSemMemEccSw(); }
    @Override public String getXilSemConfigNpiScan() { return pspmc.PSParameters_getXilSemConfigNpiScan(); }
    @Override public String getXilSemNpiChecksumSw() { return pspmc.PSParameters_getXilSemNpiChecksumSw(); }

    /**
     * The CFU reference clock group returns actual frequency, divisor, requested frequency and
     * source selection as four independent strings. No relation between divisor and frequencies is
     * computed here.
     */
    @Override public String getCFURefClkCScanActualFreq() { return pspmc.PSParameters_getCFURefClkCScanActualFreq(); }
    @Override public String getCFURefClkCScanDivisor() { return pspmc.PSParameters_getCFURefClkCScanDivisor(); }
    @Override public String getCFURefClkCScanReqFreq() { return pspmc.PSParameters_getCFURefClkCScanReqFreq(); }
    @Override public String getCFURefClkCScanSrcSel() { return pspmc.PSParameters_getCFURefClkCScanSrcSel(); }

    /**
     * Each tamper source has an enable, an erase-BRAM setting and a response. The sources are JTAG
     * detect, temperature, the SUP ranges, VCCIO DIOB, glitch detect, trigger and external MIO.
     * All three values are read independently of the enable.
     */
    @Override public String getTamperJtagDetectEnable() { return pspmc.PSParameters_getTamperJtagDetectEnable(); }
    @Override public String getTamperJtagDetectEraseBram() { return pspmc.PSParameters_getTamperJtagDetectEraseBram(); }
    @Override public String getTamperJtagDetectResponse() { return pspmc.PSParameters_getTamperJtagDetectResponse(); }
    @Override public String getTamperTempEnable() { return pspmc.PSParameters_getTamperTempEnable(); }
    @Override public String getTamperTempEraseBram() { return pspmc.PSParameters_getTamperTempEraseBram(); }
    @Override public String getTamperTempResponse() { return pspmc.PSParameters_getTamperTempResponse(); }
    /**
     * The SUP sources are split into five index ranges, 0 to 31, 32 to 63, 64 to 95, 96 to 127 and
     * 128 to 151. Each range has its own triple of getters.
     */
    @Override public String getTamperSUP0TO31Enable() { return pspmc.PSParameters_getTamperSUP0TO31Enable(); }
    @Override public String getTamperSUP0TO31EraseBram() { return pspmc.PSParameters_getTamperSUP0TO31EraseBram(); }
    @Override public String getTamperSUP0TO31Response() { return pspmc.PSParameters_getTamperSUP0TO31Response(); }
    @Override public String getTamperSUP32TO63Enable() { return pspmc.PSParameters_getTamperSUP32TO63Enable(); }
    @Override public String getTamperSUP32TO63EraseBram() { return pspmc.PSParameters_getTamperSUP32TO63EraseBram(); }
    @Override public String getTamperSUP32TO63Response() { return pspmc.PSParameters_getTamperSUP32TO63Response(); }
    @Override public String getTamperSUP64TO95Enable() { return pspmc.PSParameters_getTamperSUP64TO95Enable(); }
    @Override public String getTamperSUP64TO95EraseBram() { return pspmc.PSParameters_getTamperSUP64TO95EraseBram(); }
    @Override public String getTamperSUP64TO95Response() { return pspmc.PSParameters_getTamperSUP64TO95Response(); }
    @Override public String getTamperSUP96TO127Enable() { return pspmc.PSParameters_getTamperSUP96TO127Enable(); }
    @Override public String getTamperSUP96TO127EraseBram() { return pspmc.PSParameters_getTamperSUP96TO127EraseBram(); }
    @Override public String getTamperSUP96TO127Response() { return pspmc.PSParameters_getTamperSUP96TO127Response(); }
    @Override public String getTamperSUP128TO151Enable() { return pspmc.PSParameters_getTamperSUP128TO151Enable(); }
    @Override public String getTamperSUP128TO151EraseBram() { return pspmc.PSParameters_getTamperSUP128TO151EraseBram(); }
    @Override public String getTamperSUP128TO151Response() { return pspmc.PSParameters_getTamperSUP128TO151Response(); }
    @Override public String getTamperVCCIODIOBEnable() { return pspmc.PSParameters_getTamperVCCIODIOBEnable(); }
    @Override public String getTamperVCCIODIOBEraseBram() { return pspmc.PSParameters_getTamperVCCIODIOBEraseBram(); }
    @Override public String getTamperVCCIODIOBResponse() { return pspmc.PSParameters_getTamperVCCIODIOBResponse(); }
    @Override public String getTamperGLITCHDETECTEnable() { return pspmc.PSParameters_getTamperGLITCHDETECTEnable(); }
    @Override public String getTamperGLITCHDETECTEraseBram() { return pspmc.PSParameters_getTamperGLITCHDETECTEraseBram(); }
    @Override public String getTamperGLITCHDETECTResponse() { return pspmc.PSParameters_getTamperGLITCHDETECTResponse(); }
    @Override public String getTamperTriggerEnable() { return pspmc.PSParameters_getTamperTriggerEnable(); }
    @Override public String getTamperTriggerEraseBram() { return pspmc.PSParameters_getTamperTriggerEraseBram(); }
    @Override public String getTamperTriggerResponse() { return pspmc.PSParameters_getTamperTriggerResponse(); }
    @Override public String getTamperEXTMIOEnable() { return pspmc.PSParameters_getTamperEXTMIOEnable(); }
    @Override public String getTamperEXTMIOEraseBram() { return pspmc.PSParameters_getTamperEXTMIOEraseBram(); }
    @Override public String getTamperEXTMIOResponse() { return pspmc.PSParameters_getTamperEXTMIOResponse(); }
    /**
     * A standalone external IO string outside the enable, erase and response triples.
     */
    @Override public String getTamperEXTIO() { return pspmc.PSParameters_getTamperEXTIO(); }

    /**
     * The power estimate inputs cover active blocks and load for the R5 and A72 cores, PMC and
     * interconnect loads, TCM and OCM active blocks, and four IO banks. Each is returned as text
     * to be parsed by the caller.
     */
    @Override public String getPowerR5ActiveBlocks() { return pspmc.PSParameters_getPowerR5ActiveBlocks(); }
    @Override public String getPowerR5Load() { return pspmc.PSParameters_getPowerR5Load(); }
    @Override public String getPowerA72ActiveBlocks() { return pspmc.PSParameters_getPowerA72ActiveBlocks(); }
    @Override public String getPowerA72Load() { return pspmc.PSParameters_getPowerA72Load(); }
    @Override public String getPowerPmcCoreSubsystemLoad() { return pspmc.PSParameters_getPowerPmcCoreSubsystemLoad(); }
    @Override public String getPowerPsLpdInterconnectLoad() { return pspmc.PSParameters_getPowerPsLpdInterconnectLoad(); }
    @Override public String getPowerPsFpdInterconnectLoad() { return pspmc.PSParameters_getPowerPsFpdInterconnectLoad(); }
    @Override public String getPowerPsTcmActiveBlocks() { return pspmc.PSParameters_getPowerPsTcmActiveBlocks(); }
    @Override public String getPowerPsOcmActiveBlocks() { return pspmc.PSParameters_getPowerPsOcmActiveBlocks(); }
    @Override public String getPowerPmcBank0IO() { return pspmc.PSParameters_getPowerPmcBank0IO(); }
    @Override public String getPowerPmcBank1IO() { return pspmc.PSParameters_getPowerPmcBank1IO(); }
    @Override public String getPowerPsBank2IO() { return pspmc.PSParameters_getPowerPsBank2IO(); }
    @Override public String getPowerPsBank3IO() { return pspmc.PSParameters_getPowerPsBank3IO(); }

    /**
     * Lane usage for a grid of four quads by four lanes, Q0L0 through Q3L3, sixteen getters in
     * total, with no indexed accessor.
     */
    @Override public String getQuadQ0L0Usage() { return pspmc.PSParameters_getQuadQ0L0Usage(); }
    @Override public String getQuadQ0L1Usage() { return pspmc.PSParameters_getQuadQ0L1Usage(); }
    @Override public String getQuadQ0L2Usage() { return pspmc.PSParameters_getQuadQ0L2Usage(); }
    @Override public String getQuadQ0L3Usage() { return pspmc.PSParameters_getQuadQ0L3Usage(); }
    @Override public String getQuadQ1L0Usage() { return pspmc.PSParameters_getQuadQ1L0Usage(); }
    @Override public String getQuadQ1L1Usage() { return pspmc.PSParameters_getQuadQ1L1Usage(); }
    @Override public String getQuadQ1L2Usage() { return pspmc.PSParameters_getQuadQ1L2Usage(); }
    @Override public String getQuadQ1L3Usage() { return pspmc.PSParameters_getQuadQ1L3Usage(); }
    @Override public String getQuadQ2L0Usage() { return pspmc.PSParameters_getQuadQ2L0Usage(); }
    @Override public String getQuadQ2L1Usage() { return pspmc.PSParameters_getQuadQ2L1Usage(); }
    @Override public String getQuadQ2L2Usage() { return pspmc.PSParameters_getQuadQ2L2Usage(); }
    @Override public String getQuadQ2L3Usage() { return pspmc.PSParameters_getQuadQ2L3Usage(); }
    @Override public String getQuadQ3L0Usage() { return pspmc.PSParameters_getQuadQ3L0Usage(); }
    @Override public String getQuadQ3L1Usage() { return pspmc.PSParameters_getQuadQ3L1Usage(); }
    @Override public String getQuadQ3L2Usage() { return pspmc.PSParameters_getQuadQ3L2Usage(); }
    @Override public String getQuadQ3L3Usage() { return pspmc.PSParameters_getQuadQ3L3Usage(); }
}
