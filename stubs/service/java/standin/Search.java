/*
 * Stand-in for the app's web service (which can't be had): the stone filter of searchStone_click (every
 * criterion the client sends: comma lists, from:to ranges with either end empty, stone / certificate / fair
 * number lists, fancy colours) and the SEARCH_STRING kept for saved and recent searches.
 */
package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Search {
    static final int PAGE_SIZE = 10;

    /** Request property, SEARCH_STRING key, master list (for list criteria) in the order the string holds them. */
    private static final String[][] KEYS = {
            {"is_fancy_color", "IS_FANCY_COLOR", null},
            {"shape", "Shape", null},
            {"size", "Size", null},
            {"color", "COLOR", "COLOUR"},
            {"f_color", "FANCY_COLOR", "FANCY_COLOR"},
            {"f_overtone", "COLOR_OVERTONE", "OVERTONE"},
            {"f_intensity", "COLOR_INTENSITY", "INTENSITY"},
            {"f_color_exact", "FANCY_COLOR_EXACT", null},
            {"cert", "CERT", "CERT_CODE"},
            {"clarity", "CLARITY", "CLARITY"},
            {"cut", "CUT", "CUT"},
            {"finish", "FINISH", "FINISH"},
            {"sym", "PROPORTION", "SYM"},
            {"fluro", "FLUROCENT", "FLUROCENT"},
            {"girdle", "GIRDLE", "GIRDLE"},
            {"culet", "CULET", "CULET"},
            {"stno", "PROD_CODE", null},
            {"certno", "CERT_NO", null},
            {"disc", "DISC", null},
            {"rate", "RATE", null},
            {"amt", "AMT", null},
            {"table", "Table", null},
            {"depth", "Depth", null},
            {"length", "LENGTH_", null},
            {"width", "WIDTH_", null},
            {"height", "HEIGHT_", null},
            {"crown_height", "CROWN", null},
            {"pavilion_height", "PAVILION", null},
            {"crown_angle", "CR_ANGLE", null},
            {"pavilion_angle", "PAV_ANGLE", null},
            {"girdle_per", "GIRDLE_SIZE_PER", null},
            {"lw_ratio", "L_W_RATIO", null},
    };

    /** List criteria: request property and the stone field it is matched against. */
    private static final String[][] LISTS = {
            {"color", "Color"}, {"cert", "Cert"}, {"clarity", "Clarity"}, {"cut", "CUT"}, {"finish", "FINISH"},
            {"sym", "SYM"}, {"fluro", "FLURO"}, {"girdle", "Girdle"}, {"culet", "Culet"},
            {"f_intensity", "F_INTENSITY"}, {"f_overtone", "F_OVERTONE"},
    };

    /** Range criteria: request property and the stone field ("Measure" parts are length, width, height). */
    private static final String[][] RANGES = {
            {"size", "Carat"}, {"disc", "DISC"}, {"rate", "RATE"}, {"amt", "AMT"}, {"table", "Table_per"},
            {"depth", "Depth_per"}, {"crown_height", "CrownHeight"}, {"pavilion_height", "PavHeight"},
            {"crown_angle", "CR_A"}, {"pavilion_angle", "PAV_A"}, {"girdle_per", "Girdle_per"},
            {"lw_ratio", "L_W_RATIO"}, {"length", "Measure:0"}, {"width", "Measure:1"}, {"height", "Measure:2"},
    };

    /** The stones (in stock order) that meet every criterion of the request. */
    static List<JSONObject> filter(Data data, Map<String, String> request) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject stone : data.stones.values()) {
            if (matches(data, stone, request)) {
                found.add(stone);
            }
        }
        return found;
    }

    private static boolean matches(Data data, JSONObject stone, Map<String, String> request) {
        if (!inTokens(stone.optString("STNO"), value(request, "stno"))
                || !inTokens(stone.optString("CERT_NO"), value(request, "certno"))
                || !inTokens(stone.optString("FAIR_SR_NO"), value(request, "fair_stno"))) {
            return false;
        }
        String shapes = value(request, "shape");
        if (!shapes.isEmpty()) {
            boolean any = false;
            for (String shape : shapes.split(",")) {
                JSONObject master = data.shape(shape);
                String name = master == null ? shape.trim() : master.optString("Shape");
                any |= name.equalsIgnoreCase(stone.optString("Shape"));
            }
            if (!any) {
                return false;
            }
        }
        for (String[] list : LISTS) {
            if (!inList(stone.optString(list[1]), value(request, list[0]))) {
                return false;
            }
        }
        if (value(request, "is_fancy_color").equalsIgnoreCase("y") && stone.optString("F_COLOR").isEmpty()) {
            return false;
        }
        String colours = value(request, "f_color");
        if (!colours.isEmpty()) {
            // exact: the stone's fancy colour is one of those chosen; otherwise any of its colours is
            String stoneColour = stone.optString("F_COLOR").toUpperCase();
            boolean exact = value(request, "f_color_exact").equalsIgnoreCase("y");
            boolean any = false;
            for (String colour : colours.split(",")) {
                String wanted = colour.trim().toUpperCase();
                if (exact) {
                    any |= stoneColour.equals(wanted);
                } else {
                    for (String part : stoneColour.split(" ")) {
                        any |= part.equals(wanted);
                    }
                }
            }
            if (!any) {
                return false;
            }
        }
        for (String[] range : RANGES) {
            String criterion = value(request, range[0]);
            if (criterion.isEmpty()) {
                continue;
            }
            String text;
            if (range[1].startsWith("Measure:")) {
                String[] parts = stone.optString("Measure").split("[xX*]");
                int index = Integer.parseInt(range[1].substring(8));
                text = index < parts.length ? parts[index] : "";
            } else {
                text = stone.optString(range[1]);
            }
            if (!inRange(text, criterion)) {
                return false;
            }
        }
        return true;
    }

    static String value(Map<String, String> request, String name) {
        String value = request.get(name);
        return value == null ? "" : value.trim();
    }

    private static boolean inList(String stoneValue, String list) {
        if (list.isEmpty()) {
            return true;
        }
        for (String item : list.split(",")) {
            if (item.trim().equalsIgnoreCase(stoneValue.trim())) {
                return true;
            }
        }
        return false;
    }

    /** Numbers typed by the user, separated by commas or spaces. */
    private static boolean inTokens(String stoneValue, String tokens) {
        if (tokens.isEmpty()) {
            return true;
        }
        for (String token : tokens.split("[,\\s]+")) {
            if (!token.isEmpty() && token.equalsIgnoreCase(stoneValue.trim())) {
                return true;
            }
        }
        return false;
    }

    /** "from:to", either end empty for open; a value without ':' is matched exactly. Both ends inclusive. */
    private static boolean inRange(String stoneValue, String range) {
        double value;
        try {
            value = Double.parseDouble(stoneValue.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        int colon = range.indexOf(':');
        String from = colon < 0 ? range : range.substring(0, colon);
        String to = colon < 0 ? range : range.substring(colon + 1);
        Double low = number(from);
        Double high = number(to);
        return (low == null || value >= low - 1e-9) && (high == null || value <= high + 1e-9);
    }

    private static Double number(String text) {
        try {
            return text.trim().isEmpty() ? null : Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The criteria as the client reads them back: KEY=value joined by '!', only those with a value; shapes in
     * the upper-case form of their sValue, the other lists in their masters' PARAMETER form.
     */
    static String searchString(Data data, Map<String, String> request) {
        StringBuilder text = new StringBuilder();
        for (String[] key : KEYS) {
            String value = value(request, key[0]);
            if (value.isEmpty()) {
                continue;
            }
            if (key[0].equals("shape") || key[2] != null) {
                StringBuilder items = new StringBuilder();
                for (String item : value.split(",")) {
                    if (item.trim().isEmpty()) {
                        continue;
                    }
                    String stored;
                    if (key[0].equals("shape")) {
                        JSONObject master = data.shape(item);
                        stored = master == null ? item.trim().toUpperCase() : master.optString("sValue").toUpperCase();
                    } else {
                        stored = data.parameter(key[2], item);
                    }
                    items.append(items.length() == 0 ? "" : ",").append(stored);
                }
                value = items.toString();
            } else if (key[0].equals("stno") || key[0].equals("certno")) {
                value = String.join(",", value.split("[,\\s]+"));
            }
            if (!value.isEmpty()) {
                text.append(text.length() == 0 ? "" : "!").append(key[1]).append('=').append(value);
            }
        }
        return text.toString();
    }
}
