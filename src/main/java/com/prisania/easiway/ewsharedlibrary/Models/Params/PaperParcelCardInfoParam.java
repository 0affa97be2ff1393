/*
 * Converts a CardInfoParam to and from a Parcel: three strings, then two boxed Integers and a
 * boxed Boolean through nullable wrappers. writeToParcel and CREATOR share this one fixed order.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelCardInfoParam {
  static final Parcelable.Creator<CardInfoParam> CREATOR = new Parcelable.Creator<CardInfoParam>() {
    @SuppressWarnings({"all"})
    @Override
    public CardInfoParam createFromParcel(Parcel source) {
      // The three strings are read first because writeToParcel writes them first; their position
      // is the only thing that ties each value to its field.
      String card_number = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String card_cvv = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String type = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // Expiry year, expiry month and skip_check are boxed types. Each is read through
      // Utils.readNullable with the same StaticAdapters member that the writer uses for that field.
      Integer card_expire_year = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
      Integer card_expire_month = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
      Boolean skip_check = Utils.readNullable(source, StaticAdapters.BOOLEAN_ADAPTER);
      // Values go to the constructor by position: card_number, card_cvv, type, year, month,
      // skip_check. A reordered constructor signature would silently swap same-typed arguments
      // such as the three strings.
      CardInfoParam result = new CardInfoParam(card_number, card_cvv, type, card_expire_year, card_expire_month, skip_check);
      return result;
    }

    @Override
    public CardInfoParam[] newArray(int size) {
      return new CardInfoParam[size];
    }
  };

  // The write order sets the layout that createFromParcel expects, so a new field needs the same
  // slot on both sides.
  static void writeToParcel(CardInfoParam object, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getCard_number(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getCard_cvv(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getType(), dest, flags);
    Utils.writeNullable(object.getCard_expire_year(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
    Utils.writeNullable(object.getCard_expire_month(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
    // skip_check is a boxed Boolean that may be null, so it uses BOOLEAN_ADAPTER through
    // writeNullable rather than a 1/0 int.
    Utils.writeNullable(object.getSkip_check(), dest, flags, StaticAdapters.BOOLEAN_ADAPTER);
  }

  private PaperParcelCardInfoParam() {
    // Prevent instantiation
  }
}
