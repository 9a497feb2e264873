package ui.data.linefile;

public class LineFileSpan {
}
