/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: it reads the
 * database server's REST form. The setting firebase.url, when given, takes the place of the URL
 * that the app names.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
  private final String url;

  private FirebaseDatabase(String url) {
    this.url = url;
  }

  public static FirebaseDatabase getInstance(String url) {
    return new FirebaseDatabase(System.getProperty("firebase.url", url));
  }

  public DatabaseReference getReference() {
    return new DatabaseReference(url.endsWith("/") ? url : url + "/", null);
  }
}
