/*
 * Maps each field of the soft error mitigation, CFU scan clock and tamper pages to the parameter
 * name that a board parameter accessor supplies, so page code asks for a field and never holds a
 * name itself. Every getter forwards to exactly one accessor method and stores nothing, so each
 * call goes back to the accessor.
 */
package ui.data.coregen.pspmc.pages;

import ui.data.coregen.boardparams.BoardParamAccessor;

/**
 * Parameter names of the soft error mitigation and tamper pages, read from the page's accessor.
 * Tamper events are numbered in the table order: 1 JTAG toggle detect, 2 temperature, 3 to 7 the
 * five supply groups, 8 glitch detect and 9 trigger. Each event has an enable, a zeroize (erase
 * BBRAM) and a response parameter.
 */
public class PageParams {

    /**
     * Set once by the constructor and final, so every getter reads the same accessor.
     */
    private final BoardParamAccessor names;

    /**
     * The accessor must not be null; a null one is accepted here and fails only later, with a
     * NullPointerException on the first getter call.
     */
    public PageParams(BoardParamAccessor names) {
        this.names = names;
    }

    public String getSemCramEnableParam() {
        return names.getXilSemConfigMemScan();
    }

    public String getSemCramErrorCorrectionParam() {
        return names.getXilSemErrorHandleOptions();
    }

    public String getSemCramScanStrategyParam() {
        return names.getXilSemCramScanStrategy();
    }

    /**
     * Backed by getXilSemMemEccSw; a page that wants the configuration memory hardware check
     * values field must go through this getter.
     */
    public String getSemCramHwCheckValuesParam() {
        return names.getXilSemMemEccSw();
    }

    public String getSemNpiEnableParam() {
        return names.getXilSemConfigNpiScan();
    }

    public String getSemNpiScanStrategyParam() {
        return names.getXilSemConfigNpiScanStrategy();
    }

    public String getSemNpiScanIntervalParam() {
        return names.getXilSemConfigNpiScanInterval();
    }

    /**
     * Backed by getXilSemNpiChecksumSw, the NPI counterpart of the configuration memory check
     * values above.
     */
    public String getSemNpiHwCheckValuesParam() {
        return names.getXilSemNpiChecksumSw();
    }

    public String getSemPlGpoEnableParam() {
        return names.getXilSemAdvPmcGpoEnable();
    }

    /**
     * Each of the four CFU getters forwards to one CFURefClkCScan name of the accessor: source
     * select, requested frequency, divisor and actual frequency.
     */
    public String getCfuClockSourceParam() {
        return names.getCFURefClkCScanSrcSel();
    }

    public String getCfuRequestedFreqParam() {
        return names.getCFURefClkCScanReqFreq();
    }

    public String getCfuDivisorParam() {
        return names.getCFURefClkCScanDivisor();
    }

    public String getCfuActualFreqParam() {
        return names.getCFURefClkCScanActualFreq();
    }

    /**
     * From here each numbered event has three getters in the same order, Event, Zeroize and
     * Response. They map to the Enable, EraseBram and Response names of one accessor source.
     */
    public String getTamperEvent1Param() {
        return names.getTamperJtagDetectEnable();
    }

    public String getTamperZeroize1Param() {
        return names.getTamperJtagDetectEraseBram();
    }

    public String getTamperResponse1Param() {
        return names.getTamperJtagDetectResponse();
    }

    public String getTamperEvent2Param() {
        return names.getTamperTempEnable();
    }

    public String getTamperZeroize2Param() {
        return names.getTamperTempEraseBram();
    }

    public String getTamperResponse2Param() {
        return names.getTamperTempResponse();
    }

    /**
     * Events 3 to 7 use the accessor's SUP names, whose ranges run 0 to 31, 32 to 63, 64 to 95, 96
     * to 127 and 128 to 151. The last range spans 24 indices (151 - 128 + 1) and each of the
     * others 32.
     */
    public String getTamperEvent3Param() {
        return names.getTamperSUP0TO31Enable();
    }

    public String getTamperZeroize3Param() {
        return names.getTamperSUP0TO31EraseBram();
    }

    public String getTamperResponse3Param() {
        return names.getTamperSUP0TO31Response();
    }

    public String getTamperEvent4Param() {
        return names.getTamperSUP32TO63Enable();
    }

    public String getTamperZeroize4Param() {
        return names.getTamperSUP32TO63EraseBram();
    }

    public String getTamperResponse4Param() {
        return names.getTamperSUP32TO63Response();
    }

    public String getTamperEvent5Param() {
        return names.getTamperSUP64TO95Enable();
    }

    public String getTamperZeroize5Param() {
        return names.getTamperSUP64TO95EraseBram();
    }

    public String getTamperResponse5Param() {
        return names.getTamperSUP64TO95Response();
    }

    public String getTamperEvent6Param() {
        return names.getTamperSUP96TO127Enable();
    }

    public String getTamperZeroize6Param() {
        return names.getTamperSUP96TO127EraseBram();
    }

    public String getTamperResponse6Param() {
        return names.getTamperSUP96TO127Response();
    }

    public String getTamperEvent7Param() {
        return names.getTamperSUP128TO151Enable();
    }

    public String getTamperZeroize7Param() {
        return names.getTamperSUP128TO151EraseBram();
    }

    public String getTamperResponse7Param() {
        return names.getTamperSUP128TO151Response();
    }

    public String getTamperEvent8Param() {
        return names.getTamperGLITCHDETECTEnable();
    }

    public String getTamperZeroize8Param() {
        return names.getTamperGLITCHDETECTEraseBram();
    }

    public String getTamperResponse8Param() {
        return names.getTamperGLITCHDETECTResponse();
    }

    public String getTamperEvent9Param() {
        return names.getTamperTriggerEnable();
    }

    public String getTamperZeroize9Param() {
        return names.getTamperTriggerEraseBram();
    }

    public String getTamperResponse9Param() {
        return names.getTamperTriggerResponse();
    }

    /**
     * The external tamper event carries no number. Besides the usual three parameters it has a
     * fourth, the pin, which the numbered events lack.
     */
    public String getExternalTamperEventParam() {
        return names.getTamperEXTMIOEnable();
    }

    public String getExternalTamperZeroizeParam() {
        return names.getTamperEXTMIOEraseBram();
    }

    public String getExternalTamperResponseParam() {
        return names.getTamperEXTMIOResponse();
    }

    /**
     * Backed by getTamperEXTIO, not by an EXTMIO name like the other three external getters.
     */
    public String getExternalTamperPinParam() {
        return names.getTamperEXTIO();
    }
}
