/* Stand-in for the Firebase Realtime Database client's snapshot: a key and the JSON at it. */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
  private final String key;
  private final JsonElement value;

  DataSnapshot(String key, JsonElement value) {
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public DataSnapshot child(String path) {
    return new DataSnapshot(path, value != null && value.isJsonObject()
        ? value.getAsJsonObject().get(path) : null);
  }

  public boolean hasChild(String path) {
    return child(path).getValue() != null;
  }

  /** The children in key order. */
  public Iterable<DataSnapshot> getChildren() {
    List<DataSnapshot> children = new ArrayList<>();
    if (value != null && value.isJsonObject()) {
      for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
        children.add(new DataSnapshot(e.getKey(), e.getValue()));
      }
    }
    children.sort(Comparator.comparing(DataSnapshot::getKey));
    return children;
  }

  /** Null where absent; a whole number as a Long, as the real client gives it. */
  public Object getValue() {
    if (value == null || value.isJsonNull()) {
      return null;
    }
    if (value.isJsonPrimitive() && ((JsonPrimitive) value).isNumber()
        && value.getAsDouble() == Math.rint(value.getAsDouble())) {
      return value.getAsLong();
    }
    return new Gson().fromJson(value, Object.class);
  }
}
