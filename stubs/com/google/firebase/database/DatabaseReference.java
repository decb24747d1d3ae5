/*
 * Stand-in for the Firebase Realtime Database client's reference. Each attached listener has a
 * thread that reads GET <url>.json at once and then every POLL_MS, and hands each new value, or a
 * failed read, to the main thread while the listener stays attached.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DatabaseReference {
  private static final long POLL_MS = 250;
  private final String url;
  private final String key;
  private final Map<ValueEventListener, Thread> listeners = new ConcurrentHashMap<>();

  DatabaseReference(String url, String key) {
    this.url = url;
    this.key = key;
  }

  public DatabaseReference child(String path) {
    return new DatabaseReference(key == null ? url + path : url + "/" + path, path);
  }

  public void addValueEventListener(final ValueEventListener listener) {
    final Handler main = new Handler(Looper.getMainLooper());
    Thread poll = new Thread(() -> {
      Thread self = Thread.currentThread();
      String last = null;
      try {
        while (listeners.get(listener) == self) {
          String body = read();
          if (!body.equals(last)) {
            last = body;
            DataSnapshot snapshot = new DataSnapshot(key, new JsonParser().parse(body));
            main.post(() -> {
              if (listeners.get(listener) == self) {
                listener.onDataChange(snapshot);
              }
            });
          }
          Thread.sleep(POLL_MS);
        }
      } catch (IOException | RuntimeException e) {
        main.post(() -> {
          // as with the real client, a cancelled listener is detached
          if (listeners.remove(listener, self)) {
            listener.onCancelled(new DatabaseError(e.toString()));
          }
        });
      } catch (InterruptedException e) {
        // nothing interrupts the poll; the thread just ends
      }
    });
    poll.setDaemon(true);
    listeners.put(listener, poll);
    poll.start();
  }

  public void removeEventListener(ValueEventListener listener) {
    listeners.remove(listener);
  }

  private String read() throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url + ".json").openConnection();
    try (InputStream in = connection.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } finally {
      connection.disconnect();
    }
  }
}
