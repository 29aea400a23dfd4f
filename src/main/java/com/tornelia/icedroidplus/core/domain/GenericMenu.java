/*
 * Holds a main-menu entry read either from ICS JSON or from a Parcel, so it can travel in Intents
 * and Bundles. The JSON constructor uses optString and optBoolean, so missing keys become empty
 * strings and false. writeToParcel and the Parcel constructor must keep the same field order, with
 * booleans written as ints 1 or 0.
 */
package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** An entry of the guest's main menu; systemFunction says what opening it does. */
public class GenericMenu implements Parcelable {
  public String systemFunction;
  public String title;
  public String id;
  /**
   * A non-empty pin makes requiresPin true.
   */
  public String pin;
  public String link;
  public String linksMenuId;
  public String imageXLarge;
  public String name;
  public String video;
  public boolean isPremium;
  public boolean overrideAuthentication;

  public GenericMenu() {}

  protected GenericMenu(JSONObject json) {
    systemFunction = json.optString("systemFunction");
    title = json.optString("title");
    id = json.optString("id");
    pin = json.optString("pin");
    link = json.optString("link");
    linksMenuId = json.optString("linksMenuId");
    imageXLarge = json.optString("imageXLarge");
    name = json.optString("name");
    video = json.optString("video");
    isPremium = json.optBoolean("isPremium");
    overrideAuthentication = json.optBoolean("overrideAuthentication");
  }

  /**
   * Reads in exactly writeToParcel's order; a mismatch would shift every later field.
   */
  protected GenericMenu(Parcel in) {
    systemFunction = in.readString();
    title = in.readString();
    id = in.readString();
    pin = in.readString();
    link = in.readString();
    linksMenuId = in.readString();
    imageXLarge = in.readString();
    name = in.readString();
    video = in.readString();
    // Any non-zero int reads back as true.
    isPremium = in.readInt() != 0;
    overrideAuthentication = in.readInt() != 0;
  }

  public boolean requiresPin() {
    // The null check covers entries made with the no-argument constructor.
    return pin != null && !pin.isEmpty();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(systemFunction);
    out.writeString(title);
    out.writeString(id);
    out.writeString(pin);
    out.writeString(link);
    out.writeString(linksMenuId);
    out.writeString(imageXLarge);
    out.writeString(name);
    out.writeString(video);
    out.writeInt(isPremium ? 1 : 0);
    out.writeInt(overrideAuthentication ? 1 : 0);
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no flags.
    return 0;
  }

  /**
   * Always builds a GenericMenu, so a subclass sent through a Parcel comes back as the base class.
   */
  public static final Creator<GenericMenu> CREATOR = new Creator<GenericMenu>() {
    @Override
    public GenericMenu createFromParcel(Parcel in) {
      return new GenericMenu(in);
    }

    @Override
    public GenericMenu[] newArray(int size) {
      return new GenericMenu[size];
    }
  };
}
