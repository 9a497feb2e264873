package ui.views.codeedit;

import com.jidesoft.editor.KeywordMap;
import com.jidesoft.editor.language.LanguageSpec;
import com.jidesoft.editor.language.LanguageSpecManager;
import com.jidesoft.editor.tokenmarker.Token;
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
                                addToken(length - i, Token.COMMENT1);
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
                addToken(length - tokenStart, Token.INVALID);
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
                KEYWORD_TABLE.add(s, Token.KEYWORD3);
            }
        }
    }

    public static KeywordMap buildKeywordMap() {
        if (KEYWORD_TABLE == null) {
            KEYWORD_TABLE = new KeywordMap(false);

            KEYWORD_TABLE.add("array", Token.KEYWORD1);
            KEYWORD_TABLE.add("catch", Token.KEYWORD1);
            KEYWORD_TABLE.add("concat", Token.KEYWORD1);
            KEYWORD_TABLE.add("getenv", Token.KEYWORD1);
            KEYWORD_TABLE.add("glob", Token.KEYWORD1);
            KEYWORD_TABLE.add("global", Token.KEYWORD1);
            KEYWORD_TABLE.add("incr", Token.KEYWORD1);
            KEYWORD_TABLE.add("join", Token.KEYWORD1);
            KEYWORD_TABLE.add("lappend", Token.KEYWORD1);
            KEYWORD_TABLE.add("lassign", Token.KEYWORD1);
            KEYWORD_TABLE.add("lindex", Token.KEYWORD1);
            KEYWORD_TABLE.add("linsert", Token.KEYWORD1);
            KEYWORD_TABLE.add("list", Token.KEYWORD1);
            KEYWORD_TABLE.add("llength", Token.KEYWORD1);
            KEYWORD_TABLE.add("lrange", Token.KEYWORD1);
            KEYWORD_TABLE.add("lrepeat", Token.KEYWORD1);
            KEYWORD_TABLE.add("lreplace", Token.KEYWORD1);
            KEYWORD_TABLE.add("lreverse", Token.KEYWORD1);
            KEYWORD_TABLE.add("lsearch", Token.KEYWORD1);
            KEYWORD_TABLE.add("lset", Token.KEYWORD1);
            KEYWORD_TABLE.add("lsort", Token.KEYWORD1);
            KEYWORD_TABLE.add("name", Token.KEYWORD1);
            KEYWORD_TABLE.add("proc", Token.KEYWORD1);
            KEYWORD_TABLE.add("puts", Token.KEYWORD1);
            KEYWORD_TABLE.add("regexp", Token.KEYWORD1);
            KEYWORD_TABLE.add("regsub", Token.KEYWORD1);
            KEYWORD_TABLE.add("set", Token.KEYWORD1);
            KEYWORD_TABLE.add("source", Token.KEYWORD1);
            KEYWORD_TABLE.add("uniquify", Token.KEYWORD1);

            KEYWORD_TABLE.add("add_cells_to_pblock", Token.KEYWORD2);
            KEYWORD_TABLE.add("all_clocks", Token.KEYWORD2);
            KEYWORD_TABLE.add("all_cpus", Token.KEYWORD2);
            KEYWORD_TABLE.add("all_dsps", Token.KEYWORD2);
            KEYWORD_TABLE.add("all_fanin", Token.KEYWORD2);
            KEYWORD_TABLE.add("all_fanout", Token.KEYWORD2);
            KEYWORD_TABLE.add("all_hsios", Token.KEYWORD2);
            KEYWORD_TABLE.add("all_inputs", Token.KEYWORD2);
            KEYWORD_TABLE.add("all_outputs", Token.KEYWORD2);
            KEYWORD_TABLE.add("all_rams", Token.KEYWORD2);
            KEYWORD_TABLE.add("all_registers", Token.KEYWORD2);
            KEYWORD_TABLE.add("all_ffs", Token.KEYWORD2);
            KEYWORD_TABLE.add("all_latches", Token.KEYWORD2);
            KEYWORD_TABLE.add("assert_property", Token.KEYWORD2);
            KEYWORD_TABLE.add("assert_same", Token.KEYWORD2);
            KEYWORD_TABLE.add("create_pblock", Token.KEYWORD2);
            KEYWORD_TABLE.add("create_clock", Token.KEYWORD2);
            KEYWORD_TABLE.add("create_generated_clock", Token.KEYWORD2);
            KEYWORD_TABLE.add("create_property", Token.KEYWORD2);
            KEYWORD_TABLE.add("create_waiver", Token.KEYWORD2);
            KEYWORD_TABLE.add("create_waiver", Token.KEYWORD2);
            KEYWORD_TABLE.add("delete_waivers", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_waivers", Token.KEYWORD2);
            KEYWORD_TABLE.add("report_waivers", Token.KEYWORD2);
            KEYWORD_TABLE.add("write_waivers", Token.KEYWORD2);
            KEYWORD_TABLE.add("current_design", Token.KEYWORD2);
            KEYWORD_TABLE.add("current_instance", Token.KEYWORD2);
            KEYWORD_TABLE.add("delete_pblock", Token.KEYWORD2);
            KEYWORD_TABLE.add("endgroup", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_attribute", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_cells", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_clocks", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_generated_clocks", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_hierarchy_separator", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_iobanks", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_nets", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_package_pins", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_param", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_path_groups", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_pblocks", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_pins", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_ports", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_primitives", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_property", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_sites", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_timing_arcs", Token.KEYWORD2);
            KEYWORD_TABLE.add("group_path", Token.KEYWORD2);
            KEYWORD_TABLE.add("filter", Token.KEYWORD2);
            KEYWORD_TABLE.add("list_attribute", Token.KEYWORD2);
            KEYWORD_TABLE.add("list_attribute_value", Token.KEYWORD2);
            KEYWORD_TABLE.add("list_param", Token.KEYWORD2);
            KEYWORD_TABLE.add("list_property", Token.KEYWORD2);
            KEYWORD_TABLE.add("list_property_value", Token.KEYWORD2);
            KEYWORD_TABLE.add("make_diff_pair_ports", Token.KEYWORD2);
            KEYWORD_TABLE.add("remove_cells_from_pblock", Token.KEYWORD2);
            KEYWORD_TABLE.add("resize_pblock", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_attribute", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_bus_skew", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_case_analysis", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_clock_gating", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_clock_gating_check", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_clock_groups", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_clock_latency", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_clock_sense", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_clock_transition", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_clock_uncertainty", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_data_check", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_default_switching_activity", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_disable_timing", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_external_delay", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_false_path", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_hierarchy_separator", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_input_delay", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_input_jitter", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_load", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_logic_dc", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_logic_one", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_logic_zero", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_logic_unconnected", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_max_delay", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_max_time_borrow", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_max_route_layer", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_min_delay", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_operating_conditions", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_package_pin_val", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_param", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_parameter", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_propagated_clock", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_power_opt", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_switching_activity", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_system_jitter", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_units", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_multicycle_path", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_output_delay", Token.KEYWORD2);
            KEYWORD_TABLE.add("set_property", Token.KEYWORD2);
            KEYWORD_TABLE.add("startgroup", Token.KEYWORD2);

            KEYWORD_TABLE.add("create_debug_core", Token.KEYWORD2);
            KEYWORD_TABLE.add("create_debug_port", Token.KEYWORD2);
            KEYWORD_TABLE.add("connect_debug_port", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_debug_cores", Token.KEYWORD2);
            KEYWORD_TABLE.add("get_debug_ports", Token.KEYWORD2);

            KEYWORD_TABLE.add("bel", Token.KEYWORD2);
            KEYWORD_TABLE.add("loc", Token.KEYWORD2);
            KEYWORD_TABLE.add("site", Token.KEYWORD2);
            KEYWORD_TABLE.add("hdpcloc", Token.KEYWORD2);
            KEYWORD_TABLE.add("is_bel_fixed", Token.KEYWORD2);
            KEYWORD_TABLE.add("is_site_fixed", Token.KEYWORD2);
            KEYWORD_TABLE.add("is_loc_fixed", Token.KEYWORD2);
            KEYWORD_TABLE.add("is_fixed", Token.KEYWORD2);
            KEYWORD_TABLE.add("rpm", Token.KEYWORD2);
            KEYWORD_TABLE.add("lock_pins", Token.KEYWORD2);
            KEYWORD_TABLE.add("route", Token.KEYWORD2);
            KEYWORD_TABLE.add("fixed_route", Token.KEYWORD2);
            KEYWORD_TABLE.add("is_route_fixed", Token.KEYWORD2);

            KEYWORD_TABLE.add("crossing_slrs", Token.KEYWORD2);
            KEYWORD_TABLE.add("vref", Token.KEYWORD2);

            KEYWORD_TABLE.add("true", Token.LITERAL2);
            KEYWORD_TABLE.add("false", Token.LITERAL2);
            KEYWORD_TABLE.add("NULL", Token.LITERAL2);
        }

        return KEYWORD_TABLE;
    }

    private boolean checkSpecial(Segment segment, int i, char c) {
        int segmentLength = i - wordStart;
        byte type = keywords.lookup(segment, wordStart, segmentLength);
        if (type != 0) {
            if (wordStart != tokenStart) {
                addToken(wordStart - tokenStart, Token.NULL);
            }

            addToken(segmentLength, type);
            tokenStart = i;
        }

        wordStart = i + 1;
        return false;
    }
}
