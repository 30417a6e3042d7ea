/*
 * Holds a quote and its author, filled by Gson from the JSON keys "quote" and "author". The text
 * field maps to the "quote" key.
 */
package com.dravevel.quitsy.model;

import com.google.gson.annotations.SerializedName;

public class Quote {
  @SerializedName("author")
  private String author;

  @SerializedName("quote")
  private String text;

  public String getAuthor() {
    return author;
  }

  public String getQuote() {
    return text;
  }
}
