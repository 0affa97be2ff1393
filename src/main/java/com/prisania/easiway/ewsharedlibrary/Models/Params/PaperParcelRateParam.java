package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import f.ParcelAdapter;
import f.a.NullableParcels;
import f.a.SerializableAdapter;

import java.util.ArrayList;

import static f.a.ParcelConverters.FLOAT;
import static f.a.ParcelConverters.STRING;

final class PaperParcelRateParam {
  /**
   * Tags travel through Java serialization of the whole ArrayList, not element by element.
   */
  static final ParcelAdapter<ArrayList<Integer>> INTEGER_ARRAY_LIST_SERIALIZABLE_ADAPTER
      = new SerializableAdapter<ArrayList<Integer>>();

  static final Parcelable.Creator<RateParam> CREATOR
      = new Parcelable.Creator<RateParam>() {
    public RateParam createFromParcel(Parcel source) {
      Float rate;
      String desc;
      ArrayList<Integer> tags;

      // rate and tags use the nullable helpers, so either may be null after a round trip. desc
      // uses STRING directly, matching its writer.
      rate = NullableParcels.readNullable(source, FLOAT);
      desc = STRING.read(source);
      tags = NullableParcels.readNullable(source, INTEGER_ARRAY_LIST_SERIALIZABLE_ADAPTER);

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
    NullableParcels.writeNullable(rateParam.getRate(), dest, flags, FLOAT);
    STRING.write(rateParam.getDesc(), dest, flags);
    NullableParcels.writeNullable(rateParam.getTags(), dest, flags, INTEGER_ARRAY_LIST_SERIALIZABLE_ADAPTER);
  }
}
