package ui.data.device.iobank;

public enum BankType {
    NONE;
}
