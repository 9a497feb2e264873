package ui.data.engine.model.types;

public enum MeElementType {
    ME_BANK,
    ME_CORE,
    ME_DMA,
    ME_FIFO,
    ME_LOCK,
    ME_MASTER_PORT,
    ME_SHIM_MASTER_PORT,
    ME_SHIM_SLAVE_PORT,
    ME_SHIM_TILE,
    ME_SLAVE_PORT,
    ME_SWITCH,
    ME_TILE;
}
