package com.brarano.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the stand-in for the app's server (see LocalServer).
 * Its data: named tables of JSON rows ("users", "videos", "comments",
 * "likes", ...), loaded from seed.json (stubs/data) and changed only by the requests. A table
 * not in the seed starts empty. New rows get ids from one counter.
 */
public class ServerData {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private long nextId;

    /** Drops every change and loads seed.json again. */
    public synchronized void load() {
        tables.clear();
        nextId = 1000;
        try (InputStream in = ServerData.class.getResourceAsStream("/seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                List<JsonObject> rows = rows(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray())
                    rows.add(row.getAsJsonObject());
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** The live rows of a table (created empty when absent). */
    public synchronized List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** The first row whose field equals value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : rows(table)) {
            if (value != null && value.equals(str(row, field)))
                return row;
        }
        return null;
    }

    /** The rows for which test holds, in table order. */
    public synchronized List<JsonObject> select(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (test.test(row))
                out.add(row);
        }
        return out;
    }

    public synchronized JsonObject add(String table, JsonObject row) {
        rows(table).add(row);
        return row;
    }

    /** Removes the rows for which test holds; true when there was one. */
    public synchronized boolean remove(String table, Predicate<JsonObject> test) {
        return rows(table).removeIf(test);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** A field as text (numbers too), or null when absent. */
    public static String str(JsonObject row, String field) {
        JsonElement el = row == null ? null : row.get(field);
        return el == null || el.isJsonNull() ? null : el.getAsString();
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows)
            out.add(row);
        return out;
    }
}
