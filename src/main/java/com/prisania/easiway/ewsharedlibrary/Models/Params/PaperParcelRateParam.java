/*
 * Converts a RateParam to and from a Parcel as a nullable Float rate, a description string and a
 * nullable list of Integer tags, in that order.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.Utils;
import paperparcel.internal.SerializableAdapter;

import java.util.ArrayList;

import static paperparcel.internal.StaticAdapters.FLOAT_ADAPTER;
import static paperparcel.internal.StaticAdapters.STRING_ADAPTER;

final class PaperParcelRateParam {
  /**
   * The tag list is carried through Java serialization as one value rather than element by
   * element; this single adapter is shared by every read and write.
   */
  static final TypeAdapter<ArrayList<Integer>> INTEGER_ARRAY_LIST_SERIALIZABLE_ADAPTER
      = new SerializableAdapter<ArrayList<Integer>>();

  static final Parcelable.Creator<RateParam> CREATOR
      = new Parcelable.Creator<RateParam>() {
    public RateParam createFromParcel(Parcel source) {
      Float rate;
      String desc;
      ArrayList<Integer> tags;

      // Utils.readNullable first reads the presence marker that Utils.writeNullable put down, so a
      // null rate or tag list comes back as null.
      rate = Utils.readNullable(source, FLOAT_ADAPTER);
      desc = STRING_ADAPTER.readFromParcel(source);
      tags = Utils.readNullable(source, INTEGER_ARRAY_LIST_SERIALIZABLE_ADAPTER);

      RateParam rateParam = new RateParam();

      rateParam.setRate(rate);
      rateParam.setDesc(desc);
      rateParam.setTags(tags);

      return rateParam;
    }

    public RateParam[] newArray(int size) {
      return new RateParam[size];
    }
  };

  private PaperParcelRateParam() {
  }

  static void writeToParcel(RateParam rateParam, Parcel dest, int flags) {
    Utils.writeNullable(rateParam.getRate(), dest, flags, FLOAT_ADAPTER);
    STRING_ADAPTER.writeToParcel(rateParam.getDesc(), dest, flags);
    Utils.writeNullable(rateParam.getTags(), dest, flags, INTEGER_ARRAY_LIST_SERIALIZABLE_ADAPTER);
  }
}
