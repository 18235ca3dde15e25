/*
 * Stand-in for the app's web service (which can't be had): the service's methods, each computing its JSON
 * answer (with STATUS_TABLE) from the data files and the request. What the app changes (users, passwords, the
 * device of the last login, carts, watch lists, saved and recent searches, orders) lives in memory.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class Methods {
    private static final String[] MASTER_LISTS = {"SHAPE", "CERT_CODE", "COLOUR", "FANCY_COLOR", "INTENSITY",
            "OVERTONE", "CLARITY", "CUT", "FINISH", "SYM", "FLUROCENT", "CULET", "GIRDLE"};
    private static final String[] CALC_LISTS = {"SHAPE", "CERT_CODE", "COLOUR", "CLARITY", "CUT", "FINISH", "SYM",
            "FLUROCENT", "SIZE_BLOCK"};
    private static final String[] PATHS = {"CERT_PDF", "IMG_L", "IMG_ASET", "IMG_HRT", "IMG_ARW", "IMG_360",
            "SHARE_IMAGES", "SHARE_VIDEO", "SHARE_CERTIFICATE", "SHARE_DETAILS"};

    private final Data data;
    private final Exports exports;
    private final String base;
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, String> deviceIds = new HashMap<>();
    private final Map<String, Set<String>> carts = new HashMap<>();
    private final Map<String, Set<String>> watchLists = new HashMap<>();
    private final Map<String, List<JSONObject>> savedSearches = new HashMap<>();
    private final Map<String, List<JSONObject>> recentSearches = new HashMap<>();
    /** Orders: RECORDID, ClientId, ORDERDATE (dd-MM-yyyy), DAY (yyyyMMdd), REMARKS, ROWS (the stones as ordered), totals. */
    private final List<JSONObject> orders = new ArrayList<>();
    private int searchIds;
    private int orderIds;
    private JSONArray rapaRows;

    Methods(Data data, Exports exports, String base) throws JSONException {
        this.data = data;
        this.exports = exports;
        this.base = base;
        for (int i = 0; i < data.users.length(); i++) {
            users.add(new JSONObject(data.users.getJSONObject(i).toString()));
        }
        for (int i = 0; i < data.orders.length(); i++) {
            JSONObject seed = data.orders.getJSONObject(i);
            JSONArray rows = new JSONArray();
            JSONArray stones = seed.getJSONArray("STONES");
            for (int s = 0; s < stones.length(); s++) {
                rows.put(new JSONObject(data.stones.get(stones.getString(s).toUpperCase()).toString()));
            }
            orders.add(order(seed.getString("RECORDID"), seed.getString("ClientId"), seed.getString("ORDERDATE"),
                    seed.optString("REMARKS"), rows));
            orderIds = Math.max(orderIds, Integer.parseInt(seed.getString("RECORDID")));
        }
    }

    synchronized String lastDeviceId(String userName) {
        return deviceIds.get(userName.toLowerCase(Locale.US));
    }

    /** The JSON answer of the method, or null when the service has no such method. */
    synchronized JSONObject call(String method, Map<String, String> request) throws Exception {
        switch (method) {
            case "login_click": return login(request);
            case "forgetPassword_click": return forgetPassword(request);
            case "changePassword_click": return changePassword(request);
            case "registration_click": return registration(request);
            case "getMasterPara": return lists(data.masters, MASTER_LISTS);
            case "getRegistrationMaster": return lists(data.registration, new String[]{"COUNTRY", "PROFESSION"});
            case "getContactUS": return ok("").put("CONTACTUS", data.contacts);
            case "getMasterUpdateDate":
                return ok("").put("RESULT", new JSONArray().put(new JSONObject().put("MST_UPDATE_DT", data.masterUpdateDate())));
            case "getMasterParaCalc": return lists(data.calculator, CALC_LISTS);
            case "getRapa": return rapa(request);
            case "searchStone_click": return searchStone(request);
            case "GetSavedSearchList": return searchList(savedSearches, request);
            case "GetRecentSearchList": return searchList(recentSearches, request);
            case "DeleteSavedSearch": return deleteSearch(savedSearches, request, "saved");
            case "DeleteRecentSearch": return deleteSearch(recentSearches, request, "recent");
            case "AddToCartList": return addTo(carts, request, "cart");
            case "AddToWatchList": return addTo(watchLists, request, "watch list");
            case "GetCartList": return list(carts, request);
            case "GetWatchList": return list(watchLists, request);
            case "DeleteFromCartList": return deleteFrom(carts, request, "cart");
            case "DeleteFromWatchList": return deleteFrom(watchLists, request, "watch list");
            case "placeOrders": return placeOrders(request);
            case "getPurchase": return purchase(request);
            default: return null;
        }
    }

    // ------------------------------------------------------------------------------------------ answers

    private static JSONObject answer(String status, String message) throws JSONException {
        return new JSONObject().put("STATUS_TABLE",
                new JSONArray().put(new JSONObject().put("STATUS", status).put("MESSAGE", message)));
    }

    private static JSONObject ok(String message) throws JSONException {
        return answer("1", message);
    }

    private static JSONObject refuse(String message) throws JSONException {
        return answer("0", message);
    }

    private static String value(Map<String, String> request, String name) {
        return Search.value(request, name);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** A stone as the client gets it: without the fancy criteria, with its ROWID and absolute file URLs. */
    private JSONObject row(JSONObject stone, int rowId) throws JSONException {
        JSONObject row = new JSONObject(stone.toString());
        row.remove("F_COLOR");
        row.remove("F_INTENSITY");
        row.remove("F_OVERTONE");
        row.put("ROWID", String.valueOf(rowId));
        for (String field : PATHS) {
            String path = row.optString(field);
            if (!path.isEmpty() && !path.startsWith("http")) {
                row.put(field, base + path);
            }
        }
        return row;
    }

    private JSONArray rows(List<JSONObject> stones, int firstRowId) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < stones.size(); i++) {
            rows.put(row(stones.get(i), firstRowId + i));
        }
        return rows;
    }

    private JSONObject lists(JSONObject source, String[] names) throws JSONException {
        JSONObject answer = ok("");
        for (String name : names) {
            answer.put(name, source.getJSONArray(name));
        }
        return answer;
    }

    private JSONObject user(String clientId) {
        for (JSONObject user : users) {
            if (user.optString("ClientId").equals(clientId.trim())) {
                return user;
            }
        }
        return null;
    }

    private JSONObject userNamed(String userName) {
        for (JSONObject user : users) {
            if (user.optString("UserName").equalsIgnoreCase(userName.trim())) {
                return user;
            }
        }
        return null;
    }

    private List<JSONObject> stones(String stockIds) {
        List<JSONObject> stones = new ArrayList<>();
        for (String stno : stockIds.split("[,\\s]+")) {
            JSONObject stone = data.stones.get(stno.trim().toUpperCase());
            if (stone != null && !stones.contains(stone)) {
                stones.add(stone);
            }
        }
        return stones;
    }

    private static String count(int n, String what) {
        return n + " " + what + (n == 1 ? "" : "s");
    }

    // ------------------------------------------------------------------------------------------ appLoginPage

    private JSONObject login(Map<String, String> request) throws JSONException {
        JSONObject user = userNamed(value(request, "uname"));
        if (user == null || !user.optString("ClientPwd").equals(request.getOrDefault("pwd", ""))) {
            return refuse("Invalid user name or password.");
        }
        deviceIds.put(user.optString("UserName").toLowerCase(Locale.US), value(request, "deviceID"));
        return ok("")
                .put("RESULT", new JSONArray().put(new JSONObject(user.toString())))
                .put("SETTING", new JSONArray().put(new JSONObject().put("MST_UPDATE_DT", data.masterUpdateDate())));
    }

    private JSONObject forgetPassword(Map<String, String> request) throws Exception {
        JSONObject user = userNamed(value(request, "uname"));
        String email = value(request, "email");
        if (user == null || !user.optString("ClientEmail").equalsIgnoreCase(email)) {
            return refuse("No user with this user name and e-mail address was found.");
        }
        exports.mail(user.optString("ClientEmail"), "Your GEM TRADER password",
                "Dear " + user.optString("ClientName") + ",\n\n"
                        + "As requested, here are your login details:\n"
                        + "User name: " + user.optString("UserName") + "\n"
                        + "Password: " + user.optString("ClientPwd") + "\n\n"
                        + "GEM TRADER", null);
        return ok("Your password has been sent to " + user.optString("ClientEmail") + ".");
    }

    private JSONObject changePassword(Map<String, String> request) throws JSONException {
        JSONObject user = user(value(request, "clientId"));
        if (user == null || !user.optString("UserName").equalsIgnoreCase(value(request, "uname"))) {
            return refuse("Unknown user.");
        }
        user.put("ClientPwd", request.get("pwd"));
        return ok("Your password has been changed.");
    }

    // ------------------------------------------------------------------------------------------ Registration

    private JSONObject registration(Map<String, String> request) throws JSONException {
        String userName = value(request, "uname");
        if (userNamed(userName) != null) {
            return refuse("The user name " + userName + " is already taken, please choose another one.");
        }
        int id = 0;
        for (JSONObject user : users) {
            id = Math.max(id, Integer.parseInt(user.optString("ClientId", "0")));
        }
        String today = now("MM/dd/yyyy hh:mm:ss aa");
        JSONObject user = new JSONObject()
                .put("ClientId", String.valueOf(id + 1)).put("ClientName", value(request, "fname"))
                .put("UserMName", value(request, "mname")).put("UserLName", value(request, "lname"))
                .put("CompanyName", value(request, "cname")).put("Address1", value(request, "add1"))
                .put("Address2", value(request, "add2")).put("City", value(request, "city"))
                .put("State", value(request, "state")).put("ZipCode", value(request, "zip"))
                .put("Country", value(request, "country")).put("Mobile", value(request, "mob"))
                .put("Phone", value(request, "phone")).put("Fax", value(request, "fax"))
                .put("UserName", userName).put("ClientPwd", request.get("pass"))
                .put("ClientEmail", value(request, "email")).put("Profession", value(request, "prof"))
                .put("BirthDate", "").put("IsB2C", "N").put("Active", "Y").put("Category", "TRADE")
                .put("ActiveACK", "Y").put("EntDate", today).put("ShowLocation", "Y")
                .put("toemail", "sales@gem-trader.example").put("NewsAck", "N").put("newsackdate", "")
                .put("QG_LOCATION", "").put("QG_PARTY_CODE", "P" + (id + 1)).put("QG_HOLD", "N")
                .put("bcc_email", "").put("Disc", "0");
        users.add(user);
        return ok("Thank you for registering. You can now log in as " + userName + ".");
    }

    // ------------------------------------------------------------------------------------------ masterService

    private JSONObject rapa(Map<String, String> request) throws JSONException {
        String type = value(request, "commandtype");
        if (type.equals("rapa_date")) {
            return ok("").put("RAPA", new JSONArray().put(new JSONObject().put("RAPA_DATE", data.calculator.getString("RAPA_DATE"))));
        }
        if (rapaRows == null) {
            rapaRows = data.rapaRows();
        }
        return ok("").put("RAPA", rapaRows);
    }

    // ------------------------------------------------------------------------------------------ searchStone

    private JSONObject searchStone(Map<String, String> request) throws Exception {
        String type = value(request, "commandtype");
        String clientId = value(request, "clientId");
        List<JSONObject> found = Search.filter(data, request);
        int pages = (found.size() + Search.PAGE_SIZE - 1) / Search.PAGE_SIZE;
        switch (type) {
            case "SEARCH":
            case "FAIR_SEARCH": {
                int page = 1;
                try {
                    page = Math.max(1, Integer.parseInt(value(request, "pno")));
                } catch (NumberFormatException e) {
                    // no page number: the first page
                }
                int from = Math.min(found.size(), (page - 1) * Search.PAGE_SIZE);
                int to = Math.min(found.size(), from + Search.PAGE_SIZE);
                if (page == 1 && user(clientId) != null) {
                    remember(clientId, type, request, found.size());
                }
                return ok("")
                        .put("RESULT", rows(found.subList(from, to), from + 1))
                        .put("SUMMARY", new JSONArray().put(new JSONObject()
                                .put("TOTAL_RECORDS", String.valueOf(found.size()))
                                .put("TOTAL_PAGES", String.valueOf(pages))));
            }
            case "GET_SUMMARY": {
                double max = 0;
                for (int i = 0; i < found.size(); i++) {
                    double disc = Double.parseDouble(found.get(i).optString("DISC"));
                    max = i == 0 ? disc : Math.max(max, disc);
                }
                return ok("").put("SUMMARY", new JSONArray().put(new JSONObject()
                        .put("TOTAL_RECORDS", String.valueOf(found.size()))
                        .put("TOTAL_PAGES", String.valueOf(pages))
                        .put("MAX_DISC", money(max))));
            }
            case "SAVESEARCH":
            case "UPDATE_SAVESEARCH":
                return saveSearch(type, clientId, request, found.size());
            default: // EXPORT_PDF, EXPORT_XLS, EMAIL_PDF, EMAIL_XLS
                return export(type, clientId, request, found);
        }
    }

    private JSONObject search(String id, String name, String clientId, String type, String text, int found)
            throws JSONException {
        String date = now("MM/dd/yyyy hh:mm:ss aa");
        return new JSONObject().put("SEARCH_ID", id).put("SEARCH_NAME", name).put("ClientId", clientId)
                .put("ENTRY_DATE", date).put("MODIFIED_DATE", date).put("SEARCH_STRING", text)
                .put("SEARCH_STRING_SHORT", text.replaceAll("[A-Z_a-z]+=", "").replace("!", " / "))
                .put("SEARCH_TYPE", type).put("RESULT_FOUND", String.valueOf(found));
    }

    /** A client's search is kept as its newest recent search; the same criteria searched again move up. */
    private void remember(String clientId, String type, Map<String, String> request, int found) throws JSONException {
        String text = Search.searchString(data, request);
        List<JSONObject> recent = recentSearches.computeIfAbsent(clientId, k -> new ArrayList<>());
        recent.removeIf(search -> search.optString("SEARCH_STRING").equals(text));
        recent.add(0, search(String.valueOf(++searchIds), "", clientId, type, text, found));
    }

    private JSONObject saveSearch(String type, String clientId, Map<String, String> request, int found) throws JSONException {
        String name = value(request, "searchname");
        String text = Search.searchString(data, request);
        List<JSONObject> saved = savedSearches.computeIfAbsent(clientId, k -> new ArrayList<>());
        if (type.equals("UPDATE_SAVESEARCH")) {
            for (JSONObject search : saved) {
                if (search.optString("SEARCH_ID").equals(value(request, "searchid"))) {
                    if (!name.isEmpty()) {
                        search.put("SEARCH_NAME", name);
                    }
                    search.put("SEARCH_STRING", text).put("MODIFIED_DATE", now("MM/dd/yyyy hh:mm:ss aa"))
                            .put("SEARCH_STRING_SHORT", text.replaceAll("[A-Z_a-z]+=", "").replace("!", " / "))
                            .put("RESULT_FOUND", String.valueOf(found));
                    return ok("Your search \"" + search.optString("SEARCH_NAME") + "\" has been updated.");
                }
            }
            return refuse("This saved search no longer exists.");
        }
        saved.add(search(String.valueOf(++searchIds), name, clientId, "SAVED", text, found));
        return ok("Your search \"" + name + "\" has been saved.");
    }

    private JSONObject export(String type, String clientId, Map<String, String> request, List<JSONObject> found)
            throws Exception {
        String kind = type.endsWith("PDF") ? "pdf" : "xls";
        String email = value(request, "email_id");
        File file = exports.write(kind, clientId.isEmpty() ? "0" : clientId, found);
        if (type.startsWith("EXPORT")) {
            return ok(base + "files/export/" + file.getName());
        }
        JSONObject user = user(clientId);
        exports.mail(email, "GEM TRADER stone list (" + count(found.size(), "stone") + ")",
                "Dear customer,\n\nPlease find attached the " + (kind.equals("pdf") ? "PDF" : "Excel")
                        + " list of " + count(found.size(), "stone") + " you asked for"
                        + (user == null ? "" : " (sent by " + user.optString("ClientName") + " "
                        + user.optString("UserLName") + ", " + user.optString("ClientEmail") + ")")
                        + ".\n\nGEM TRADER", file);
        return ok("The " + (kind.equals("pdf") ? "PDF" : "Excel") + " file of " + count(found.size(), "stone")
                + " has been sent to " + email + ".");
    }

    private JSONObject searchList(Map<String, List<JSONObject>> searches, Map<String, String> request) throws JSONException {
        String clientId = value(request, "clientId");
        JSONArray result = new JSONArray();
        for (JSONObject search : searches.getOrDefault(clientId, new ArrayList<>())) {
            result.put(new JSONObject(search.toString()));
        }
        return ok("").put("RESULT", result);
    }

    private JSONObject deleteSearch(Map<String, List<JSONObject>> searches, Map<String, String> request, String what)
            throws JSONException {
        List<JSONObject> list = searches.getOrDefault(value(request, "clientId"), new ArrayList<>());
        for (Iterator<JSONObject> i = list.iterator(); i.hasNext(); ) {
            if (i.next().optString("SEARCH_ID").equals(value(request, "searchId"))) {
                i.remove();
                return ok("The " + what + " search has been deleted.");
            }
        }
        return refuse("This " + what + " search no longer exists.");
    }

    // ------------------------------------------------------------------------------------------ appservice

    private JSONObject addTo(Map<String, Set<String>> lists, Map<String, String> request, String what) throws JSONException {
        String clientId = value(request, "clientId");
        List<JSONObject> stones = stones(value(request, "stockIdList"));
        Set<String> list = lists.computeIfAbsent(clientId, k -> new LinkedHashSet<>());
        int added = 0;
        for (JSONObject stone : stones) {
            added += list.add(stone.optString("STNO").toUpperCase()) ? 1 : 0;
        }
        return ok(count(added, "stone") + " added to your " + what
                + (added < stones.size() ? " (" + (stones.size() - added) + " already in it)." : "."));
    }

    private JSONObject list(Map<String, Set<String>> lists, Map<String, String> request) throws JSONException {
        String clientId = value(request, "clientId");
        List<JSONObject> stones = new ArrayList<>();
        for (String stno : lists.getOrDefault(clientId, new LinkedHashSet<>())) {
            stones.add(data.stones.get(stno));
        }
        return ok("").put("RESULT", rows(stones, 1));
    }

    private JSONObject deleteFrom(Map<String, Set<String>> lists, Map<String, String> request, String what)
            throws JSONException {
        String clientId = value(request, "clientId");
        List<JSONObject> stones = stones(value(request, "stockIdList"));
        Set<String> list = lists.getOrDefault(clientId, new LinkedHashSet<>());
        int removed = 0;
        for (JSONObject stone : stones) {
            removed += list.remove(stone.optString("STNO").toUpperCase()) ? 1 : 0;
        }
        return ok(count(removed, "stone") + " removed from your " + what + ".");
    }

    private static JSONObject order(String id, String clientId, String date, String remarks, JSONArray rows)
            throws JSONException {
        double carats = 0;
        double amount = 0;
        for (int i = 0; i < rows.length(); i++) {
            carats += Double.parseDouble(rows.getJSONObject(i).getString("Carat"));
            amount += Double.parseDouble(rows.getJSONObject(i).getString("AMT"));
        }
        return new JSONObject().put("RECORDID", id).put("ClientId", clientId).put("ORDERDATE", date)
                .put("DAY", date.substring(6) + date.substring(3, 5) + date.substring(0, 2))
                .put("REMARKS", remarks).put("ROWS", rows).put("TOTAL_AMT", money(amount))
                .put("TOTAL_CTS", money(carats)).put("TOTAL_PCS", String.valueOf(rows.length()));
    }

    /** A dd-MM-yyyy date as yyyyMMdd (comparable text), "" for none. */
    private static String day(String date) throws ParseException {
        if (date.isEmpty()) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        format.setLenient(false);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(format.parse(date));
    }

    private JSONObject placeOrders(Map<String, String> request) throws JSONException {
        String clientId = value(request, "clientId");
        List<JSONObject> stones = stones(value(request, "stockIdList"));
        JSONArray rows = new JSONArray();
        for (JSONObject stone : stones) {
            rows.put(new JSONObject(stone.toString()));
            carts.getOrDefault(clientId, new LinkedHashSet<>()).remove(stone.optString("STNO").toUpperCase());
        }
        JSONObject order = order(String.valueOf(++orderIds), clientId, now("dd-MM-yyyy"), value(request, "remarks"), rows);
        orders.add(order);
        return ok("Your order No. " + order.getString("RECORDID") + " of " + count(stones.size(), "stone") + " ("
                + order.getString("TOTAL_CTS") + " cts, US$ " + String.format(Locale.US, "%,.2f",
                Double.parseDouble(order.getString("TOTAL_AMT"))) + ") has been placed.");
    }

    private JSONObject purchase(Map<String, String> request) throws JSONException, ParseException {
        String clientId = value(request, "clientId");
        String orderId = value(request, "orderID");
        if (value(request, "commandtype").equals("DETAIL")) {
            for (JSONObject order : orders) {
                if (order.getString("ClientId").equals(clientId) && order.getString("RECORDID").equals(orderId)) {
                    JSONArray stones = order.getJSONArray("ROWS");
                    List<JSONObject> list = new ArrayList<>();
                    for (int i = 0; i < stones.length(); i++) {
                        list.add(stones.getJSONObject(i));
                    }
                    return ok("").put("RESULT", rows(list, 1));
                }
            }
            return refuse("Order No. " + orderId + " was not found.");
        }
        String from = day(value(request, "frDate"));
        String to = day(value(request, "toDate"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : orders) {
            String day = order.getString("DAY");
            if (order.getString("ClientId").equals(clientId)
                    && (orderId.isEmpty() || order.getString("RECORDID").equals(orderId))
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                found.add(order);
            }
        }
        // newest first
        found.sort((a, b) -> !a.optString("DAY").equals(b.optString("DAY")) ? b.optString("DAY").compareTo(a.optString("DAY"))
                : Integer.compare(Integer.parseInt(b.optString("RECORDID")), Integer.parseInt(a.optString("RECORDID"))));
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(value(request, "pno")));
        } catch (NumberFormatException e) {
            // no page number: the first page
        }
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * Search.PAGE_SIZE; i < Math.min(found.size(), page * Search.PAGE_SIZE); i++) {
            JSONObject order = found.get(i);
            result.put(new JSONObject().put("ROWID", String.valueOf(i + 1)).put("RECORDID", order.getString("RECORDID"))
                    .put("ORDERDATE", order.getString("ORDERDATE")).put("TOTAL_AMT", order.getString("TOTAL_AMT"))
                    .put("TOTAL_CTS", order.getString("TOTAL_CTS")).put("TOTAL_PCS", order.getString("TOTAL_PCS")));
        }
        return ok("").put("RESULT", result).put("SUMMARY", new JSONArray().put(new JSONObject()
                .put("TOTAL_RECORDS", String.valueOf(found.size()))
                .put("TOTAL_PAGES", String.valueOf((found.size() + Search.PAGE_SIZE - 1) / Search.PAGE_SIZE))));
    }
}
