/*
 * Flattens a TripModel into an Android Parcel and rebuilds it from one, keeping Parcelable logic
 * out of the model class. writeToParcel writes the model's values one after another, and
 * CREATOR.createFromParcel reads them back in exactly the same sequence into local variables. It
 * then builds a fresh TripModel through its no-argument constructor and setters. Parcels hold no
 * field names, so the two method bodies are a positional contract. The static adapters are
 * stateless and shared by both directions: nested models, typed arrays, one Serializable value and
 * nullable boxed numbers each have their own.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.SerializableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelTripModel {

  /**
   * The null argument means no Creator is handed to this adapter. The one instance serves every
   * UserModel read and write in this class.
   */
  static final TypeAdapter<UserModel> USER_MODEL_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  static final TypeAdapter<DriverModel> DRIVER_MODEL_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  static final TypeAdapter<VanModel> VAN_MODEL_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  static final TypeAdapter<LocationInfoModel> LOCATION_INFO_MODEL_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  /**
   * The element class is needed so a read can allocate a real LocationInfoModel[] rather than an
   * Object[]. Each entry goes through the single-model adapter above, so that adapter must be
   * initialised first, as the declaration order here ensures.
   */
  static final TypeAdapter<LocationInfoModel[]> LOCATION_INFO_MODEL_ARRAY_ADAPTER = new ArrayAdapter<>(LocationInfoModel.class, LOCATION_INFO_MODEL_PARCELABLE_ADAPTER);

  static final TypeAdapter<CompanyModel> COMPANY_MODEL_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  static final TypeAdapter<PaymentModel> PAYMENT_MODEL_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  static final TypeAdapter<PaymentModel[]> PAYMENT_MODEL_ARRAY_ADAPTER = new ArrayAdapter<>(PaymentModel.class, PAYMENT_MODEL_PARCELABLE_ADAPTER);

  static final TypeAdapter<RefundLogModel> REFUND_LOG_MODEL_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  static final TypeAdapter<RefundLogModel[]> REFUND_LOG_MODEL_ARRAY_ADAPTER = new ArrayAdapter<>(RefundLogModel.class, REFUND_LOG_MODEL_PARCELABLE_ADAPTER);

  /**
   * PartnerEntityModel is the one nested model here that travels by Java serialization rather than
   * Parcelable. Its parcel bytes therefore depend on its Serializable form.
   */
  static final TypeAdapter<PartnerEntityModel> PARTNER_ENTITY_MODEL_SERIALIZABLE_ADAPTER = new SerializableAdapter<>();

  static final TypeAdapter<AccountingModel> ACCOUNTING_MODEL_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  static final TypeAdapter<AccountingModel[]> ACCOUNTING_MODEL_ARRAY_ADAPTER = new ArrayAdapter<>(AccountingModel.class, ACCOUNTING_MODEL_PARCELABLE_ADAPTER);

  /**
   * Utils.nullSafeClone wraps the element adapter so that an Integer[] holding null entries can be
   * written and read. The plain INTEGER_ADAPTER is meant for non-null values only.
   */
  static final TypeAdapter<Integer[]> INTEGER_ARRAY_ADAPTER = new ArrayAdapter<>(Integer.class, Utils.nullSafeClone(StaticAdapters.INTEGER_ADAPTER));

  static final TypeAdapter<FapiaoModel> FAPIAO_MODEL_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  static final TypeAdapter<AdditionalModel> ADDITIONAL_MODEL_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  static final TypeAdapter<AdditionalModel[]> ADDITIONAL_MODEL_ARRAY_ADAPTER = new ArrayAdapter<>(AdditionalModel.class, ADDITIONAL_MODEL_PARCELABLE_ADAPTER);

  static final TypeAdapter<PickupWarningModel> PICKUP_WARNING_MODEL_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  /**
   * Rebuilds a TripModel from a parcel positioned at the start of data written by writeToParcel
   * below. Any other starting position or layout misreads every later value.
   */
  static final Parcelable.Creator<TripModel> CREATOR = new Parcelable.Creator<TripModel>() {

    @Override
    public TripModel createFromParcel(Parcel source) {
      // Each read consumes the next value in the parcel. Adding, removing or reordering a read
      // without the matching change in writeToParcel shifts everything after it. For example, the
      // int for type would then be taken from the bytes of a string.
      String __model_name = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // Nested models are read through their adapters directly, with no presence marker from this
      // class. These calls pair with the direct adapter writes in writeToParcel.
      UserModel user = USER_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
      DriverModel driver = DRIVER_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
      VanModel van = VAN_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
      // from_location and to_location share one adapter. Only their position tells them apart: the
      // first LocationInfoModel read is the origin, the second the destination.
      LocationInfoModel from_location = LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
      LocationInfoModel to_location = LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
      // Utils.readNullable pairs with Utils.writeNullable. The writer stores a presence marker
      // first, so a null array comes back as null and a non-null one as an array.
      LocationInfoModel[] locationInfos = Utils.readNullable(source, LOCATION_INFO_MODEL_ARRAY_ADAPTER);
      CompanyModel company = COMPANY_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
      PaymentModel[] payments = Utils.readNullable(source, PAYMENT_MODEL_ARRAY_ADAPTER);
      RefundLogModel[] refundLogs = Utils.readNullable(source, REFUND_LOG_MODEL_ARRAY_ADAPTER);
      PartnerEntityModel partner_entity = Utils.readNullable(source, PARTNER_ENTITY_MODEL_SERIALIZABLE_ADAPTER);
      AccountingModel[] records = Utils.readNullable(source, ACCOUNTING_MODEL_ARRAY_ADAPTER);
      // The boxed Double values go through readNullable, so a null fee survives the round trip.
      // The primitive doubles further down (income, coordinates) carry no marker and can never be
      // null.
      Double payable = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double receivable = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      String summary_currency = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // Booleans travel as ints. Only 1 yields true, so false written as 0 reads back false, and
      // any other int would also read back false.
      boolean pocket = source.readInt() == 1;
      String pocketTotal = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String id = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // type is a primitive int read raw, so it cannot be null. Whatever the writer had, even the
      // default 0, is restored as is.
      int type = source.readInt();
      String order_number = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      Double pay_amount = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      String pay_currency = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      Double pay_discount = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double driver_received_price = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double received_from_price = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double waiting_fee = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double waiting_fee_commission = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double multiple_stop_fee = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double multiple_stop_fee_commission = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double overtime_fee = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double overtime_fee_commission = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double other_fee = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double other_fee_commission = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double driver_base_commission = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double oil_fee = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double cleaning_fee = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double toll_fee = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double parking_fee = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double other_expense = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      String booked_at = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      int status = source.readInt();
      int approved = source.readInt();
      String customer_name = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String customer_phone = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      int visa = source.readInt();
      boolean rated = source.readInt() == 1;
      boolean webtool = source.readInt() == 1;
      int member_count = source.readInt();
      String flight_number = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      int order_hours = source.readInt();
      String note = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // customer_requests may be null as a whole, through readNullable, and may also hold null
      // entries, through the null-safe element adapter declared above.
      Integer[] customer_requests = Utils.readNullable(source, INTEGER_ARRAY_ADAPTER);
      FapiaoModel fapiaoRequest = FAPIAO_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
      AdditionalModel[] additional_fee = Utils.readNullable(source, ADDITIONAL_MODEL_ARRAY_ADAPTER);
      String payment_method = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      boolean has_child = source.readInt() == 1;
      // parent_id is a nullable Integer with a presence marker, while car_type and index just
      // after it are primitive ints without one. Each read must keep its matching shape.
      Integer parent_id = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
      int car_type = source.readInt();
      int index = source.readInt();
      PickupWarningModel pickupWarning = PICKUP_WARNING_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
      int reimburse_status = source.readInt();
      boolean cancellable = source.readInt() == 1;
      // income and expense are primitive doubles read with readDouble, eight bytes each, no
      // marker. They pair with writeDouble in writeToParcel.
      double income = source.readDouble();
      double expense = source.readDouble();
      String currency = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      int trips = source.readInt();
      int trips_count = source.readInt();
      boolean editable = source.readInt() == 1;
      boolean driver_checked = source.readInt() == 1;
      boolean driver_will_collect = source.readInt() == 1;
      String started_at = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // Each timestamp string is followed by its latitude and longitude doubles. The same string,
      // double, double grouping repeats for start, pickup and finish.
      double start_latitude = source.readDouble();
      double start_longitude = source.readDouble();
      String pickup_at = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      double pickup_latitude = source.readDouble();
      double pickup_longitude = source.readDouble();
      String finished_at = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      double finish_latitude = source.readDouble();
      double finish_longitude = source.readDouble();
      String date = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // isChange is the final value in the layout, so it must stay the last int written by
      // writeToParcel too.
      boolean isChange = source.readInt() == 1;
      // All values are read before the object is built, so the order of the setter calls below
      // does not affect parsing. Only the order of the reads above does.
      TripModel trip = new TripModel();
      trip.set_model_name(__model_name);
      trip.setUser(user);
      trip.setDriver(driver);
      trip.setVan(van);
      trip.setFromLocation(from_location);
      trip.setToLocation(to_location);
      trip.setLocationInfos(locationInfos);
      trip.setCompany(company);
      trip.setPayments(payments);
      trip.setRefundLogs(refundLogs);
      trip.setPartnerEntity(partner_entity);
      trip.setRecords(records);
      trip.setPayable(payable);
      trip.setReceivable(receivable);
      trip.setSummary_currency(summary_currency);
      trip.setPocket(pocket);
      trip.setPocketTotal(pocketTotal);
      trip.setId(id);
      trip.setType(type);
      trip.setOrder_number(order_number);
      trip.setPay_amount(pay_amount);
      trip.setPay_currency(pay_currency);
      trip.setPay_discount(pay_discount);
      trip.setDriver_received_price(driver_received_price);
      trip.setReceived_from_price(received_from_price);
      trip.setWaiting_fee(waiting_fee);
      trip.setWaiting_fee_commission(waiting_fee_commission);
      trip.setMultiple_stop_fee(multiple_stop_fee);
      trip.setMultiple_stop_fee_commission(multiple_stop_fee_commission);
      trip.setOvertime_fee(overtime_fee);
      trip.setOvertime_fee_commission(overtime_fee_commission);
      trip.setOther_fee(other_fee);
      trip.setOther_fee_commission(other_fee_commission);
      trip.setDriver_base_commission(driver_base_commission);
      trip.setOil_fee(oil_fee);
      trip.setCleaning_fee(cleaning_fee);
      trip.setToll_fee(toll_fee);
      trip.setParking_fee(parking_fee);
      trip.setOther_expense(other_expense);
      trip.setBooked_at(booked_at);
      trip.setStatus(status);
      trip.setApproved(approved);
      trip.setCustomer_name(customer_name);
      trip.setCustomer_phone(customer_phone);
      trip.setVisa(visa);
      trip.setRated(rated);
      trip.setWebtool(webtool);
      trip.setMember_count(member_count);
      trip.setFlight_number(flight_number);
      trip.setOrder_hours(order_hours);
      trip.setNote(note);
      trip.setCustomer_requests(customer_requests);
      trip.setFapiaoRequest(fapiaoRequest);
      trip.setAdditional_fee(additional_fee);
      trip.setPayment_method(payment_method);
      trip.setHas_child(has_child);
      trip.setParent_id(parent_id);
      trip.setCar_type(car_type);
      trip.setIndex(index);
      trip.setPickupWarning(pickupWarning);
      trip.setReimburse_status(reimburse_status);
      trip.setCancellable(cancellable);
      trip.setIncome(income);
      trip.setExpense(expense);
      trip.setCurrency(currency);
      trip.setTrips(trips);
      trip.setTrips_count(trips_count);
      trip.setEditable(editable);
      trip.setDriver_checked(driver_checked);
      trip.setDriver_will_collect(driver_will_collect);
      trip.setStarted_at(started_at);
      trip.setStart_latitude(start_latitude);
      trip.setStart_longitude(start_longitude);
      trip.setPickup_at(pickup_at);
      trip.setPickup_latitude(pickup_latitude);
      trip.setPickup_longitude(pickup_longitude);
      trip.setFinished_at(finished_at);
      trip.setFinish_latitude(finish_latitude);
      trip.setFinish_longitude(finish_longitude);
      trip.setDate(date);
      trip.setChange(isChange);
      return trip;
    }

    @Override
    public TripModel[] newArray(int size) {
      return new TripModel[size];
    }
  };

  /**
   * Only static members are used, so instances are blocked.
   */
  private PaperParcelTripModel() {
  }

  /**
   * Writes every TripModel value into the parcel in the fixed order that CREATOR reads them. flags
   * is passed through to every adapter unchanged. The model's getters are called once each, and
   * nothing on the model is modified.
   */
  static void writeToParcel(TripModel model, Parcel parcel, int flags) {
    // The first value written must be the first read: the model name string.
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.get_model_name(), parcel, flags);
    USER_MODEL_PARCELABLE_ADAPTER.writeToParcel(model.getUser(), parcel, flags);
    DRIVER_MODEL_PARCELABLE_ADAPTER.writeToParcel(model.getDriver(), parcel, flags);
    VAN_MODEL_PARCELABLE_ADAPTER.writeToParcel(model.getVan(), parcel, flags);
    LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.writeToParcel(model.getFromLocation(), parcel, flags);
    LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.writeToParcel(model.getToLocation(), parcel, flags);
    // writeNullable writes a presence marker before the array, so a null getLocationInfos() is
    // stored as just the marker. The reader then returns null without consuming any array data.
    Utils.writeNullable(model.getLocationInfos(), parcel, flags, LOCATION_INFO_MODEL_ARRAY_ADAPTER);
    COMPANY_MODEL_PARCELABLE_ADAPTER.writeToParcel(model.getCompany(), parcel, flags);
    Utils.writeNullable(model.getPayments(), parcel, flags, PAYMENT_MODEL_ARRAY_ADAPTER);
    Utils.writeNullable(model.getRefundLogs(), parcel, flags, REFUND_LOG_MODEL_ARRAY_ADAPTER);
    Utils.writeNullable(model.getPartnerEntity(), parcel, flags, PARTNER_ENTITY_MODEL_SERIALIZABLE_ADAPTER);
    Utils.writeNullable(model.getRecords(), parcel, flags, ACCOUNTING_MODEL_ARRAY_ADAPTER);
    Utils.writeNullable(model.getPayable(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(model.getReceivable(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getSummary_currency(), parcel, flags);
    // A true pocket is written as 1 and false as 0, matching the == 1 test in createFromParcel.
    parcel.writeInt(model.getPocket() ? 1 : 0);
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getPocketTotal(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getId(), parcel, flags);
    parcel.writeInt(model.getType());
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getOrder_number(), parcel, flags);
    Utils.writeNullable(model.getPay_amount(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getPay_currency(), parcel, flags);
    Utils.writeNullable(model.getPay_discount(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(model.getDriver_received_price(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(model.getReceived_from_price(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(model.getWaiting_fee(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(model.getWaiting_fee_commission(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(model.getMultiple_stop_fee(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(model.getMultiple_stop_fee_commission(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(model.getOvertime_fee(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(model.getOvertime_fee_commission(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(model.getOther_fee(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(model.getOther_fee_commission(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(model.getDriver_base_commission(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(model.getOil_fee(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(model.getCleaning_fee(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(model.getToll_fee(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(model.getParking_fee(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(model.getOther_expense(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getBooked_at(), parcel, flags);
    parcel.writeInt(model.getStatus());
    parcel.writeInt(model.getApproved());
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getCustomer_name(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getCustomer_phone(), parcel, flags);
    parcel.writeInt(model.getVisa());
    parcel.writeInt(model.getRated() ? 1 : 0);
    parcel.writeInt(model.getWebtool() ? 1 : 0);
    parcel.writeInt(model.getMember_count());
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getFlight_number(), parcel, flags);
    parcel.writeInt(model.getOrder_hours());
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getNote(), parcel, flags);
    // A null array is stored as just its marker. Null entries inside a non-null array are handled
    // by the null-safe element adapter.
    Utils.writeNullable(model.getCustomer_requests(), parcel, flags, INTEGER_ARRAY_ADAPTER);
    FAPIAO_MODEL_PARCELABLE_ADAPTER.writeToParcel(model.getFapiaoRequest(), parcel, flags);
    Utils.writeNullable(model.getAdditional_fee(), parcel, flags, ADDITIONAL_MODEL_ARRAY_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getPayment_method(), parcel, flags);
    parcel.writeInt(model.getHas_child() ? 1 : 0);
    // A null parent_id writes only the marker. A value such as 42 writes the marker and then 42.
    Utils.writeNullable(model.getParent_id(), parcel, flags, StaticAdapters.INTEGER_ADAPTER);
    parcel.writeInt(model.getCar_type());
    parcel.writeInt(model.getIndex());
    PICKUP_WARNING_MODEL_PARCELABLE_ADAPTER.writeToParcel(model.getPickupWarning(), parcel, flags);
    parcel.writeInt(model.getReimburse_status());
    parcel.writeInt(model.getCancellable() ? 1 : 0);
    // Primitive doubles are written raw. 0.0 is what a model that never set them holds, and it is
    // restored as 0.0.
    parcel.writeDouble(model.getIncome());
    parcel.writeDouble(model.getExpense());
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getCurrency(), parcel, flags);
    parcel.writeInt(model.getTrips());
    parcel.writeInt(model.getTrips_count());
    parcel.writeInt(model.getEditable() ? 1 : 0);
    parcel.writeInt(model.getDriver_checked() ? 1 : 0);
    parcel.writeInt(model.getDriver_will_collect() ? 1 : 0);
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getStarted_at(), parcel, flags);
    parcel.writeDouble(model.getStart_latitude());
    parcel.writeDouble(model.getStart_longitude());
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getPickup_at(), parcel, flags);
    parcel.writeDouble(model.getPickup_latitude());
    parcel.writeDouble(model.getPickup_longitude());
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getFinished_at(), parcel, flags);
    parcel.writeDouble(model.getFinish_latitude());
    parcel.writeDouble(model.getFinish_longitude());
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getDate(), parcel, flags);
    // Last value in the layout. Anything added after it must also be read after isChange in
    // createFromParcel.
    parcel.writeInt(model.isChange() ? 1 : 0);
  }
}
