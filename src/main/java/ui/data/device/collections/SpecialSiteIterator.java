package ui.data.device.collections;

public class SpecialSiteIterator {
}
