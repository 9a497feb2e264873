package ui.data.device.terms;

public class OffChipTermList {
}
