package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.a_2;
import f.a.d_2;
import f.a.f_2;
import f.a.g_2;

/**
 * Writes and rebuilds UserModel field by field. createFromParcel must read the fields in exactly
 * the order writeToParcel writes them, because nothing in the stream labels a field.
 */
@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelUserModel {

  static final f.a_2<MobileModel> MOBILE_MODEL_PARCELABLE_ADAPTER =
      new d_2<MobileModel>(null);

  static final f.a_2<PaymentMethodModel> PAYMENT_METHOD_MODEL_PARCELABLE_ADAPTER =
      new d_2<PaymentMethodModel>(null);

  // Static fields initialise in declaration order, so the element adapter above must stay before
  // this line. If it came after, it would still be null when passed here.
  static final f.a_2<PaymentMethodModel[]> PAYMENT_METHOD_MODEL_ARRAY_ADAPTER =
      new a_2<>(PaymentMethodModel.class, PAYMENT_METHOD_MODEL_PARCELABLE_ADAPTER);

  static final f.a_2<CompanyModel> COMPANY_MODEL_PARCELABLE_ADAPTER =
      new d_2<CompanyModel>(null);

  static final f.a_2<CorporateModel> CORPORATE_MODEL_PARCELABLE_ADAPTER =
      new d_2<CorporateModel>(null);

  static final f.a_2<BankAccountModel> BANK_ACCOUNT_MODEL_PARCELABLE_ADAPTER =
      new d_2<BankAccountModel>(null);

  // Rebuilds through the no-arg constructor and setters, so each value read below needs a matching
  // setter call.
  static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator<UserModel>() {
    @SuppressWarnings({"all"})
    @Override
    public UserModel createFromParcel(Parcel source) {
      String id = f_2.x.a(source);
      String login = f_2.x.a(source);
      String email = f_2.x.a(source);
      String name = f_2.x.a(source);
      MobileModel mobile = MOBILE_MODEL_PARCELABLE_ADAPTER.a(source);
      String phone = f_2.x.a(source);
      String address = f_2.x.a(source);
      PaymentMethodModel[] paymentMethods = g_2.a(source, PAYMENT_METHOD_MODEL_ARRAY_ADAPTER);
      // Booleans travel as ints. Only 1 reads back as true, and any other value gives false. The
      // writer emits only 1 or 0.
      boolean agreed = source.readInt() == 1;
      boolean need_credit_card = source.readInt() == 1;
      boolean force_credit_card = source.readInt() == 1;
      boolean easi6managed = source.readInt() == 1;
      CompanyModel company = COMPANY_MODEL_PARCELABLE_ADAPTER.a(source);
      CorporateModel corporate = CORPORATE_MODEL_PARCELABLE_ADAPTER.a(source);
      Integer authority = g_2.a(source, f_2.a);
      String photo = f_2.x.a(source);
      BankAccountModel pay_info = BANK_ACCOUNT_MODEL_PARCELABLE_ADAPTER.a(source);
      boolean reservation_exist = source.readInt() == 1;
      boolean request_exist = source.readInt() == 1;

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
      return new UserModel[size];
    }
  };

  // This write order is the stream layout. Adding, removing or moving a line without the same
  // change in createFromParcel shifts every later field and corrupts the rebuilt object.
  static void writeToParcel(UserModel object, Parcel dest, int flags) {
    f_2.x.a(object.getId(), dest, flags);
    f_2.x.a(object.getLogin(), dest, flags);
    f_2.x.a(object.getEmail(), dest, flags);
    f_2.x.a(object.getName(), dest, flags);
    MOBILE_MODEL_PARCELABLE_ADAPTER.a(object.getMobile(), dest, flags);
    f_2.x.a(object.getPhone(), dest, flags);
    f_2.x.a(object.getAddress(), dest, flags);
    g_2.a(object.getPaymentMethods(), dest, flags, PAYMENT_METHOD_MODEL_ARRAY_ADAPTER);
    dest.writeInt(object.getAgreed() ? 1 : 0);
    dest.writeInt(object.getNeed_credit_card() ? 1 : 0);
    dest.writeInt(object.getForce_credit_card() ? 1 : 0);
    dest.writeInt(object.getEasi6managed() ? 1 : 0);
    COMPANY_MODEL_PARCELABLE_ADAPTER.a(object.getCompany(), dest, flags);
    CORPORATE_MODEL_PARCELABLE_ADAPTER.a(object.getCorporate(), dest, flags);
    g_2.a(object.getAuthority(), dest, flags, f_2.a);
    f_2.x.a(object.getPhoto(), dest, flags);
    BANK_ACCOUNT_MODEL_PARCELABLE_ADAPTER.a(object.getPay_info(), dest, flags);
    dest.writeInt(object.getReservation_exist() ? 1 : 0);
    dest.writeInt(object.getRequest_exist() ? 1 : 0);
  }

  private PaperParcelUserModel() {
    // Prevent instantiation
  }
}
