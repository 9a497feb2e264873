package ui.data;

public enum App {
    FRANK_AI_ENGINE_ARRAY_REPORT,
    HW_IBERT,
    HW_SIO_GT,
    HW_SIO_GT_COMMON,
    HW_SIO_LINK,
    HW_SIO_LINK_GROUP,
    HW_SIO_PLL,
    HW_SIO_RX,
    HW_SIO_SCAN,
    HW_SIO_SWEEP,
    HW_SIO_TX;
}
