/*
 * Holds a team's full name, short name and flag image URL, stored unchanged by the constructor.
 */
package com.dalvonex.livescoreline.model;

public class TeamData {
  public String fullName;
  public String shortName;
  public String flagURL;

  public TeamData(String fullName, String shortName, String flagURL) {
    this.fullName = fullName;
    this.shortName = shortName;
    this.flagURL = flagURL;
  }
}
