package ui.views.systembuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The hierarchy text is a list of braced key/value maps: an empty map is an empty element, and
 * extra whitespace between a key and its value, or before a closing brace, separates words only.
 */
class HierarchyParserSpacingTest {

    @Test
    void emptyMapIsAnEmptyElement() {
        assertEquals(List.of(Map.of(), Map.of("name", "a")), HierarchyParser.parse("{} {name a}"));
    }

    @Test
    void extraWhitespaceOnlySeparatesKeysAndValues() {
        assertEquals(Map.of("name", "a", "type", "b"), HierarchyParser.parseMap("{name  a type b  }"));
        assertEquals(Map.of("name", "a", "type", "b"), HierarchyParser.parseMap("{name a\ttype b}"));
    }
}
