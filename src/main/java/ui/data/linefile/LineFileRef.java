package ui.data.linefile;

public class LineFileRef {
}
