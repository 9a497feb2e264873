package ui.data.memdata;

public class MemAddressMap {
}
