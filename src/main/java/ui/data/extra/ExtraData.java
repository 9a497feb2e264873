package ui.data.extra;

public class ExtraData {
}
