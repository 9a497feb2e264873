package ui.views.codeedit;

import com.jidesoft.editor.KeywordMap;
import com.jidesoft.editor.language.LanguageSpec;
import com.jidesoft.editor.language.LanguageSpecManager;
import com.jidesoft.editor.tokenmarker.TokenMarker;

import javax.swing.text.Segment;

import ui.frmwork.cmd.TclCommandInputPanel;

public class XdcTokenMarker extends TokenMarker {
    private static KeywordMap KEYWORD_TABLE;

    static {
        LanguageSpecManager specManager = LanguageSpecManager.getInstance();
        XdcTokenMarker rules = new XdcTokenMarker();
        specManager.registerLanguageSpec(new LanguageSpec("XDC", "xdc", rules, "_", "#"));
        specManager.registerLanguageSpec(new LanguageSpec("SDC", "sdc", rules, "_", "#"));
    }

    private KeywordMap keywords = buildKeywordMap();
    private int tokenStart;
    private int wordStart;

    public byte markTokensImpl(final byte initialTokenType, final Segment segment, int lineIndex) {
        char[] array = segment.array;
        int offset = segment.offset;
        tokenStart = offset;
        wordStart = offset;
        int length = segment.count + offset;

        // states: 0 = plain text, 3 = inside double quotes, 5 = variable reference after '$'
        byte tokenType = initialTokenType;
        boolean backslash = false;
        boolean brace = false;
        boolean variable = false;

        EightScan:
        for(int i = offset; i < length; ++i) {
            final int loc = i + 1;
            char c = array[i];
            if (c == '\\') {
                backslash = !backslash;
            } else {
                switch (tokenType) {
                    case 0:
                        switch (c) {
                            case '"':
                                checkSpecial(segment, i, c);
                                if (backslash) {
                                    backslash = false;
                                    continue;
                                }
                                addToken(i - tokenStart, tokenType);
                                tokenType = 3;
                                wordStart = i;
                                tokenStart = i;
                                continue;
                            case '#':
                                if (backslash) {
                                    backslash = false;
                                    continue;
                                }
                                addToken(i - tokenStart, tokenType);
                                addToken(length - i, (byte) 1);
                                tokenStart = length;
                                break EightScan;
                            case '$':
                                variable = true;
                                if (backslash) {
                                    backslash = false;
                                    continue;
                                }

                                brace = length - i > 1 && array[loc] == '{';

                                addToken(i - tokenStart, tokenType);
                                tokenType = 5;
                                wordStart = i;
                                tokenStart = i;
                                continue;
                            default:
                                backslash = false;
                                if (!Character.isLetterOrDigit(c) && c != '_' && c != ':') {
                                    checkSpecial(segment, i, c);
                                }
                                continue;
                        }
                    case 3:
                        if (backslash) {
                            backslash = false;
                            break;
                        }
                        if (c == '"') {
                            addToken(loc - tokenStart, tokenType);
                            tokenType = 0;
                            wordStart = loc;
                            tokenStart = loc;
                        }
                        break;
                    case 4:
                        if (backslash) {
                            backslash = false;
                        }
                        break;
                    case 5:
                        if (backslash) {
                            backslash = false;
                        }
                        if (brace) {
                            if (c == '}') {
                                addToken(loc - tokenStart, tokenType);
                                tokenType = 0;
                                wordStart = loc;
                                tokenStart = loc;
                                variable = false;
                            }
                            break;
                        }
                        if (c == ' ') {
                            addToken(loc - tokenStart, tokenType);
                            tokenType = 0;
                            wordStart = loc;
                            tokenStart = loc;
                            break;
                        }
                        if (variable && !Character.isLetterOrDigit(c) && c != '_' && c != ':' && (!variable || c != '(')) {
                            addToken(i - tokenStart, tokenType);
                            tokenType = 0;
                            wordStart = i;
                            tokenStart = i;
                            variable = false;
                            --i;
                        }
                        break;
                    default:
                        throw new InternalError("Invalid state: " + tokenType);
                }
            }
        }

        if (tokenType == 0) {
            checkSpecial(segment, length, '\u0000');
        }

        switch (tokenType) {
            case 5:
                addToken(length - tokenStart, tokenType);
                if (!backslash) {
                    tokenType = 0;
                }
                break;
            case 3:
            case 4:
                addToken(length - tokenStart, (byte) 10);
                tokenType = 0;
                break;
            case 7:
                addToken(length - tokenStart, tokenType);
                if (!backslash) {
                    tokenType = 0;
                }
                break;
            default:
                addToken(length - tokenStart, tokenType);
        }

        return tokenType;
    }

    protected static void addKeywords(String key) {
        String[] options = TclCommandInputPanel.findCommandCompletions(key);
        if(options!=null) {
            for(String s: options) {
                KEYWORD_TABLE.add(s, (byte) 8);
            }
        }
    }

    public static KeywordMap buildKeywordMap() {
        if (KEYWORD_TABLE == null) {
            KEYWORD_TABLE = new KeywordMap(false);

            KEYWORD_TABLE.add("array", (byte) 6);
            KEYWORD_TABLE.add("catch", (byte) 6);
            KEYWORD_TABLE.add("concat", (byte) 6);
            KEYWORD_TABLE.add("getenv", (byte) 6);
            KEYWORD_TABLE.add("glob", (byte) 6);
            KEYWORD_TABLE.add("global", (byte) 6);
            KEYWORD_TABLE.add("incr", (byte) 6);
            KEYWORD_TABLE.add("join", (byte) 6);
            KEYWORD_TABLE.add("lappend", (byte) 6);
            KEYWORD_TABLE.add("lassign", (byte) 6);
            KEYWORD_TABLE.add("lindex", (byte) 6);
            KEYWORD_TABLE.add("linsert", (byte) 6);
            KEYWORD_TABLE.add("list", (byte) 6);
            KEYWORD_TABLE.add("llength", (byte) 6);
            KEYWORD_TABLE.add("lrange", (byte) 6);
            KEYWORD_TABLE.add("lrepeat", (byte) 6);
            KEYWORD_TABLE.add("lreplace", (byte) 6);
            KEYWORD_TABLE.add("lreverse", (byte) 6);
            KEYWORD_TABLE.add("lsearch", (byte) 6);
            KEYWORD_TABLE.add("lset", (byte) 6);
            KEYWORD_TABLE.add("lsort", (byte) 6);
            KEYWORD_TABLE.add("name", (byte) 6);
            KEYWORD_TABLE.add("proc", (byte) 6);
            KEYWORD_TABLE.add("puts", (byte) 6);
            KEYWORD_TABLE.add("regexp", (byte) 6);
            KEYWORD_TABLE.add("regsub", (byte) 6);
            KEYWORD_TABLE.add("set", (byte) 6);
            KEYWORD_TABLE.add("source", (byte) 6);
            KEYWORD_TABLE.add("uniquify", (byte) 6);

            KEYWORD_TABLE.add("add_cells_to_pblock", (byte) 7);
            KEYWORD_TABLE.add("all_clocks", (byte) 7);
            KEYWORD_TABLE.add("all_cpus", (byte) 7);
            KEYWORD_TABLE.add("all_dsps", (byte) 7);
            KEYWORD_TABLE.add("all_fanin", (byte) 7);
            KEYWORD_TABLE.add("all_fanout", (byte) 7);
            KEYWORD_TABLE.add("all_hsios", (byte) 7);
            KEYWORD_TABLE.add("all_inputs", (byte) 7);
            KEYWORD_TABLE.add("all_outputs", (byte) 7);
            KEYWORD_TABLE.add("all_rams", (byte) 7);
            KEYWORD_TABLE.add("all_registers", (byte) 7);
            KEYWORD_TABLE.add("all_ffs", (byte) 7);
            KEYWORD_TABLE.add("all_latches", (byte) 7);
            KEYWORD_TABLE.add("assert_property", (byte) 7);
            KEYWORD_TABLE.add("assert_same", (byte) 7);
            KEYWORD_TABLE.add("create_pblock", (byte) 7);
            KEYWORD_TABLE.add("create_clock", (byte) 7);
            KEYWORD_TABLE.add("create_generated_clock", (byte) 7);
            KEYWORD_TABLE.add("create_property", (byte) 7);
            KEYWORD_TABLE.add("create_waiver", (byte) 7);
            KEYWORD_TABLE.add("create_waiver", (byte) 7);
            KEYWORD_TABLE.add("delete_waivers", (byte) 7);
            KEYWORD_TABLE.add("get_waivers", (byte) 7);
            KEYWORD_TABLE.add("report_waivers", (byte) 7);
            KEYWORD_TABLE.add("write_waivers", (byte) 7);
            KEYWORD_TABLE.add("current_design", (byte) 7);
            KEYWORD_TABLE.add("current_instance", (byte) 7);
            KEYWORD_TABLE.add("delete_pblock", (byte) 7);
            KEYWORD_TABLE.add("endgroup", (byte) 7);
            KEYWORD_TABLE.add("get_attribute", (byte) 7);
            KEYWORD_TABLE.add("get_cells", (byte) 7);
            KEYWORD_TABLE.add("get_clocks", (byte) 7);
            KEYWORD_TABLE.add("get_generated_clocks", (byte) 7);
            KEYWORD_TABLE.add("get_hierarchy_separator", (byte) 7);
            KEYWORD_TABLE.add("get_iobanks", (byte) 7);
            KEYWORD_TABLE.add("get_nets", (byte) 7);
            KEYWORD_TABLE.add("get_package_pins", (byte) 7);
            KEYWORD_TABLE.add("get_param", (byte) 7);
            KEYWORD_TABLE.add("get_path_groups", (byte) 7);
            KEYWORD_TABLE.add("get_pblocks", (byte) 7);
            KEYWORD_TABLE.add("get_pins", (byte) 7);
            KEYWORD_TABLE.add("get_ports", (byte) 7);
            KEYWORD_TABLE.add("get_primitives", (byte) 7);
            KEYWORD_TABLE.add("get_property", (byte) 7);
            KEYWORD_TABLE.add("get_sites", (byte) 7);
            KEYWORD_TABLE.add("get_timing_arcs", (byte) 7);
            KEYWORD_TABLE.add("group_path", (byte) 7);
            KEYWORD_TABLE.add("filter", (byte) 7);
            KEYWORD_TABLE.add("list_attribute", (byte) 7);
            KEYWORD_TABLE.add("list_attribute_value", (byte) 7);
            KEYWORD_TABLE.add("list_param", (byte) 7);
            KEYWORD_TABLE.add("list_property", (byte) 7);
            KEYWORD_TABLE.add("list_property_value", (byte) 7);
            KEYWORD_TABLE.add("make_diff_pair_ports", (byte) 7);
            KEYWORD_TABLE.add("remove_cells_from_pblock", (byte) 7);
            KEYWORD_TABLE.add("resize_pblock", (byte) 7);
            KEYWORD_TABLE.add("set_attribute", (byte) 7);
            KEYWORD_TABLE.add("set_bus_skew", (byte) 7);
            KEYWORD_TABLE.add("set_case_analysis", (byte) 7);
            KEYWORD_TABLE.add("set_clock_gating", (byte) 7);
            KEYWORD_TABLE.add("set_clock_gating_check", (byte) 7);
            KEYWORD_TABLE.add("set_clock_groups", (byte) 7);
            KEYWORD_TABLE.add("set_clock_latency", (byte) 7);
            KEYWORD_TABLE.add("set_clock_sense", (byte) 7);
            KEYWORD_TABLE.add("set_clock_transition", (byte) 7);
            KEYWORD_TABLE.add("set_clock_uncertainty", (byte) 7);
            KEYWORD_TABLE.add("set_data_check", (byte) 7);
            KEYWORD_TABLE.add("set_default_switching_activity", (byte) 7);
            KEYWORD_TABLE.add("set_disable_timing", (byte) 7);
            KEYWORD_TABLE.add("set_external_delay", (byte) 7);
            KEYWORD_TABLE.add("set_false_path", (byte) 7);
            KEYWORD_TABLE.add("set_hierarchy_separator", (byte) 7);
            KEYWORD_TABLE.add("set_input_delay", (byte) 7);
            KEYWORD_TABLE.add("set_input_jitter", (byte) 7);
            KEYWORD_TABLE.add("set_load", (byte) 7);
            KEYWORD_TABLE.add("set_logic_dc", (byte) 7);
            KEYWORD_TABLE.add("set_logic_one", (byte) 7);
            KEYWORD_TABLE.add("set_logic_zero", (byte) 7);
            KEYWORD_TABLE.add("set_logic_unconnected", (byte) 7);
            KEYWORD_TABLE.add("set_max_delay", (byte) 7);
            KEYWORD_TABLE.add("set_max_time_borrow", (byte) 7);
            KEYWORD_TABLE.add("set_max_route_layer", (byte) 7);
            KEYWORD_TABLE.add("set_min_delay", (byte) 7);
            KEYWORD_TABLE.add("set_operating_conditions", (byte) 7);
            KEYWORD_TABLE.add("set_package_pin_val", (byte) 7);
            KEYWORD_TABLE.add("set_param", (byte) 7);
            KEYWORD_TABLE.add("set_parameter", (byte) 7);
            KEYWORD_TABLE.add("set_propagated_clock", (byte) 7);
            KEYWORD_TABLE.add("set_power_opt", (byte) 7);
            KEYWORD_TABLE.add("set_switching_activity", (byte) 7);
            KEYWORD_TABLE.add("set_system_jitter", (byte) 7);
            KEYWORD_TABLE.add("set_units", (byte) 7);
            KEYWORD_TABLE.add("set_multicycle_path", (byte) 7);
            KEYWORD_TABLE.add("set_output_delay", (byte) 7);
            KEYWORD_TABLE.add("set_property", (byte) 7);
            KEYWORD_TABLE.add("startgroup", (byte) 7);

            KEYWORD_TABLE.add("create_debug_core", (byte) 7);
            KEYWORD_TABLE.add("create_debug_port", (byte) 7);
            KEYWORD_TABLE.add("connect_debug_port", (byte) 7);
            KEYWORD_TABLE.add("get_debug_cores", (byte) 7);
            KEYWORD_TABLE.add("get_debug_ports", (byte) 7);

            KEYWORD_TABLE.add("bel", (byte) 7);
            KEYWORD_TABLE.add("loc", (byte) 7);
            KEYWORD_TABLE.add("site", (byte) 7);
            KEYWORD_TABLE.add("hdpcloc", (byte) 7);
            KEYWORD_TABLE.add("is_bel_fixed", (byte) 7);
            KEYWORD_TABLE.add("is_site_fixed", (byte) 7);
            KEYWORD_TABLE.add("is_loc_fixed", (byte) 7);
            KEYWORD_TABLE.add("is_fixed", (byte) 7);
            KEYWORD_TABLE.add("rpm", (byte) 7);
            KEYWORD_TABLE.add("lock_pins", (byte) 7);
            KEYWORD_TABLE.add("route", (byte) 7);
            KEYWORD_TABLE.add("fixed_route", (byte) 7);
            KEYWORD_TABLE.add("is_route_fixed", (byte) 7);

            KEYWORD_TABLE.add("crossing_slrs", (byte) 7);
            KEYWORD_TABLE.add("vref", (byte) 7);

            KEYWORD_TABLE.add("true", (byte) 4);
            KEYWORD_TABLE.add("false", (byte) 4);
            KEYWORD_TABLE.add("NULL", (byte) 4);
        }

        return KEYWORD_TABLE;
    }

    private boolean checkSpecial(Segment segment, int i, char c) {
        int segmentLength = i - wordStart;
        byte type = keywords.lookup(segment, wordStart, segmentLength);
        if (type != 0) {
            if (wordStart != tokenStart) {
                addToken(wordStart - tokenStart, (byte) 0);
            }

            addToken(segmentLength, type);
            tokenStart = i;
        }

        wordStart = i + 1;
        return false;
    }
}
