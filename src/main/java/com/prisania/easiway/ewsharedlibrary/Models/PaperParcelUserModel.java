/*
 * Converts a UserModel to and from an Android Parcel. writeToParcel pushes nineteen fields in a
 * fixed sequence, and CREATOR.createFromParcel pulls them back in exactly that sequence, so the
 * two methods form one contract: adding, removing or reordering a field in one and not the other
 * shifts every later read. Nested models go through shared static ParcelableAdapter instances. The
 * payment method array goes through an ArrayAdapter built on one of them, and the booleans travel
 * as ints.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelUserModel {

  // The element adapters are static, so every read and write of a UserModel reuses the same
  // instances.
  static final TypeAdapter<MobileModel> MOBILE_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<MobileModel>(null);

  static final TypeAdapter<PaymentMethodModel> PAYMENT_METHOD_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<PaymentMethodModel>(null);

  // Must stay below PAYMENT_METHOD_MODEL_PARCELABLE_ADAPTER because it wraps that adapter for each
  // element, and Java rejects an initializer that names a static field declared later.
  static final TypeAdapter<PaymentMethodModel[]> PAYMENT_METHOD_MODEL_ARRAY_ADAPTER =
      new ArrayAdapter<>(PaymentMethodModel.class, PAYMENT_METHOD_MODEL_PARCELABLE_ADAPTER);

  static final TypeAdapter<CompanyModel> COMPANY_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<CompanyModel>(null);

  static final TypeAdapter<CorporateModel> CORPORATE_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<CorporateModel>(null);

  static final TypeAdapter<BankAccountModel> BANK_ACCOUNT_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<BankAccountModel>(null);

  static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator<UserModel>() {
    @SuppressWarnings({"all"})
    @Override
    public UserModel createFromParcel(Parcel source) {
      // Each read takes the next value in the parcel, so these locals must be read in the same
      // order that writeToParcel writes them, before any setter runs.
      String id = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String login = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String email = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String name = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      MobileModel mobile = MOBILE_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
      String phone = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String address = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // The array here, and authority below, use Utils.readNullable to pair with the
      // Utils.writeNullable calls on the write side; the wrapping must match on both sides.
      PaymentMethodModel[] paymentMethods = Utils.readNullable(source, PAYMENT_METHOD_MODEL_ARRAY_ADAPTER);
      // A flag is true only when the stored int is exactly 1, and any other int yields false. For
      // example, agreed=true is written as 1 and read back as 1 == 1, which is true.
      boolean agreed = source.readInt() == 1;
      boolean need_credit_card = source.readInt() == 1;
      boolean force_credit_card = source.readInt() == 1;
      boolean easi6managed = source.readInt() == 1;
      CompanyModel company = COMPANY_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
      CorporateModel corporate = CORPORATE_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
      Integer authority = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
      String photo = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      BankAccountModel pay_info = BANK_ACCOUNT_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
      boolean reservation_exist = source.readInt() == 1;
      boolean request_exist = source.readInt() == 1;

      // All values are already read, so the order of the setters is free; only the read sequence
      // above is tied to the parcel layout.
      UserModel result = new UserModel();
      result.setId(id);
      result.setLogin(login);
      result.setEmail(email);
      result.setName(name);
      result.setMobile(mobile);
      result.setPhone(phone);
      result.setAddress(address);
      result.setPaymentMethods(paymentMethods);
      result.setAgreed(agreed);
      result.setNeed_credit_card(need_credit_card);
      result.setForce_credit_card(force_credit_card);
      result.setEasi6managed(easi6managed);
      result.setCompany(company);
      result.setCorporate(corporate);
      result.setAuthority(authority);
      result.setPhoto(photo);
      result.setPay_info(pay_info);
      result.setReservation_exist(reservation_exist);
      result.setRequest_exist(request_exist);
      return result;
    }

    @Override
    public UserModel[] newArray(int size) {
      // Required by Parcelable.Creator; for example, newArray(3) returns an array of three null
      // slots for the caller to fill.
      return new UserModel[size];
    }
  };

  // flags is passed unchanged to every adapter. The order of these writes is the layout that
  // createFromParcel reads, so a new field needs the same position in both methods.
  static void writeToParcel(UserModel object, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getId(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getLogin(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getEmail(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getName(), dest, flags);
    MOBILE_MODEL_PARCELABLE_ADAPTER.writeToParcel(object.getMobile(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getPhone(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getAddress(), dest, flags);
    Utils.writeNullable(object.getPaymentMethods(), dest, flags, PAYMENT_METHOD_MODEL_ARRAY_ADAPTER);
    // Each boolean becomes 1 or 0, matching the == 1 test on the read side.
    dest.writeInt(object.getAgreed() ? 1 : 0);
    dest.writeInt(object.getNeed_credit_card() ? 1 : 0);
    dest.writeInt(object.getForce_credit_card() ? 1 : 0);
    dest.writeInt(object.getEasi6managed() ? 1 : 0);
    COMPANY_MODEL_PARCELABLE_ADAPTER.writeToParcel(object.getCompany(), dest, flags);
    CORPORATE_MODEL_PARCELABLE_ADAPTER.writeToParcel(object.getCorporate(), dest, flags);
    // authority is a boxed Integer that may be null, so it uses writeNullable rather than a raw
    // writeInt.
    Utils.writeNullable(object.getAuthority(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getPhoto(), dest, flags);
    BANK_ACCOUNT_MODEL_PARCELABLE_ADAPTER.writeToParcel(object.getPay_info(), dest, flags);
    dest.writeInt(object.getReservation_exist() ? 1 : 0);
    dest.writeInt(object.getRequest_exist() ? 1 : 0);
  }

  private PaperParcelUserModel() {
    // Prevent instantiation
  }
}
