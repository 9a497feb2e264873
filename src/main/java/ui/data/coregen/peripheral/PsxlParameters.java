/*
 * Serves the PSXL board parameter set through the BoardParamAccessor type by forwarding each
 * getter to a matching static PSXLParameters_ method on pspmc and returning that String unchanged.
 * The class has no fields, caches nothing and parses nothing, so each call reads pspmc at that
 * moment and any two instances are interchangeable. Getters marked @Override are checked by the
 * compiler against BoardParamAccessor; the unmarked ones get no such check. No getter depends on
 * another, so they may be called in any order and any number of times.
 */
package ui.data.coregen.peripheral;

import ui.data.coregen.boardparams.BoardParamAccessor;
import ui.data.pspmc.pspmc;

/**
 * Subclassing BoardParamAccessor lets this object stand wherever the base type is expected; the
 * annotated getters below supply the PSXL values behind the accessors the base type declares.
 */
public class PsxlParameters extends BoardParamAccessor {
	// USB0
	public String getUsb0Enable() {
		// None of the five USB0 getters carries @Override, so the compiler does not confirm that
		// they match anything in BoardParamAccessor; a misspelled name here would just add a new
		// method. The value comes straight from pspmc with no null check, trimming or default.
		return pspmc.PSXLParameters_getUsb0Enable();
	}

	public String getUsb0Coherency() {
		return pspmc.PSXLParameters_getUsb0Coherency();
	}

	public String getUsb0RouteThroughFPD() {
		return pspmc.PSXLParameters_getUsb0RouteThroughFPD();
	}

	/**
	 * IO and IOType are two separate native calls, so a caller that needs both gets two
	 * independent reads rather than one combined value.
	 */
	public String getUsb0IO() {
		return pspmc.PSXLParameters_getUsb0IO();
	}

	public String getUsb0IOType() {
		return pspmc.PSXLParameters_getUsb0IOType();
	}

	// USB1
	public String getUsb1Enable() {
		// USB1 mirrors USB0 with the index changed in every native name; when copying a block,
		// each native name must be updated too, because a leftover 0 would still compile and
		// return USB0 data.
		return pspmc.PSXLParameters_getUsb1Enable();
	}

	public String getUsb1Coherency() {
		return pspmc.PSXLParameters_getUsb1Coherency();
	}

	public String getUsb1RouteThroughFPD() {
		return pspmc.PSXLParameters_getUsb1RouteThroughFPD();
	}

	public String getUsb1IO() {
		return pspmc.PSXLParameters_getUsb1IO();
	}

	public String getUsb1IOType() {
		return pspmc.PSXLParameters_getUsb1IOType();
	}

	// I3C/I2C 0
	public String getI3cI2c0Enable() {
		// Eight getters cover the first I3C/I2C controller: enable, ClkFreq, the separately read
		// ActClkFreq, Div0, clock source, type, IO and IOType. None carries @Override, unlike the
		// I2c0 block further down, whose getters all do.
		return pspmc.PSXLParameters_getI3cI2c0Enable();
	}

	public String getI3cI2c0ActClkFreq() {
		return pspmc.PSXLParameters_getI3cI2c0ActClkFreq();
	}

	/**
	 * Div0 comes back as a String like every other value here, so any arithmetic that combines it
	 * with the clock frequencies has to parse it first; nothing in this class converts.
	 */
	public String getI3cI2c0Div0() {
		return pspmc.PSXLParameters_getI3cI2c0Div0();
	}

	public String getI3cI2c0ClkFreq() {
		return pspmc.PSXLParameters_getI3cI2c0ClkFreq();
	}

	public String getI3cI2c0ClkSrc() {
		return pspmc.PSXLParameters_getI3cI2c0ClkSrc();
	}

	public String getI3cI2c0Type() {
		return pspmc.PSXLParameters_getI3cI2c0Type();
	}

	public String getI3cI2c0IO() {
		return pspmc.PSXLParameters_getI3cI2c0IO();
	}

	public String getI3cI2c0IOType() {
		return pspmc.PSXLParameters_getI3cI2c0IOType();
	}

	// I3C/I2C 1
	public String getI3cI2c1Enable() {
		// Second I3C/I2C controller, same eight settings with index 1 in every native name.
		return pspmc.PSXLParameters_getI3cI2c1Enable();
	}

	public String getI3cI2c1ActClkFreq() {
		return pspmc.PSXLParameters_getI3cI2c1ActClkFreq();
	}

	public String getI3cI2c1Div0() {
		return pspmc.PSXLParameters_getI3cI2c1Div0();
	}

	public String getI3cI2c1ClkFreq() {
		return pspmc.PSXLParameters_getI3cI2c1ClkFreq();
	}

	public String getI3cI2c1ClkSrc() {
		return pspmc.PSXLParameters_getI3cI2c1ClkSrc();
	}

	public String getI3cI2c1Type() {
		return pspmc.PSXLParameters_getI3cI2c1Type();
	}

	public String getI3cI2c1IO() {
		return pspmc.PSXLParameters_getI3cI2c1IO();
	}

	public String getI3cI2c1IOType() {
		return pspmc.PSXLParameters_getI3cI2c1IOType();
	}

	@Override
	public String getPmcToNoC() {
		// The first overriding getters in the class: the PMC-to-NoC and NoC-to-PMC settings and
		// the design mode replace base-class accessors, so code holding only a BoardParamAccessor
		// gets the PSXL values from these.
		return pspmc.PSXLParameters_getPmcToNoC();
	}

	@Override
	public String getNoCToPmc() {
		return pspmc.PSXLParameters_getNoCToPmc();
	}

	@Override
	public String getDesignMode() {
		return pspmc.PSXLParameters_getDesignMode();
	}

	@Override
	public String getQspiEnable() {
		// The inherited name getQspiEnable is served by the native primary-enable value. The
		// secondary enable has its own getter below and is not combined into this result, so a
		// caller holding only the base type sees just the primary setting.
		return pspmc.PSXLParameters_getQspiPrimaryEnable();
	}

	public String getQspiSecondaryEnable() {
		// Secondary QSPI enable, kept apart from getQspiEnable and without @Override.
		return pspmc.PSXLParameters_getQspiSecondaryEnable();
	}

	@Override
	public String getQspiMode() {
		// Mode, data mode, clock source, reference clock and active clock are each a separate
		// native read; a caller comparing RefClk with ActClk gets two independent values.
		return pspmc.PSXLParameters_getQspiMode();
	}

	@Override
	public String getQspiDataMode() {
		return pspmc.PSXLParameters_getQspiDataMode();
	}

	@Override
	public String getQspiClkSrc() {
		return pspmc.PSXLParameters_getQspiClkSrc();
	}

	@Override
	public String getQspiRefClk() {
		return pspmc.PSXLParameters_getQspiRefClk();
	}

	@Override
	public String getQspiActClk() {
		return pspmc.PSXLParameters_getQspiActClk();
	}

	@Override
	public String getQspiLoopbackClkEnable() {
		// The loopback clock enable and its IO are read separately, so a caller must check the
		// enable itself before using the IO value; nothing here ties the two together.
		return pspmc.PSXLParameters_getQspiLoopbackClkEnable();
	}

	@Override
	public String getQspiLoopbackClkIO() {
		return pspmc.PSXLParameters_getQspiLoopbackClkIO();
	}

	@Override
	public String getOspiEnable() {
		// As with QSPI, the inherited getOspiEnable name maps to the native primary-enable value,
		// and the secondary enable is read only by its own getter.
		return pspmc.PSXLParameters_getOspiPrimaryEnable();
	}

	public String getOspiSecondaryEnable() {
		return pspmc.PSXLParameters_getOspiSecondaryEnable();
	}

	@Override
	public String getOspiMode() {
		return pspmc.PSXLParameters_getOspiMode();
	}

	@Override
	public String getOspiClkSrc() {
		return pspmc.PSXLParameters_getOspiClkSrc();
	}

	@Override
	public String getOspiRefClk() {
		return pspmc.PSXLParameters_getOspiRefClk();
	}

	@Override
	public String getOspiActClk() {
		return pspmc.PSXLParameters_getOspiActClk();
	}

	// OSPI IO
	public String getOspiIOType() {
		// The OSPI IO type and IO getters carry no @Override, while the other OSPI getters above
		// do.
		return pspmc.PSXLParameters_getOspiIOType();
	}

	public String getOspiIO() {
		return pspmc.PSXLParameters_getOspiIO();
	}

	// SdIo_20
	public String getSdIo20SecondaryEnable() {
		// Native names in the three SdIo blocks keep underscores such as SdIo_20_ that the Java
		// names drop, so the pairing between the two spellings must be kept by hand. This block
		// reads a secondary enable, IO and IOType; the SdIo_30 and SdIo_30AD blocks also read a
		// primary enable.
		return pspmc.PSXLParameters_getSdIo_20_SecondaryEnable();
	}

	public String getSdIo20IO() {
		return pspmc.PSXLParameters_getSdIo_20_IO();
	}

	public String getSdIo20IOType() {
		return pspmc.PSXLParameters_getSdIo_20_IOType();
	}

	// SdIo_30
	public String getSdIo30PrimaryEnable() {
		// SdIo_30 reads four values, primary and secondary enable plus IO and IOType, with no
		// @Override on any.
		return pspmc.PSXLParameters_getSdIo_30_PrimaryEnable();
	}

	public String getSdIo30SecondaryEnable() {
		return pspmc.PSXLParameters_getSdIo_30_SecondaryEnable();
	}

	public String getSdIo30IO() {
		return pspmc.PSXLParameters_getSdIo_30_IO();
	}

	public String getSdIo30IOType() {
		return pspmc.PSXLParameters_getSdIo_30_IOType();
	}

	// SdIo_30AD
	public String getSdIo30ADPrimaryEnable() {
		// SdIo_30AD uses the same four settings as SdIo_30 under the native prefix SdIo_30AD_.
		return pspmc.PSXLParameters_getSdIo_30AD_PrimaryEnable();
	}

	public String getSdIo30ADSecondaryEnable() {
		return pspmc.PSXLParameters_getSdIo_30AD_SecondaryEnable();
	}

	public String getSdIo30ADIO() {
		return pspmc.PSXLParameters_getSdIo_30AD_IO();
	}

	public String getSdIo30ADIOType() {
		return pspmc.PSXLParameters_getSdIo_30AD_IOType();
	}

	// SD0 Interface
	@Override
	public String getSd0Enable() {
		// In the SD0 group, every getter overrides a base accessor except getSd0IOType; enable,
		// slot type, transfer width, the detect, bus-power, write-protect and reset enables and
		// their IO values, the clocks and the tap values all replace base-class methods.
		return pspmc.PSXLParameters_getSd0Enable();
	}

	@Override
	public String getSd0SlotType() {
		return pspmc.PSXLParameters_getSd0SlotType();
	}

	@Override
	public String getSd0DataTransferWidth() {
		return pspmc.PSXLParameters_getSd0DataTransferWidth();
	}

	@Override
	public String getSd0DetectEnable() {
		return pspmc.PSXLParameters_getSd0DetectEnable();
	}

	@Override
	public String getSd0BusPowerEnable() {
		return pspmc.PSXLParameters_getSd0BusPowerEnable();
	}

	@Override
	public String getSd0WpEnable() {
		return pspmc.PSXLParameters_getSd0WpEnable();
	}

	@Override
	public String getSd0ResetEnable() {
		return pspmc.PSXLParameters_getSd0ResetEnable();
	}

	@Override
	public String getSd0ClkSrc() {
		return pspmc.PSXLParameters_getSd0ClkSrc();
	}

	@Override
	public String getSd0RefClk() {
		return pspmc.PSXLParameters_getSd0RefClk();
	}

	@Override
	public String getSd0ActClk() {
		return pspmc.PSXLParameters_getSd0ActClk();
	}

	@Override
	public String getSd0IO() {
		return pspmc.PSXLParameters_getSd0IO();
	}

	public String getSd0IOType() {
		return pspmc.PSXLParameters_getSd0IOType();
	}

	@Override
	public String getSd0DetectIO() {
		// Each optional SD0 signal has an enable getter above and a matching IO getter here, read
		// separately; a caller must check the enable before relying on the IO value.
		return pspmc.PSXLParameters_getSd0DetectIO();
	}

	@Override
	public String getSd0BusPowerIO() {
		return pspmc.PSXLParameters_getSd0BusPowerIO();
	}

	@Override
	public String getSd0WpIO() {
		return pspmc.PSXLParameters_getSd0WpIO();
	}

	@Override
	public String getSd0ResetIO() {
		return pspmc.PSXLParameters_getSd0ResetIO();
	}

	@Override
	public String getSd0Clk50SdrItap() {
		// The six tap getters call natives spelled with an upper-case SD0 prefix while the Java
		// methods use Sd0; Java names are case-sensitive, so the native spelling must be kept
		// exactly. Two Itap values are read at Clk50 (Sdr, Ddr) and four Otap values at Clk50 Sdr,
		// Clk50 Ddr, Clk100 Sdr and Clk200 Sdr.
		return pspmc.PSXLParameters_getSD0Clk50SdrItap();
	}

	@Override
	public String getSd0Clk50DdrItap() {
		return pspmc.PSXLParameters_getSD0Clk50DdrItap();
	}

	@Override
	public String getSd0Clk50SdrOtap() {
		return pspmc.PSXLParameters_getSD0Clk50SdrOtap();
	}

	@Override
	public String getSd0Clk50DdrOtap() {
		return pspmc.PSXLParameters_getSD0Clk50DdrOtap();
	}

	@Override
	public String getSd0Clk100SdrOtap() {
		return pspmc.PSXLParameters_getSD0Clk100SdrOtap();
	}

	@Override
	public String getSd0Clk200SdrOtap() {
		return pspmc.PSXLParameters_getSD0Clk200SdrOtap();
	}

	// SD1 Interface
	@Override
	public String getSd1Enable() {
		// SD1 repeats the SD0 settings with index 1; every SD1 getter carries @Override, and there
		// is no IOType getter here.
		return pspmc.PSXLParameters_getSd1Enable();
	}

	@Override
	public String getSd1SlotType() {
		return pspmc.PSXLParameters_getSd1SlotType();
	}

	@Override
	public String getSd1DataTransferWidth() {
		return pspmc.PSXLParameters_getSd1DataTransferWidth();
	}

	@Override
	public String getSd1DetectEnable() {
		return pspmc.PSXLParameters_getSd1DetectEnable();
	}

	@Override
	public String getSd1BusPowerEnable() {
		return pspmc.PSXLParameters_getSd1BusPowerEnable();
	}

	@Override
	public String getSd1WpEnable() {
		return pspmc.PSXLParameters_getSd1WpEnable();
	}

	@Override
	public String getSd1ResetEnable() {
		return pspmc.PSXLParameters_getSd1ResetEnable();
	}

	@Override
	public String getSd1ClkSrc() {
		return pspmc.PSXLParameters_getSd1ClkSrc();
	}

	@Override
	public String getSd1RefClk() {
		return pspmc.PSXLParameters_getSd1RefClk();
	}

	@Override
	public String getSd1ActClk() {
		return pspmc.PSXLParameters_getSd1ActClk();
	}

	@Override
	public String getSd1IO() {
		return pspmc.PSXLParameters_getSd1IO();
	}

	@Override
	public String getSd1DetectIO() {
		return pspmc.PSXLParameters_getSd1DetectIO();
	}

	@Override
	public String getSd1BusPowerIO() {
		return pspmc.PSXLParameters_getSd1BusPowerIO();
	}

	@Override
	public String getSd1WpIO() {
		return pspmc.PSXLParameters_getSd1WpIO();
	}

	@Override
	public String getSd1ResetIO() {
		return pspmc.PSXLParameters_getSd1ResetIO();
	}

	@Override
	public String getSd1Clk50SdrItap() {
		// SD1 tap natives use the same upper-case SD1 spelling as the SD0 taps.
		return pspmc.PSXLParameters_getSD1Clk50SdrItap();
	}

	@Override
	public String getSd1Clk50DdrItap() {
		return pspmc.PSXLParameters_getSD1Clk50DdrItap();
	}

	@Override
	public String getSd1Clk50SdrOtap() {
		return pspmc.PSXLParameters_getSD1Clk50SdrOtap();
	}

	@Override
	public String getSd1Clk50DdrOtap() {
		return pspmc.PSXLParameters_getSD1Clk50DdrOtap();
	}

	@Override
	public String getSd1Clk100SdrOtap() {
		return pspmc.PSXLParameters_getSD1Clk100SdrOtap();
	}

	@Override
	public String getSd1Clk200SdrOtap() {
		return pspmc.PSXLParameters_getSD1Clk200SdrOtap();
	}

	@Override
	public String getSmapIO() {
		// Both Smap getters override the base, with the IO value ahead of the enable in source
		// order; the order has no effect because each is an independent read.
		return pspmc.PSXLParameters_getSmapIO();
	}

	@Override
	public String getSmapEnable() {
		return pspmc.PSXLParameters_getSmapEnable();
	}

	// eMMC Interface
	public String getEmmcPrimaryEnable() {
		// The six eMMC getters carry no @Override and call natives spelled with an upper-case EMMC
		// prefix, while the Java names use Emmc.
		return pspmc.PSXLParameters_getEMMCPrimaryEnable();
	}

	public String getEmmcSecondaryEnable() {
		return pspmc.PSXLParameters_getEMMCSecondaryEnable();
	}

	public String getEmmcIO() {
		return pspmc.PSXLParameters_getEMMCIO();
	}

	public String getEmmcIOType() {
		return pspmc.PSXLParameters_getEMMCIOType();
	}

	public String getEmmcResetEnable() {
		// The eMMC reset enable and data transfer mode are plain reads like the rest; there is no
		// separate reset IO getter in this block.
		return pspmc.PSXLParameters_getEMMCResetEnable();
	}

	public String getEmmcDataTransferMode() {
		return pspmc.PSXLParameters_getEMMCDataTransferMode();
	}

	// I2C PMC
	@Override
	public String getI2cPmcEnable() {
		// All five PMC I2C getters override the base: enable, IO, clock source, ClkFreq and
		// ActClkFreq. There is no IOType getter for this controller.
		return pspmc.PSXLParameters_getI2cPmcEnable();
	}

	@Override
	public String getI2cPmcIO() {
		return pspmc.PSXLParameters_getI2cPmcIO();
	}

	@Override
	public String getI2cPmcClkSrc() {
		return pspmc.PSXLParameters_getI2cPmcClkSrc();
	}

	@Override
	public String getI2cPmcClkFreq() {
		return pspmc.PSXLParameters_getI2cPmcClkFreq();
	}

	@Override
	public String getI2cPmcActClkFreq() {
		return pspmc.PSXLParameters_getI2cPmcActClkFreq();
	}

	@Override
	public String getPmcGpioEmioEnable() {
		// The PMC GPIO EMIO width is returned as a String; callers needing a number parse it
		// themselves. The PS GPIO EMIO pair further down is a different native value.
		return pspmc.PSXLParameters_getPmcGpioEmioEnable();
	}

	@Override
	public String getPmcGpioEmioWidth() {
		return pspmc.PSXLParameters_getPmcGpioEmioWidth();
	}

	@Override
	public String getWdtEnable() {
		// Watchdog enable, IO and period are three independent native reads, all overriding base
		// accessors.
		return pspmc.PSXLParameters_getWdtEnable();
	}

	@Override
	public String getWdtIO() {
		return pspmc.PSXLParameters_getWdtIO();
	}

	@Override
	public String getWdtPeriod() {
		return pspmc.PSXLParameters_getWdtPeriod();
	}

	// CAN 0
	@Override
	public String getCan0Enable() {
		// CAN0: enable, clock source, ClkFreq, ActualClkFreq and IO override the base;
		// getCan0IOType at the end of the block does not.
		return pspmc.PSXLParameters_getCan0Enable();
	}

	@Override
	public String getCan0ClkSrc() {
		return pspmc.PSXLParameters_getCan0ClkSrc();
	}

	@Override
	public String getCan0ClkFreq() {
		return pspmc.PSXLParameters_getCan0ClkFreq();
	}

	@Override
	public String getCan0ActualClkFreq() {
		return pspmc.PSXLParameters_getCan0ActualClkFreq();
	}

	@Override
	public String getCan0IO() {
		return pspmc.PSXLParameters_getCan0IO();
	}

	public String getCan0IOType() {
		return pspmc.PSXLParameters_getCan0IOType();
	}

	// CAN 1
	@Override
	public String getCan1Enable() {
		// CAN1 repeats the CAN0 layout with index 1, including the unannotated IOType getter.
		return pspmc.PSXLParameters_getCan1Enable();
	}

	@Override
	public String getCan1ClkSrc() {
		return pspmc.PSXLParameters_getCan1ClkSrc();
	}

	@Override
	public String getCan1ClkFreq() {
		return pspmc.PSXLParameters_getCan1ClkFreq();
	}

	@Override
	public String getCan1ActualClkFreq() {
		return pspmc.PSXLParameters_getCan1ActualClkFreq();
	}

	@Override
	public String getCan1IO() {
		return pspmc.PSXLParameters_getCan1IO();
	}

	public String getCan1IOType() {
		return pspmc.PSXLParameters_getCan1IOType();
	}

	// ENET 0
	@Override
	public String getEnet0Enable() {
		// ENET0 pairs each IO getter with a type getter: getEnet0IOType and getEnet0MdioType carry
		// no @Override, while enable, MDIO enable, clocks, IO and Mdio do. The PTP and FIFO
		// settings for this port are read by separate getters after the AXI block.
		return pspmc.PSXLParameters_getEnet0Enable();
	}

	@Override
	public String getEnet0MdioEnable() {
		return pspmc.PSXLParameters_getEnet0MdioEnable();
	}

	@Override
	public String getEnet0ClkSrc() {
		return pspmc.PSXLParameters_getEnet0ClkSrc();
	}

	@Override
	public String getEnet0ClkFreq() {
		return pspmc.PSXLParameters_getEnet0ClkFreq();
	}

	@Override
	public String getEnet0ActualClkFreq() {
		return pspmc.PSXLParameters_getEnet0ActualClkFreq();
	}

	@Override
	public String getEnet0IO() {
		return pspmc.PSXLParameters_getEnet0IO();
	}

	public String getEnet0IOType() {
		return pspmc.PSXLParameters_getEnet0IOType();
	}

	@Override
	public String getEnet0Mdio() {
		return pspmc.PSXLParameters_getEnet0Mdio();
	}

	public String getEnet0MdioType() {
		return pspmc.PSXLParameters_getEnet0MdioType();
	}

	// ENET 1
	@Override
	public String getEnet1Enable() {
		// ENET1 mirrors ENET0 with index 1, with the same split between annotated and unannotated
		// getters.
		return pspmc.PSXLParameters_getEnet1Enable();
	}

	@Override
	public String getEnet1MdioEnable() {
		return pspmc.PSXLParameters_getEnet1MdioEnable();
	}

	@Override
	public String getEnet1ClkSrc() {
		return pspmc.PSXLParameters_getEnet1ClkSrc();
	}

	@Override
	public String getEnet1ClkFreq() {
		return pspmc.PSXLParameters_getEnet1ClkFreq();
	}

	@Override
	public String getEnet1ActualClkFreq() {
		return pspmc.PSXLParameters_getEnet1ActualClkFreq();
	}

	@Override
	public String getEnet1IO() {
		return pspmc.PSXLParameters_getEnet1IO();
	}

	public String getEnet1IOType() {
		return pspmc.PSXLParameters_getEnet1IOType();
	}

	@Override
	public String getEnet1Mdio() {
		return pspmc.PSXLParameters_getEnet1Mdio();
	}

	public String getEnet1MdioType() {
		return pspmc.PSXLParameters_getEnet1MdioType();
	}

	// GEM TSU
	@Override
	public String getGemTsuEnable() {
		// GEM TSU enable and IO override the base, IOType does not; the TSU clock pair is read by
		// a separate getter near the ENET PTP getters.
		return pspmc.PSXLParameters_getGemTsuEnable();
	}

	@Override
	public String getGemTsuIO() {
		return pspmc.PSXLParameters_getGemTsuIO();
	}

	public String getGemTsuIOType() {
		return pspmc.PSXLParameters_getGemTsuIOType();
	}

	// USB
	@Override
	public String getUsbEnable() {
		// These two override the base while the USB0 and USB1 getters at the top do not; they read
		// the separate natives getUsbEnable and getUsbIO, not the per-index values, so base-type
		// callers see only these.
		return pspmc.PSXLParameters_getUsbEnable();
	}

	@Override
	public String getUsbIO() {
		return pspmc.PSXLParameters_getUsbIO();
	}

	@Override
	public String getPsPcie1PeripheralEnable() {
		// PCIe 1 and 2 override base accessors and PCIe 3 and 4 carry no @Override; the same split
		// repeats for the endpoint reset IO, root reset IO and root reset direction getters below.
		return pspmc.PSXLParameters_getPsPcie1PeripheralEnable();
	}

	@Override
	public String getPsPcie2PeripheralEnable() {
		return pspmc.PSXLParameters_getPsPcie2PeripheralEnable();
	}

	public String getPsPcie3PeripheralEnable() {
		return pspmc.PSXLParameters_getPsPcie3PeripheralEnable();
	}

	public String getPsPcie4PeripheralEnable() {
		return pspmc.PSXLParameters_getPsPcie4PeripheralEnable();
	}

	@Override
	public String getPcieResetEnable() {
		// The PCIe reset enable and the PMC MIO PL PCIe enable are single values, not per index,
		// and both override the base.
		return pspmc.PSXLParameters_getPcieResetEnable();
	}

	@Override
	public String getPmcMioPlPcieEnable() {
		return pspmc.PSXLParameters_getPmcMioPlPcieEnable();
	}

	@Override
	public String getPcieEpReset1IO() {
		// Endpoint reset IO for indexes 1 to 4; the first two override, the last two do not.
		return pspmc.PSXLParameters_getPcieEpReset1IO();
	}

	@Override
	public String getPcieEpReset2IO() {
		return pspmc.PSXLParameters_getPcieEpReset2IO();
	}

	public String getPcieEpReset3IO() {
		return pspmc.PSXLParameters_getPcieEpReset3IO();
	}

	public String getPcieEpReset4IO() {
		return pspmc.PSXLParameters_getPcieEpReset4IO();
	}

	@Override
	public String getPcieRootReset1IO() {
		// Root reset IO for indexes 1 to 4, with the same override split as the endpoint reset IO
		// getters.
		return pspmc.PSXLParameters_getPcieRootReset1IO();
	}

	@Override
	public String getPcieRootReset2IO() {
		return pspmc.PSXLParameters_getPcieRootReset2IO();
	}

	public String getPcieRootReset3IO() {
		return pspmc.PSXLParameters_getPcieRootReset3IO();
	}

	public String getPcieRootReset4IO() {
		return pspmc.PSXLParameters_getPcieRootReset4IO();
	}

	@Override
	public String getPcieRootReset1Dir() {
		// Root reset direction is read separately from root reset IO, so a caller needs both
		// getters to describe one reset signal fully.
		return pspmc.PSXLParameters_getPcieRootReset1Dir();
	}

	@Override
	public String getPcieRootReset2Dir() {
		return pspmc.PSXLParameters_getPcieRootReset2Dir();
	}

	public String getPcieRootReset3Dir() {
		return pspmc.PSXLParameters_getPcieRootReset3Dir();
	}

	public String getPcieRootReset4Dir() {
		return pspmc.PSXLParameters_getPcieRootReset4Dir();
	}

	@Override
	public String getUart0Enable() {
		// UART0 covers enable, RTS/CTS enable, clocks, baud rate, IO and the RTS/CTS IO; the two
		// IOType getters carry no @Override, the rest override the base.
		return pspmc.PSXLParameters_getUart0Enable();
	}

	@Override
	public String getUart0RtsCtsEnable() {
		return pspmc.PSXLParameters_getUart0RtsCtsEnable();
	}

	@Override
	public String getUart0ClkSrc() {
		return pspmc.PSXLParameters_getUart0ClkSrc();
	}

	@Override
	public String getUart0ClkFreq() {
		return pspmc.PSXLParameters_getUart0ClkFreq();
	}

	@Override
	public String getUart0ActualClkFreq() {
		return pspmc.PSXLParameters_getUart0ActualClkFreq();
	}

	@Override
	public String getUart0BaudRate() {
		// Baud rate and clock frequencies are separate reads; the class derives neither from the
		// other.
		return pspmc.PSXLParameters_getUart0BaudRate();
	}

	@Override
	public String getUart0IO() {
		return pspmc.PSXLParameters_getUart0IO();
	}

	public String getUart0IOType() {
		return pspmc.PSXLParameters_getUart0IOType();
	}

	@Override
	public String getUart0RtcCtsIO() {
		// The enable getter reads RtsCts while the IO getters read RtcCts; each Java name matches
		// its native name exactly, so the two spellings stay paired as they are.
		return pspmc.PSXLParameters_getUart0RtcCtsIO();
	}

	public String getUart0RtcCtsIOType() {
		return pspmc.PSXLParameters_getUart0RtcCtsIOType();
	}

	// UART 1
	@Override
	public String getUart1Enable() {
		// UART1 repeats the UART0 layout with index 1, including the two unannotated IOType
		// getters and the RtcCts spelling on the IO getters.
		return pspmc.PSXLParameters_getUart1Enable();
	}

	@Override
	public String getUart1RtsCtsEnable() {
		return pspmc.PSXLParameters_getUart1RtsCtsEnable();
	}

	@Override
	public String getUart1ClkSrc() {
		return pspmc.PSXLParameters_getUart1ClkSrc();
	}

	@Override
	public String getUart1ClkFreq() {
		return pspmc.PSXLParameters_getUart1ClkFreq();
	}

	@Override
	public String getUart1ActualClkFreq() {
		return pspmc.PSXLParameters_getUart1ActualClkFreq();
	}

	@Override
	public String getUart1BaudRate() {
		return pspmc.PSXLParameters_getUart1BaudRate();
	}

	@Override
	public String getUart1IO() {
		return pspmc.PSXLParameters_getUart1IO();
	}

	public String getUart1IOType() {
		return pspmc.PSXLParameters_getUart1IOType();
	}

	@Override
	public String getUart1RtcCtsIO() {
		return pspmc.PSXLParameters_getUart1RtcCtsIO();
	}

	public String getUart1RtcCtsIOType() {
		return pspmc.PSXLParameters_getUart1RtcCtsIOType();
	}

	// SPI0
	@Override
	public String getSpi0Enable() {
		// SPI0 has three slave-select lines, Ss0 to Ss2, each with an enable here and an IO getter
		// below; only getSpi0IOType lacks @Override.
		return pspmc.PSXLParameters_getSpi0Enable();
	}

	@Override
	public String getSpi0Ss0Enable() {
		return pspmc.PSXLParameters_getSpi0Ss0Enable();
	}

	@Override
	public String getSpi0Ss1Enable() {
		return pspmc.PSXLParameters_getSpi0Ss1Enable();
	}

	@Override
	public String getSpi0Ss2Enable() {
		return pspmc.PSXLParameters_getSpi0Ss2Enable();
	}

	@Override
	public String getSpi0ClkSrc() {
		return pspmc.PSXLParameters_getSpi0ClkSrc();
	}

	@Override
	public String getSpi0ClkFreq() {
		return pspmc.PSXLParameters_getSpi0ClkFreq();
	}

	@Override
	public String getSpi0ActualClkFreq() {
		return pspmc.PSXLParameters_getSpi0ActualClkFreq();
	}

	@Override
	public String getSpi0IO() {
		return pspmc.PSXLParameters_getSpi0IO();
	}

	public String getSpi0IOType() {
		return pspmc.PSXLParameters_getSpi0IOType();
	}

	/**
	 * Each slave-select IO is a separate read, and nothing here checks it against the matching
	 * enable above.
	 */
	@Override
	public String getSpi0Ss0IO() {
		return pspmc.PSXLParameters_getSpi0Ss0IO();
	}

	@Override
	public String getSpi0Ss1IO() {
		return pspmc.PSXLParameters_getSpi0Ss1IO();
	}

	@Override
	public String getSpi0Ss2IO() {
		return pspmc.PSXLParameters_getSpi0Ss2IO();
	}

	// SPI1
	@Override
	public String getSpi1Enable() {
		// SPI1 mirrors SPI0 with index 1, including three slave-select enables and IO values.
		return pspmc.PSXLParameters_getSpi1Enable();
	}

	@Override
	public String getSpi1Ss0Enable() {
		return pspmc.PSXLParameters_getSpi1Ss0Enable();
	}

	@Override
	public String getSpi1Ss1Enable() {
		return pspmc.PSXLParameters_getSpi1Ss1Enable();
	}

	@Override
	public String getSpi1Ss2Enable() {
		return pspmc.PSXLParameters_getSpi1Ss2Enable();
	}

	@Override
	public String getSpi1ClkSrc() {
		return pspmc.PSXLParameters_getSpi1ClkSrc();
	}

	@Override
	public String getSpi1ClkFreq() {
		return pspmc.PSXLParameters_getSpi1ClkFreq();
	}

	@Override
	public String getSpi1ActualClkFreq() {
		return pspmc.PSXLParameters_getSpi1ActualClkFreq();
	}

	@Override
	public String getSpi1IO() {
		return pspmc.PSXLParameters_getSpi1IO();
	}

	public String getSpi1IOType() {
		return pspmc.PSXLParameters_getSpi1IOType();
	}

	@Override
	public String getSpi1Ss0IO() {
		return pspmc.PSXLParameters_getSpi1Ss0IO();
	}

	@Override
	public String getSpi1Ss1IO() {
		return pspmc.PSXLParameters_getSpi1Ss1IO();
	}

	@Override
	public String getSpi1Ss2IO() {
		return pspmc.PSXLParameters_getSpi1Ss2IO();
	}

	// I2C0
	@Override
	public String getI2c0Enable() {
		// The I2C0 getters all override the base and, unlike the I3C/I2C blocks at the top, read
		// no divider, type or IOType values.
		return pspmc.PSXLParameters_getI2c0Enable();
	}

	@Override
	public String getI2c0ClkSrc() {
		return pspmc.PSXLParameters_getI2c0ClkSrc();
	}

	@Override
	public String getI2c0ClkFreq() {
		return pspmc.PSXLParameters_getI2c0ClkFreq();
	}

	@Override
	public String getI2c0ActualClkFreq() {
		return pspmc.PSXLParameters_getI2c0ActualClkFreq();
	}

	@Override
	public String getI2c0IO() {
		return pspmc.PSXLParameters_getI2c0IO();
	}

	// I2C1
	@Override
	public String getI2c1Enable() {
		// I2C1 repeats the five I2C0 settings with index 1.
		return pspmc.PSXLParameters_getI2c1Enable();
	}

	@Override
	public String getI2c1ClkSrc() {
		return pspmc.PSXLParameters_getI2c1ClkSrc();
	}

	@Override
	public String getI2c1ClkFreq() {
		return pspmc.PSXLParameters_getI2c1ClkFreq();
	}

	@Override
	public String getI2c1ActualClkFreq() {
		return pspmc.PSXLParameters_getI2c1ActualClkFreq();
	}

	@Override
	public String getI2c1IO() {
		return pspmc.PSXLParameters_getI2c1IO();
	}

	// TTC0
	@Override
	public String getTtc0Enable() {
		// TTC0 reads an overall enable plus separate clock and waveout enables, clock settings,
		// and an IO and IOType for each of the clock and waveout signals; the two IOType getters
		// carry no @Override.
		return pspmc.PSXLParameters_getTtc0Enable();
	}

	@Override
	public String getTtc0ClkEnable() {
		return pspmc.PSXLParameters_getTtc0ClkEnable();
	}

	@Override
	public String getTtc0WaveoutEnable() {
		return pspmc.PSXLParameters_getTtc0WaveoutEnable();
	}

	@Override
	public String getTtc0ClkSrc() {
		return pspmc.PSXLParameters_getTtc0ClkSrc();
	}

	@Override
	public String getTtc0ClkFreq() {
		return pspmc.PSXLParameters_getTtc0ClkFreq();
	}

	@Override
	public String getTtc0ActualClkFreq() {
		return pspmc.PSXLParameters_getTtc0ActualClkFreq();
	}

	@Override
	public String getTtc0ClockIO() {
		return pspmc.PSXLParameters_getTtc0ClockIO();
	}

	public String getTtc0ClockIOType() {
		return pspmc.PSXLParameters_getTtc0ClockIOType();
	}

	@Override
	public String getTtc0WaveoutIO() {
		return pspmc.PSXLParameters_getTtc0WaveoutIO();
	}

	public String getTtc0WaveoutIOType() {
		return pspmc.PSXLParameters_getTtc0WaveoutIOType();
	}

	// TTC1
	@Override
	public String getTtc1Enable() {
		// TTC1 follows the TTC0 layout with index 1.
		return pspmc.PSXLParameters_getTtc1Enable();
	}

	@Override
	public String getTtc1ClkEnable() {
		return pspmc.PSXLParameters_getTtc1ClkEnable();
	}

	@Override
	public String getTtc1WaveoutEnable() {
		return pspmc.PSXLParameters_getTtc1WaveoutEnable();
	}

	@Override
	public String getTtc1ClkSrc() {
		return pspmc.PSXLParameters_getTtc1ClkSrc();
	}

	@Override
	public String getTtc1ClkFreq() {
		return pspmc.PSXLParameters_getTtc1ClkFreq();
	}

	@Override
	public String getTtc1ActualClkFreq() {
		return pspmc.PSXLParameters_getTtc1ActualClkFreq();
	}

	@Override
	public String getTtc1ClockIO() {
		return pspmc.PSXLParameters_getTtc1ClockIO();
	}

	public String getTtc1ClockIOType() {
		return pspmc.PSXLParameters_getTtc1ClockIOType();
	}

	@Override
	public String getTtc1WaveoutIO() {
		return pspmc.PSXLParameters_getTtc1WaveoutIO();
	}

	public String getTtc1WaveoutIOType() {
		return pspmc.PSXLParameters_getTtc1WaveoutIOType();
	}

	// TTC2
	@Override
	public String getTtc2Enable() {
		// TTC2 follows the same layout with index 2.
		return pspmc.PSXLParameters_getTtc2Enable();
	}

	@Override
	public String getTtc2ClkEnable() {
		return pspmc.PSXLParameters_getTtc2ClkEnable();
	}

	@Override
	public String getTtc2WaveoutEnable() {
		return pspmc.PSXLParameters_getTtc2WaveoutEnable();
	}

	@Override
	public String getTtc2ClkSrc() {
		return pspmc.PSXLParameters_getTtc2ClkSrc();
	}

	@Override
	public String getTtc2ClkFreq() {
		return pspmc.PSXLParameters_getTtc2ClkFreq();
	}

	@Override
	public String getTtc2ActualClkFreq() {
		return pspmc.PSXLParameters_getTtc2ActualClkFreq();
	}

	@Override
	public String getTtc2ClockIO() {
		return pspmc.PSXLParameters_getTtc2ClockIO();
	}

	public String getTtc2ClockIOType() {
		return pspmc.PSXLParameters_getTtc2ClockIOType();
	}

	@Override
	public String getTtc2WaveoutIO() {
		return pspmc.PSXLParameters_getTtc2WaveoutIO();
	}

	public String getTtc2WaveoutIOType() {
		return pspmc.PSXLParameters_getTtc2WaveoutIOType();
	}

	// TTC3
	@Override
	public String getTtc3Enable() {
		// TTC3 follows the same layout with index 3; it is the last TTC block.
		return pspmc.PSXLParameters_getTtc3Enable();
	}

	@Override
	public String getTtc3ClkEnable() {
		return pspmc.PSXLParameters_getTtc3ClkEnable();
	}

	@Override
	public String getTtc3WaveoutEnable() {
		return pspmc.PSXLParameters_getTtc3WaveoutEnable();
	}

	@Override
	public String getTtc3ClkSrc() {
		return pspmc.PSXLParameters_getTtc3ClkSrc();
	}

	@Override
	public String getTtc3ClkFreq() {
		return pspmc.PSXLParameters_getTtc3ClkFreq();
	}

	@Override
	public String getTtc3ActualClkFreq() {
		return pspmc.PSXLParameters_getTtc3ActualClkFreq();
	}

	@Override
	public String getTtc3ClockIO() {
		return pspmc.PSXLParameters_getTtc3ClockIO();
	}

	public String getTtc3ClockIOType() {
		return pspmc.PSXLParameters_getTtc3ClockIOType();
	}

	@Override
	public String getTtc3WaveoutIO() {
		return pspmc.PSXLParameters_getTtc3WaveoutIO();
	}

	public String getTtc3WaveoutIOType() {
		return pspmc.PSXLParameters_getTtc3WaveoutIOType();
	}

	// LPD WWDT0
	public String getLpdWwdt0Enable() {
		// The LPD WWDT getters carry no @Override; each of the two watchdogs reads an enable, IO,
		// IOType and a Clock value.
		return pspmc.PSXLParameters_getLpdWwdt0Enable();
	}

	public String getLpdWwdt0IO() {
		return pspmc.PSXLParameters_getLpdWwdt0IO();
	}

	public String getLpdWwdt0IOType() {
		return pspmc.PSXLParameters_getLpdWwdt0IOType();
	}

	public String getLpdWwdt0Clock() {
		return pspmc.PSXLParameters_getLpdWwdt0Clock();
	}

	// LPD WWDT1
	public String getLpdWwdt1Enable() {
		// Second LPD watchdog, same four settings with index 1.
		return pspmc.PSXLParameters_getLpdWwdt1Enable();
	}

	public String getLpdWwdt1IO() {
		return pspmc.PSXLParameters_getLpdWwdt1IO();
	}

	public String getLpdWwdt1IOType() {
		return pspmc.PSXLParameters_getLpdWwdt1IOType();
	}

	public String getLpdWwdt1Clock() {
		return pspmc.PSXLParameters_getLpdWwdt1Clock();
	}

	// LPD Reference Control Source
	public String getLpdWwdtRefCtrlSrcSel() {
		// One shared ref-control source selection is read for the LPD watchdogs, separate from
		// each watchdog's own Clock value.
		return pspmc.PSXLParameters_getLpdWwdtRefCtrlSrcSel();
	}

	// FPD WWDT0
	public String getFpdWwdt0Enable() {
		// The four FPD watchdogs each read only an enable and a Clock value, with no IO getters,
		// unlike the LPD ones.
		return pspmc.PSXLParameters_getFpdWwdt0Enable();
	}

	public String getFpdWwdt0Clock() {
		return pspmc.PSXLParameters_getFpdWwdt0Clock();
	}

	// FPD WWDT1
	public String getFpdWwdt1Enable() {
		return pspmc.PSXLParameters_getFpdWwdt1Enable();
	}

	public String getFpdWwdt1Clock() {
		return pspmc.PSXLParameters_getFpdWwdt1Clock();
	}

	// FPD WWDT2
	public String getFpdWwdt2Enable() {
		return pspmc.PSXLParameters_getFpdWwdt2Enable();
	}

	public String getFpdWwdt2Clock() {
		return pspmc.PSXLParameters_getFpdWwdt2Clock();
	}

	// FPD WWDT3
	public String getFpdWwdt3Enable() {
		return pspmc.PSXLParameters_getFpdWwdt3Enable();
	}

	public String getFpdWwdt3Clock() {
		return pspmc.PSXLParameters_getFpdWwdt3Clock();
	}

	// FPD Reference Control
	public String getFpdWwdtRefCtrlSrcSel() {
		// Shared ref-control source selection for the FPD watchdogs, read independently of the
		// four per-watchdog Clock values.
		return pspmc.PSXLParameters_getFpdWwdtRefCtrlSrcSel();
	}

	@Override
	public String getPsGpioEmioEnable() {
		// PS GPIO EMIO enable and width override the base and read natives separate from the PMC
		// GPIO EMIO pair.
		return pspmc.PSXLParameters_getPsGpioEmioEnable();
	}

	@Override
	public String getPsGpioEmioWidth() {
		return pspmc.PSXLParameters_getPsGpioEmioWidth();
	}

	@Override
	public String getHsdpIngressTraffic() {
		// HSDP ingress traffic, mode, two reference clocks, the GT reference clock and the Aurora
		// line rate are six independent reads, all overriding base accessors.
		return pspmc.PSXLParameters_getHsdpIngressTraffic();
	}

	@Override
	public String getHsdpMode() {
		return pspmc.PSXLParameters_getHsdpMode();
	}

	@Override
	public String getHsdp0RefClk() {
		return pspmc.PSXLParameters_getHsdp0RefClk();
	}

	@Override
	public String getHsdp1RefClk() {
		return pspmc.PSXLParameters_getHsdp1RefClk();
	}

	@Override
	public String getGtRefClk() {
		return pspmc.PSXLParameters_getGtRefClk();
	}

	@Override
	public String getAuroraLineRate() {
		return pspmc.PSXLParameters_getAuroraLineRate();
	}

	// BSCAN
	@Override
	public String getBscan0Enable() {
		// Four BSCAN enables, indexes 0 to 3, each overriding a base accessor.
		return pspmc.PSXLParameters_getBscan0Enable();
	}

	@Override
	public String getBscan1Enable() {
		return pspmc.PSXLParameters_getBscan1Enable();
	}

	@Override
	public String getBscan2Enable() {
		return pspmc.PSXLParameters_getBscan2Enable();
	}

	@Override
	public String getBscan3Enable() {
		return pspmc.PSXLParameters_getBscan3Enable();
	}

	@Override
	public String getCaptureEnable() {
		// The capture enable is a single value read apart from the BSCAN enables.
		return pspmc.PSXLParameters_getCaptureEnable();
	}

	@Override
	public String getPsPlCtiInput0() {
		// Four CTI inputs and four CTI outputs, indexes 0 to 3, each a separate native read; the
		// FTM CTI enables further down are different native values.
		return pspmc.PSXLParameters_getPsPlCtiInput0();
	}

	@Override
	public String getPsPlCtiInput1() {
		return pspmc.PSXLParameters_getPsPlCtiInput1();
	}

	@Override
	public String getPsPlCtiInput2() {
		return pspmc.PSXLParameters_getPsPlCtiInput2();
	}

	@Override
	public String getPsPlCtiInput3() {
		return pspmc.PSXLParameters_getPsPlCtiInput3();
	}

	@Override
	public String getPsPlCtiOutput0() {
		return pspmc.PSXLParameters_getPsPlCtiOutput0();
	}

	@Override
	public String getPsPlCtiOutput1() {
		return pspmc.PSXLParameters_getPsPlCtiOutput1();
	}

	@Override
	public String getPsPlCtiOutput2() {
		return pspmc.PSXLParameters_getPsPlCtiOutput2();
	}

	@Override
	public String getPsPlCtiOutput3() {
		return pspmc.PSXLParameters_getPsPlCtiOutput3();
	}

	// PS-PL trace
	@Override
	public String getPsPlTraceAtbEnable() {
		// Trace settings: ATB enable, STM enable, peripheral enable, IO, IOType and width; only
		// the IOType getter lacks @Override.
		return pspmc.PSXLParameters_getPsPlTraceAtbEnable();
	}

	@Override
	public String getPsPlStmEnable() {
		return pspmc.PSXLParameters_getPsPlStmEnable();
	}

	@Override
	public String getPsPlTracePeripheralEnable() {
		return pspmc.PSXLParameters_getPsPlTracePeripheralEnable();
	}

	@Override
	public String getPsPlTracePeripheralIO() {
		return pspmc.PSXLParameters_getPsPlTracePeripheralIO();
	}

	public String getPsPlTracePeripheralIOType() {
		return pspmc.PSXLParameters_getPsPlTracePeripheralIOType();
	}

	@Override
	public String getPsPlTraceWidth() {
		return pspmc.PSXLParameters_getPsPlTraceWidth();
	}

	// Clocks
	@Override
	public String getManualClockEnable() {
		// The manual clock enable and the two reference clock frequencies are read independently;
		// nothing here recomputes any clock from them.
		return pspmc.PSXLParameters_getManualClockEnable();
	}

	@Override
	public String getPmcRefClkFreq() {
		return pspmc.PSXLParameters_getPmcRefClkFreq();
	}

	@Override
	public String getPmcPlAltRefClkFreq() {
		return pspmc.PSXLParameters_getPmcPlAltRefClkFreq();
	}

	// APLL
	@Override
	public String getApllSource() {
		// APLL reads source, FbDiv, ClkOutDiv and Divisor; the NPLL, RPLL and PPLL blocks read the
		// same four and all override the base.
		return pspmc.PSXLParameters_getApllSource();
	}

	@Override
	public String getApllFbDiv() {
		return pspmc.PSXLParameters_getApllFbDiv();
	}

	@Override
	public String getApllClkOutDiv() {
		return pspmc.PSXLParameters_getApllClkOutDiv();
	}

	@Override
	public String getApllDivisor() {
		return pspmc.PSXLParameters_getApllDivisor();
	}

	// APLL1
	public String getApll1Source() {
		// APLL1 reads only source, FbDiv and ClkOutDiv, with no Divisor getter and no @Override;
		// APLL2 and FLXPLL follow the same three-value layout.
		return pspmc.PSXLParameters_getApll1Source();
	}

	public String getApll1FbDiv() {
		return pspmc.PSXLParameters_getApll1FbDiv();
	}

	public String getApll1ClkOutDiv() {
		return pspmc.PSXLParameters_getApll1ClkOutDiv();
	}

	// APLL2
	public String getApll2Source() {
		// APLL2 uses the same three-value layout as APLL1.
		return pspmc.PSXLParameters_getApll2Source();
	}

	public String getApll2FbDiv() {
		return pspmc.PSXLParameters_getApll2FbDiv();
	}

	public String getApll2ClkOutDiv() {
		return pspmc.PSXLParameters_getApll2ClkOutDiv();
	}

	// NPLL
	@Override
	public String getNpllSource() {
		// NPLL reads the same four values as APLL.
		return pspmc.PSXLParameters_getNpllSource();
	}

	@Override
	public String getNpllFbDiv() {
		return pspmc.PSXLParameters_getNpllFbDiv();
	}

	@Override
	public String getNpllClkOutDiv() {
		return pspmc.PSXLParameters_getNpllClkOutDiv();
	}

	@Override
	public String getNpllDivisor() {
		return pspmc.PSXLParameters_getNpllDivisor();
	}

	// RPLL
	@Override
	public String getRpllSource() {
		// RPLL reads the same four values as APLL.
		return pspmc.PSXLParameters_getRpllSource();
	}

	@Override
	public String getRpllFbDiv() {
		return pspmc.PSXLParameters_getRpllFbDiv();
	}

	@Override
	public String getRpllClkOutDiv() {
		return pspmc.PSXLParameters_getRpllClkOutDiv();
	}

	@Override
	public String getRpllDivisor() {
		return pspmc.PSXLParameters_getRpllDivisor();
	}

	// PPLL
	@Override
	public String getPpllSource() {
		// PPLL reads the same four values as APLL and is the last four-value PLL block.
		return pspmc.PSXLParameters_getPpllSource();
	}

	@Override
	public String getPpllFbDiv() {
		return pspmc.PSXLParameters_getPpllFbDiv();
	}

	@Override
	public String getPpllClkOutDiv() {
		return pspmc.PSXLParameters_getPpllClkOutDiv();
	}

	@Override
	public String getPpllDivisor() {
		return pspmc.PSXLParameters_getPpllDivisor();
	}

	// FLXPLL
	public String getFlxpllSource() {
		// FLXPLL uses the three-value layout of APLL1 and APLL2, with no Divisor getter and no
		// @Override.
		return pspmc.PSXLParameters_getFlxpllSource();
	}

	public String getFlxpllFbDiv() {
		return pspmc.PSXLParameters_getFlxpllFbDiv();
	}

	public String getFlxpllClkOutDiv() {
		return pspmc.PSXLParameters_getFlxpllClkOutDiv();
	}

	// PS to NoC
	@Override
	public String getPsToNoCCci() {
		// PS-to-NoC links: one CCI value and two NCI values, indexes 0 and 1, all overriding the
		// base.
		return pspmc.PSXLParameters_getPsToNoCCci();
	}

	@Override
	public String getPsToNoCNci0() {
		return pspmc.PSXLParameters_getPsToNoCNci0();
	}

	@Override
	public String getPsToNoCNci1() {
		return pspmc.PSXLParameters_getPsToNoCNci1();
	}

	// RPU to NoC
	@Override
	public String getRpuToNoC() {
		// RPU-to-NoC is a single value, followed by the NoC-to-PS links.
		return pspmc.PSXLParameters_getRpuToNoC();
	}

	@Override
	public String getNoCToPsNci0() {
		return pspmc.PSXLParameters_getNoCToPsNci0();
	}

	@Override
	public String getNoCToPsNci1() {
		return pspmc.PSXLParameters_getNoCToPsNci1();
	}

	public String getNoCAxiFPD2() {
		// NoC AXI FPD2 and FPD3 carry no @Override, while the surrounding NoC-to-PS NCI and CCI
		// getters do.
		return pspmc.PSXLParameters_getNoCAxiFPD2();
	}

	public String getNoCAxiFPD3() {
		return pspmc.PSXLParameters_getNoCAxiFPD3();
	}

	@Override
	public String getNoCToPsCci0() {
		return pspmc.PSXLParameters_getNoCToPsCci0();
	}

	@Override
	public String getNoCToPsCci1() {
		return pspmc.PSXLParameters_getNoCToPsCci1();
	}

	@Override
	public String getIrqLpdEnable() {
		// Interrupt enables: three named ones for LPD, FPD and PMC, then sixteen numbered ones
		// from Irq0 to Irq15, all overriding the base.
		return pspmc.PSXLParameters_getIrqLpdEnable();
	}

	@Override
	public String getIrqFpdEnable() {
		return pspmc.PSXLParameters_getIrqFpdEnable();
	}

	@Override
	public String getIrqPmcEnable() {
		return pspmc.PSXLParameters_getIrqPmcEnable();
	}

	@Override
	public String getIrq0Enable() {
		// Each numbered IRQ enable is its own native read; the class offers no indexed lookup, so
		// a caller looping over 0 to 15 calls each getter by name.
		return pspmc.PSXLParameters_getIrq0Enable();
	}

	@Override
	public String getIrq1Enable() {
		return pspmc.PSXLParameters_getIrq1Enable();
	}

	@Override
	public String getIrq2Enable() {
		return pspmc.PSXLParameters_getIrq2Enable();
	}

	@Override
	public String getIrq3Enable() {
		return pspmc.PSXLParameters_getIrq3Enable();
	}

	@Override
	public String getIrq4Enable() {
		return pspmc.PSXLParameters_getIrq4Enable();
	}

	@Override
	public String getIrq5Enable() {
		return pspmc.PSXLParameters_getIrq5Enable();
	}

	@Override
	public String getIrq6Enable() {
		return pspmc.PSXLParameters_getIrq6Enable();
	}

	@Override
	public String getIrq7Enable() {
		return pspmc.PSXLParameters_getIrq7Enable();
	}

	@Override
	public String getIrq8Enable() {
		return pspmc.PSXLParameters_getIrq8Enable();
	}

	@Override
	public String getIrq9Enable() {
		return pspmc.PSXLParameters_getIrq9Enable();
	}

	@Override
	public String getIrq10Enable() {
		return pspmc.PSXLParameters_getIrq10Enable();
	}

	@Override
	public String getIrq11Enable() {
		return pspmc.PSXLParameters_getIrq11Enable();
	}

	@Override
	public String getIrq12Enable() {
		return pspmc.PSXLParameters_getIrq12Enable();
	}

	@Override
	public String getIrq13Enable() {
		return pspmc.PSXLParameters_getIrq13Enable();
	}

	@Override
	public String getIrq14Enable() {
		return pspmc.PSXLParameters_getIrq14Enable();
	}

	@Override
	public String getIrq15Enable() {
		return pspmc.PSXLParameters_getIrq15Enable();
	}

	@Override
	public String getFtmCtiIn0Enable() {
		// FTM CTI enables: four inputs and four outputs, indexes 0 to 3, distinct from the PS-PL
		// CTI values above.
		return pspmc.PSXLParameters_getFtmCtiIn0Enable();
	}

	@Override
	public String getFtmCtiIn1Enable() {
		return pspmc.PSXLParameters_getFtmCtiIn1Enable();
	}

	@Override
	public String getFtmCtiIn2Enable() {
		return pspmc.PSXLParameters_getFtmCtiIn2Enable();
	}

	@Override
	public String getFtmCtiIn3Enable() {
		return pspmc.PSXLParameters_getFtmCtiIn3Enable();
	}

	@Override
	public String getFtmCtiOut0Enable() {
		return pspmc.PSXLParameters_getFtmCtiOut0Enable();
	}

	@Override
	public String getFtmCtiOut1Enable() {
		return pspmc.PSXLParameters_getFtmCtiOut1Enable();
	}

	@Override
	public String getFtmCtiOut2Enable() {
		return pspmc.PSXLParameters_getFtmCtiOut2Enable();
	}

	@Override
	public String getFtmCtiOut3Enable() {
		return pspmc.PSXLParameters_getFtmCtiOut3Enable();
	}

	@Override
	public String getRpuInterruptEnable() {
		// RPU and APU interrupt enables, the RPU event enable and the processor event bus enable
		// are four independent reads.
		return pspmc.PSXLParameters_getRpuInterruptEnable();
	}

	@Override
	public String getApuInterruptEnable() {
		return pspmc.PSXLParameters_getApuInterruptEnable();
	}

	@Override
	public String getRpuEventEnable() {
		return pspmc.PSXLParameters_getRpuEventEnable();
	}

	@Override
	public String getProcEventBusEnable() {
		return pspmc.PSXLParameters_getProcEventBusEnable();
	}

	@Override
	public String getGenIpiPmcEnable() {
		// IPI settings come as Enable and Master pairs: PMC, PMC NoBuf, PSM, and indexes 0 to 6,
		// ten pairs in all. Each value is read separately, so a Master value is returned whether
		// or not its Enable is set.
		return pspmc.PSXLParameters_getGenIpiPmcEnable();
	}

	@Override
	public String getGenIpiPmcMaster() {
		return pspmc.PSXLParameters_getGenIpiPmcMaster();
	}

	@Override
	public String getGenIpiPmcNoBufEnable() {
		return pspmc.PSXLParameters_getGenIpiPmcNoBufEnable();
	}

	@Override
	public String getGenIpiPmcNoBufMaster() {
		return pspmc.PSXLParameters_getGenIpiPmcNoBufMaster();
	}

	@Override
	public String getGenIpiPsmEnable() {
		return pspmc.PSXLParameters_getGenIpiPsmEnable();
	}

	@Override
	public String getGenIpiPsmMaster() {
		return pspmc.PSXLParameters_getGenIpiPsmMaster();
	}

	@Override
	public String getGenIpi0Enable() {
		return pspmc.PSXLParameters_getGenIpi0Enable();
	}

	@Override
	public String getGenIpi0Master() {
		return pspmc.PSXLParameters_getGenIpi0Master();
	}

	@Override
	public String getGenIpi1Enable() {
		return pspmc.PSXLParameters_getGenIpi1Enable();
	}

	@Override
	public String getGenIpi1Master() {
		return pspmc.PSXLParameters_getGenIpi1Master();
	}

	@Override
	public String getGenIpi2Enable() {
		return pspmc.PSXLParameters_getGenIpi2Enable();
	}

	@Override
	public String getGenIpi2Master() {
		return pspmc.PSXLParameters_getGenIpi2Master();
	}

	@Override
	public String getGenIpi3Enable() {
		return pspmc.PSXLParameters_getGenIpi3Enable();
	}

	@Override
	public String getGenIpi3Master() {
		return pspmc.PSXLParameters_getGenIpi3Master();
	}

	@Override
	public String getGenIpi4Enable() {
		return pspmc.PSXLParameters_getGenIpi4Enable();
	}

	@Override
	public String getGenIpi4Master() {
		return pspmc.PSXLParameters_getGenIpi4Master();
	}

	@Override
	public String getGenIpi5Enable() {
		return pspmc.PSXLParameters_getGenIpi5Enable();
	}

	@Override
	public String getGenIpi5Master() {
		return pspmc.PSXLParameters_getGenIpi5Master();
	}

	@Override
	public String getGenIpi6Enable() {
		return pspmc.PSXLParameters_getGenIpi6Enable();
	}

	@Override
	public String getGenIpi6Master() {
		return pspmc.PSXLParameters_getGenIpi6Master();
	}

	@Override
	public String getPsFabricResets() {
		// PS fabric resets is a single value, read like the rest.
		return pspmc.PSXLParameters_getPsFabricResets();
	}

	// Master AXI GP0
	@Override
	public String getMAxiGP0() {
		// Each master or slave AXI port has a port getter and a DataWidth getter read separately;
		// GP0 and GP2 master and GP0 slave all override.
		return pspmc.PSXLParameters_getMAxiGP0();
	}

	@Override
	public String getMAxiGP0DataWidth() {
		return pspmc.PSXLParameters_getMAxiGP0DataWidth();
	}

	// Master AXI GP2
	@Override
	public String getMAxiGP2() {
		return pspmc.PSXLParameters_getMAxiGP2();
	}

	@Override
	public String getMAxiGP2DataWidth() {
		return pspmc.PSXLParameters_getMAxiGP2DataWidth();
	}

	// Slave AXI GP0
	@Override
	public String getSAxiGP0() {
		return pspmc.PSXLParameters_getSAxiGP0();
	}

	@Override
	public String getSAxiGP0DataWidth() {
		return pspmc.PSXLParameters_getSAxiGP0DataWidth();
	}

	// Ace Lite 0
	public String getAceLite0() {
		// The ACE-Lite and PL AXI FPD getters from here down to getAceLite3 carry no @Override;
		// FPD1 to FPD3 each pair a port value with a DataWidth value.
		return pspmc.PSXLParameters_getAceLite0();
	}

	public String getPlAxiFpd1() {
		return pspmc.PSXLParameters_getPlAxiFpd1();
	}

	public String getPlAxiFpd1DataWidth() {
		return pspmc.PSXLParameters_getPlAxiFpd1DataWidth();
	}

	public String getAceLite1() {
		return pspmc.PSXLParameters_getAceLite1();
	}

	public String getPlAxiFpd2() {
		return pspmc.PSXLParameters_getPlAxiFpd2();
	}

	public String getPlAxiFpd2DataWidth() {
		return pspmc.PSXLParameters_getPlAxiFpd2DataWidth();
	}

	public String getAceLite2() {
		return pspmc.PSXLParameters_getAceLite2();
	}

	public String getPlAxiFpd3() {
		return pspmc.PSXLParameters_getPlAxiFpd3();
	}

	public String getPlAxiFpd3DataWidth() {
		return pspmc.PSXLParameters_getPlAxiFpd3DataWidth();
	}

	public String getAceLite3() {
		return pspmc.PSXLParameters_getAceLite3();
	}

	@Override
	public String getSAxiGP2() {
		// Slave GP2 and GP4 with their data widths and the ACP port override the base again.
		return pspmc.PSXLParameters_getSAxiGP2();
	}

	@Override
	public String getSAxiGP2DataWidth() {
		return pspmc.PSXLParameters_getSAxiGP2DataWidth();
	}

	@Override
	public String getSAxiGP4() {
		return pspmc.PSXLParameters_getSAxiGP4();
	}

	@Override
	public String getSAxiGP4DataWidth() {
		return pspmc.PSXLParameters_getSAxiGP4DataWidth();
	}

	@Override
	public String getSAxiAcp() {
		return pspmc.PSXLParameters_getSAxiAcp();
	}

	public String getSPlChiFpd() {
		// The PL CHI FPD getter carries no @Override, while the ACE getter after it does.
		return pspmc.PSXLParameters_getSPlChiFpd();
	}

	@Override
	public String getSAxiAce() {
		return pspmc.PSXLParameters_getSAxiAce();
	}

	@Override
	public String getEnet0Ptp() {
		// PTP and FIFO settings for both ENET ports are read here, apart from the main ENET
		// blocks, and all override the base.
		return pspmc.PSXLParameters_getEnet0Ptp();
	}

	@Override
	public String getEnet0Fifo() {
		return pspmc.PSXLParameters_getEnet0Fifo();
	}

	@Override
	public String getEnet1Ptp() {
		return pspmc.PSXLParameters_getEnet1Ptp();
	}

	@Override
	public String getEnet1Fifo() {
		return pspmc.PSXLParameters_getEnet1Fifo();
	}

	@Override
	public String getGemTsuClockPair() {
		// The GEM TSU clock pair is read separately from the GEM TSU enable and IO above.
		return pspmc.PSXLParameters_getGemTsuClockPair();
	}

	// ADMA Channel 0
	@Override
	public String getAdmaCh0Enable() {
		// Eight DMA channel enables, channels 0 to 7, one native read each, all overriding the
		// base.
		return pspmc.PSXLParameters_getAdmaCh0Enable();
	}

	// ADMA Channel 1
	@Override
	public String getAdmaCh1Enable() {
		return pspmc.PSXLParameters_getAdmaCh1Enable();
	}

	// ADMA Channel 2
	@Override
	public String getAdmaCh2Enable() {
		return pspmc.PSXLParameters_getAdmaCh2Enable();
	}

	// ADMA Channel 3
	@Override
	public String getAdmaCh3Enable() {
		return pspmc.PSXLParameters_getAdmaCh3Enable();
	}

	// ADMA Channel 4
	@Override
	public String getAdmaCh4Enable() {
		return pspmc.PSXLParameters_getAdmaCh4Enable();
	}

	// ADMA Channel 5
	@Override
	public String getAdmaCh5Enable() {
		return pspmc.PSXLParameters_getAdmaCh5Enable();
	}

	// ADMA Channel 6
	@Override
	public String getAdmaCh6Enable() {
		return pspmc.PSXLParameters_getAdmaCh6Enable();
	}

	// ADMA Channel 7
	@Override
	public String getAdmaCh7Enable() {
		return pspmc.PSXLParameters_getAdmaCh7Enable();
	}

	@Override
	public String getSysMonCustomPreset() {
		// The system monitor settings, from custom preset to the device temperature limits, are
		// all String reads; no range check or ordering between the lower and upper limits is
		// enforced here.
		return pspmc.PSXLParameters_getSysMonCustomPreset();
	}

	@Override
	public String getSysMonAlarms() {
		return pspmc.PSXLParameters_getSysMonAlarms();
	}

	@Override
	public String getSysMonInterfaceToUse() {
		return pspmc.PSXLParameters_getSysMonInterfaceToUse();
	}

	@Override
	public String getSysMonPMBusUnRestricted() {
		return pspmc.PSXLParameters_getSysMonPMBusUnRestricted();
	}

	@Override
	public String getSysMonPMBusAddress() {
		return pspmc.PSXLParameters_getSysMonPMBusAddress();
	}

	@Override
	public String getSysMonI2CPeriIO() {
		return pspmc.PSXLParameters_getSysMonI2CPeriIO();
	}

	@Override
	public String getSysMonRefSrc() {
		return pspmc.PSXLParameters_getSysMonRefSrc();
	}

	@Override
	public String getSysMonEnableIntVolMonitor() {
		return pspmc.PSXLParameters_getSysMonEnableIntVolMonitor();
	}

	@Override
	public String getSysVolAvgSamples() {
		// The Java name getSysVolAvgSamples matches its native name exactly, so both spellings
		// must change together if either is renamed.
		return pspmc.PSXLParameters_getSysVolAvgSamples();
	}

	@Override
	public String getSysMonDeviceOverTempLower() {
		// Over-temperature and device temperature each have a lower and an upper limit read
		// separately, with the alarm type read between them.
		return pspmc.PSXLParameters_getSysMonDeviceOverTempLower();
	}

	@Override
	public String getSysMonDeviceOverTempUpper() {
		return pspmc.PSXLParameters_getSysMonDeviceOverTempUpper();
	}

	@Override
	public String getSysMonTempAlarmType() {
		return pspmc.PSXLParameters_getSysMonTempAlarmType();
	}

	@Override
	public String getSysMonDeviceTempLower() {
		return pspmc.PSXLParameters_getSysMonDeviceTempLower();
	}

	@Override
	public String getSysMonDeviceTempUpper() {
		return pspmc.PSXLParameters_getSysMonDeviceTempUpper();
	}

	// Glitch Detection
	@Override
	public String getGlitchType() {
		// Glitch type, depth sensitivity, minimum pulse width and VCC PMC value are four
		// independent reads, all overriding base accessors.
		return pspmc.PSXLParameters_getGlitchType();
	}

	@Override
	public String getGlitchDepthSensitivity() {
		return pspmc.PSXLParameters_getGlitchDepthSensitivity();
	}

	@Override
	public String getGlitchMinPulseWidth() {
		return pspmc.PSXLParameters_getGlitchMinPulseWidth();
	}

	@Override
	public String getGlitchVccPmcValue() {
		return pspmc.PSXLParameters_getGlitchVccPmcValue();
	}

	@Override
	public String getKatEnable() {
		// The KAT enable is a single override read like the rest.
		return pspmc.PSXLParameters_getKatEnable();
	}

	@Override
	public String getXilSemConfigMemScan() {
		// Five XilSem settings follow: config memory scan, error handling options, memory ECC
		// switch, NPI scan and NPI checksum switch.
		return pspmc.PSXLParameters_getXilSemConfigMemScan();
	}

	@Override
	public String getXilSemErrorHandleOptions() {
		return pspmc.PSXLParameters_getXilSemErrorHandleOptions();
	}

	@Override
	public String getXilSemMemEccSw() {
		return pspmc.PSXLParameters_getXilSemMemEccSw();
	}

	@Override
	public String getXilSemConfigNpiScan() {
		return pspmc.PSXLParameters_getXilSemConfigNpiScan();
	}

	@Override
	public String getXilSemNpiChecksumSw() {
		return pspmc.PSXLParameters_getXilSemNpiChecksumSw();
	}

	@Override
	public String getTamperJtagDetectEnable() {
		// Each tamper source is read as an Enable, EraseBram and Response triple; the response is
		// returned whether or not the source is enabled, so a caller must check the enable.
		return pspmc.PSXLParameters_getTamperJtagDetectEnable();
	}

	@Override
	public String getTamperJtagDetectEraseBram() {
		return pspmc.PSXLParameters_getTamperJtagDetectEraseBram();
	}

	@Override
	public String getTamperJtagDetectResponse() {
		return pspmc.PSXLParameters_getTamperJtagDetectResponse();
	}

	@Override
	public String getTamperTempEnable() {
		return pspmc.PSXLParameters_getTamperTempEnable();
	}

	@Override
	public String getTamperTempEraseBram() {
		return pspmc.PSXLParameters_getTamperTempEraseBram();
	}

	@Override
	public String getTamperTempResponse() {
		return pspmc.PSXLParameters_getTamperTempResponse();
	}

	@Override
	public String getTamperSUP0TO31Enable() {
		// The SUP triples are split by name into 0-31, 32-63, 64-95, 96-127 and 128-151, so the
		// last range spans 152 minus 128, that is 24, against 32 for each of the others.
		return pspmc.PSXLParameters_getTamperSUP0TO31Enable();
	}

	@Override
	public String getTamperSUP0TO31EraseBram() {
		return pspmc.PSXLParameters_getTamperSUP0TO31EraseBram();
	}

	@Override
	public String getTamperSUP0TO31Response() {
		return pspmc.PSXLParameters_getTamperSUP0TO31Response();
	}

	@Override
	public String getTamperSUP32TO63Enable() {
		return pspmc.PSXLParameters_getTamperSUP32TO63Enable();
	}

	@Override
	public String getTamperSUP32TO63EraseBram() {
		return pspmc.PSXLParameters_getTamperSUP32TO63EraseBram();
	}

	@Override
	public String getTamperSUP32TO63Response() {
		return pspmc.PSXLParameters_getTamperSUP32TO63Response();
	}

	@Override
	public String getTamperSUP64TO95Enable() {
		return pspmc.PSXLParameters_getTamperSUP64TO95Enable();
	}

	@Override
	public String getTamperSUP64TO95EraseBram() {
		return pspmc.PSXLParameters_getTamperSUP64TO95EraseBram();
	}

	@Override
	public String getTamperSUP64TO95Response() {
		return pspmc.PSXLParameters_getTamperSUP64TO95Response();
	}

	@Override
	public String getTamperSUP96TO127Enable() {
		return pspmc.PSXLParameters_getTamperSUP96TO127Enable();
	}

	@Override
	public String getTamperSUP96TO127EraseBram() {
		return pspmc.PSXLParameters_getTamperSUP96TO127EraseBram();
	}

	@Override
	public String getTamperSUP96TO127Response() {
		return pspmc.PSXLParameters_getTamperSUP96TO127Response();
	}

	@Override
	public String getTamperSUP128TO151Enable() {
		return pspmc.PSXLParameters_getTamperSUP128TO151Enable();
	}

	@Override
	public String getTamperSUP128TO151EraseBram() {
		return pspmc.PSXLParameters_getTamperSUP128TO151EraseBram();
	}

	@Override
	public String getTamperSUP128TO151Response() {
		return pspmc.PSXLParameters_getTamperSUP128TO151Response();
	}

	@Override
	public String getTamperVCCIODIOBEnable() {
		// VCCIO DIOB, glitch detect, trigger and external MIO follow the same triple layout as the
		// sources above.
		return pspmc.PSXLParameters_getTamperVCCIODIOBEnable();
	}

	@Override
	public String getTamperVCCIODIOBEraseBram() {
		return pspmc.PSXLParameters_getTamperVCCIODIOBEraseBram();
	}

	@Override
	public String getTamperVCCIODIOBResponse() {
		return pspmc.PSXLParameters_getTamperVCCIODIOBResponse();
	}

	@Override
	public String getTamperGLITCHDETECTEnable() {
		return pspmc.PSXLParameters_getTamperGLITCHDETECTEnable();
	}

	@Override
	public String getTamperGLITCHDETECTEraseBram() {
		return pspmc.PSXLParameters_getTamperGLITCHDETECTEraseBram();
	}

	@Override
	public String getTamperGLITCHDETECTResponse() {
		return pspmc.PSXLParameters_getTamperGLITCHDETECTResponse();
	}

	@Override
	public String getTamperTriggerEnable() {
		return pspmc.PSXLParameters_getTamperTriggerEnable();
	}

	@Override
	public String getTamperTriggerEraseBram() {
		return pspmc.PSXLParameters_getTamperTriggerEraseBram();
	}

	@Override
	public String getTamperTriggerResponse() {
		return pspmc.PSXLParameters_getTamperTriggerResponse();
	}

	@Override
	public String getTamperEXTMIOEnable() {
		return pspmc.PSXLParameters_getTamperEXTMIOEnable();
	}

	@Override
	public String getTamperEXTMIOEraseBram() {
		return pspmc.PSXLParameters_getTamperEXTMIOEraseBram();
	}

	@Override
	public String getTamperEXTMIOResponse() {
		return pspmc.PSXLParameters_getTamperEXTMIOResponse();
	}

	@Override
	public String getTamperEXTIO() {
		// The external tamper IO is a single value, not a triple, and is read independently of the
		// EXTMIO enable.
		return pspmc.PSXLParameters_getTamperEXTIO();
	}

	@Override
	public String getPowerR5ActiveBlocks() {
		// Power estimates: active blocks and load for R5 and A72, load for the PMC core and the
		// LPD and FPD interconnects, active blocks for TCM and OCM; each is its own read.
		return pspmc.PSXLParameters_getPowerR5ActiveBlocks();
	}

	@Override
	public String getPowerR5Load() {
		return pspmc.PSXLParameters_getPowerR5Load();
	}

	@Override
	public String getPowerA72ActiveBlocks() {
		return pspmc.PSXLParameters_getPowerA72ActiveBlocks();
	}

	@Override
	public String getPowerA72Load() {
		return pspmc.PSXLParameters_getPowerA72Load();
	}

	@Override
	public String getPowerPmcCoreSubsystemLoad() {
		return pspmc.PSXLParameters_getPowerPmcCoreSubsystemLoad();
	}

	@Override
	public String getPowerPsLpdInterconnectLoad() {
		return pspmc.PSXLParameters_getPowerPsLpdInterconnectLoad();
	}

	@Override
	public String getPowerPsFpdInterconnectLoad() {
		return pspmc.PSXLParameters_getPowerPsFpdInterconnectLoad();
	}

	@Override
	public String getPowerPsTcmActiveBlocks() {
		return pspmc.PSXLParameters_getPowerPsTcmActiveBlocks();
	}

	@Override
	public String getPowerPsOcmActiveBlocks() {
		return pspmc.PSXLParameters_getPowerPsOcmActiveBlocks();
	}

	@Override
	public String getPowerPmcBank0IO() {
		// Bank IO values use a PMC prefix for banks 0 and 1 and a PS prefix for banks 2 and 3, in
		// both the Java and the native names.
		return pspmc.PSXLParameters_getPowerPmcBank0IO();
	}

	@Override
	public String getPowerPmcBank1IO() {
		return pspmc.PSXLParameters_getPowerPmcBank1IO();
	}

	@Override
	public String getPowerPsBank2IO() {
		return pspmc.PSXLParameters_getPowerPsBank2IO();
	}

	@Override
	public String getPowerPsBank3IO() {
		return pspmc.PSXLParameters_getPowerPsBank3IO();
	}

	@Override
	public String getQuadQ0L0Usage() {
		// Sixteen usage getters cover every pairing of Q0 to Q3 with L0 to L3, for example
		// getQuadQ2L3Usage reads Q2 with L3; there is no indexed lookup, so each pairing is called
		// by name.
		return pspmc.PSXLParameters_getQuadQ0L0Usage();
	}

	@Override
	public String getQuadQ0L1Usage() {
		return pspmc.PSXLParameters_getQuadQ0L1Usage();
	}

	@Override
	public String getQuadQ0L2Usage() {
		return pspmc.PSXLParameters_getQuadQ0L2Usage();
	}

	@Override
	public String getQuadQ0L3Usage() {
		return pspmc.PSXLParameters_getQuadQ0L3Usage();
	}

	@Override
	public String getQuadQ1L0Usage() {
		return pspmc.PSXLParameters_getQuadQ1L0Usage();
	}

	@Override
	public String getQuadQ1L1Usage() {
		return pspmc.PSXLParameters_getQuadQ1L1Usage();
	}

	@Override
	public String getQuadQ1L2Usage() {
		return pspmc.PSXLParameters_getQuadQ1L2Usage();
	}

	@Override
	public String getQuadQ1L3Usage() {
		return pspmc.PSXLParameters_getQuadQ1L3Usage();
	}

	@Override
	public String getQuadQ2L0Usage() {
		return pspmc.PSXLParameters_getQuadQ2L0Usage();
	}

	@Override
	public String getQuadQ2L1Usage() {
		return pspmc.PSXLParameters_getQuadQ2L1Usage();
	}

	@Override
	public String getQuadQ2L2Usage() {
		return pspmc.PSXLParameters_getQuadQ2L2Usage();
	}

	@Override
	public String getQuadQ2L3Usage() {
		return pspmc.PSXLParameters_getQuadQ2L3Usage();
	}

	@Override
	public String getQuadQ3L0Usage() {
		return pspmc.PSXLParameters_getQuadQ3L0Usage();
	}

	@Override
	public String getQuadQ3L1Usage() {
		return pspmc.PSXLParameters_getQuadQ3L1Usage();
	}

	@Override
	public String getQuadQ3L2Usage() {
		return pspmc.PSXLParameters_getQuadQ3L2Usage();
	}

	@Override
	public String getQuadQ3L3Usage() {
		return pspmc.PSXLParameters_getQuadQ3L3Usage();
	}
}
