/* Stand-in for the Firebase Realtime Database client's error: what made a read fail. */
package com.google.firebase.database;

public class DatabaseError {
  private final String message;

  DatabaseError(String message) {
    this.message = message;
  }

  @Override public String toString() {
    return message;
  }
}
