/*
 * Stand-in for the app's web service (which can't be had): loads the stand-in's data files (users, masters,
 * calculator masters and price formula, countries and professions, offices, stones, earlier orders) from the
 * data folder once at start, and computes the Rapaport-style price list from the formula in calculator.json.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

class Data {
    final JSONArray users;
    final JSONObject masters;
    final JSONObject calculator;
    final JSONObject registration;
    final JSONArray contacts;
    final JSONArray orders;
    /** The stones by STNO, in file order. */
    final Map<String, JSONObject> stones = new LinkedHashMap<>();

    Data(File folder) throws IOException {
        try {
            users = new JSONArray(read(folder, "users.json"));
            masters = new JSONObject(read(folder, "masters.json"));
            calculator = new JSONObject(read(folder, "calculator.json"));
            registration = new JSONObject(read(folder, "registration.json"));
            contacts = new JSONArray(read(folder, "contacts.json"));
            orders = new JSONArray(read(folder, "orders.json"));
            JSONArray list = new JSONArray(read(folder, "stones.json"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject stone = list.getJSONObject(i);
                stones.put(stone.getString("STNO").toUpperCase(), stone);
            }
        } catch (JSONException e) {
            throw new IOException("bad data file in " + folder + ": " + e.getMessage(), e);
        }
    }

    private static String read(File folder, String name) throws IOException {
        return new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
    }

    String masterUpdateDate() {
        return masters.optString("MST_UPDATE_DT");
    }

    /** The master row (SHAPE) whose Shape or sValue is the given text, ignoring case; null if none. */
    JSONObject shape(String value) {
        JSONArray shapes = masters.optJSONArray("SHAPE");
        for (int i = 0; i < shapes.length(); i++) {
            JSONObject shape = shapes.optJSONObject(i);
            if (shape.optString("Shape").equalsIgnoreCase(value.trim()) || shape.optString("sValue").equalsIgnoreCase(value.trim())) {
                return shape;
            }
        }
        return null;
    }

    /** The PARAMETER of the master list that equals the value ignoring case, or the value itself. */
    String parameter(String list, String value) {
        JSONArray rows = masters.optJSONArray(list);
        for (int i = 0; rows != null && i < rows.length(); i++) {
            String parameter = rows.optJSONObject(i).optString("PARAMETER");
            if (parameter.equalsIgnoreCase(value.trim())) {
                return parameter;
            }
        }
        return value.trim();
    }

    /**
     * getRapa GET_SUMMARY: one row per calculator shape, colour, clarity (FL is priced as IF, so left out) and
     * size block, CARAT_PRICE = BLOCK_BASE x COLOR_FACTOR x CLARITY_FACTOR x GROUP_FACTOR rounded to ROUND_TO.
     */
    JSONArray rapaRows() throws JSONException {
        JSONObject price = calculator.getJSONObject("PRICE");
        JSONArray blocks = calculator.getJSONArray("SIZE_BLOCK");
        JSONArray shapes = calculator.getJSONArray("SHAPE");
        JSONArray colours = calculator.getJSONArray("COLOUR");
        JSONArray clarities = calculator.getJSONArray("CLARITY");
        JSONArray rows = new JSONArray();
        for (int s = 0; s < shapes.length(); s++) {
            String shape = shapes.getJSONObject(s).getString("Shape");
            JSONObject master = shape(shape);
            String group = master == null ? "ROUND" : master.optString("Shape_Group");
            for (int c = 0; c < colours.length(); c++) {
                String colour = colours.getJSONObject(c).getString("PARAMETER");
                for (int q = 0; q < clarities.length(); q++) {
                    String clarity = clarities.getJSONObject(q).getString("PARAMETER");
                    if (!price.getJSONObject("CLARITY_FACTOR").has(clarity)) {
                        continue;
                    }
                    for (int b = 0; b < blocks.length(); b++) {
                        JSONObject block = blocks.getJSONObject(b);
                        double value = price.getJSONArray("BLOCK_BASE").getDouble(b)
                                * price.getJSONObject("COLOR_FACTOR").getDouble(colour)
                                * price.getJSONObject("CLARITY_FACTOR").getDouble(clarity)
                                * price.getJSONObject("GROUP_FACTOR").getDouble(group);
                        double step = price.getDouble("ROUND_TO");
                        double rounded = Math.max(step, Math.floor(value / step + 0.5) * step);
                        JSONObject row = new JSONObject();
                        row.put("SHAPE_GROUP", group);
                        row.put("SHAPE", shape);
                        row.put("COLOR", colour);
                        row.put("CLARITY", clarity);
                        row.put("SIZE1", block.getString("FR_SIZE"));
                        row.put("SIZE2", block.getString("TO_SIZE"));
                        row.put("CARAT_PRICE", String.format(java.util.Locale.US, "%.2f", rounded));
                        rows.put(row);
                    }
                }
            }
        }
        return rows;
    }
}
