/*
 * Lists the object kinds; fromString matches names ignoring case, so null or unknown text yields
 * UNKNOWN.
 */
package com.calretra.sdk.ssp.model;

public enum SspType {
  ACT, PRODUCT, CATEGORY, UNKNOWN;

  public static SspType fromString(String type) {
    for (SspType item : SspType.values()) {
      if (item.toString().equalsIgnoreCase(type)) {
        return item;
      }
    }
    return UNKNOWN;
  }
}
