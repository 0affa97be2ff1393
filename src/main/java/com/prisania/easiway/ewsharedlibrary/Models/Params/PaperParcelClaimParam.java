/*
 * Converts a ClaimParam, a title and a content string, to and from a Parcel in one fixed order
 * shared by both directions.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelClaimParam {
  static final Parcelable.Creator<ClaimParam> CREATOR = new Parcelable.Creator<ClaimParam>() {
    @SuppressWarnings({"all"})
    @Override
    public ClaimParam createFromParcel(Parcel source) {
      // The title is read first because it is written first; swapping either side would exchange
      // title and content without any error.
      String title = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String content = StaticAdapters.STRING_ADAPTER.readFromParcel(source);

      ClaimParam result = new ClaimParam();
      result.setTitle(title);
      result.setContent(content);
      return result;
    }

    @Override
    public ClaimParam[] newArray(int size) {
      return new ClaimParam[size];
    }
  };

  // Writes the title, then the content, matching the reads above.
  static void writeToParcel(ClaimParam object, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getTitle(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getContent(), dest, flags);
  }

  private PaperParcelClaimParam() {
    // Prevent instantiation
  }
}
