/*
 * Moves a BookableModel through a Parcel in this order: a name string, a BOOKABLE_TYPE enum, three
 * nested Parcelable objects (trip, driving record, shuttle ticket) and a history flag. The nested
 * objects are passed to their own Parcelable implementations through shared adapters, so their
 * layout is defined by those types, not here. createFromParcel reads back in the exact write order
 * and fills a no-argument instance through setters.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.EnumAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;

final class PaperParcelBookableModel {
    /**
     * Enum adapter bound to BOOKABLE_TYPE. Both directions use it, so the encoded form of type is
     * decoded by the same adapter that wrote it.
     */
    static final TypeAdapter<BookableModel.BOOKABLE_TYPE> BOOKABLE_MODEL__B_O_O_K_A_B_L_E__T_Y_P_E_ENUM_ADAPTER
            = new EnumAdapter<>(BookableModel.BOOKABLE_TYPE.class);

    /**
     * Adapter for the nested TripModel. The same pattern repeats for DrivingRecordModel and
     * ShuttleTicketModel below, each in its own slot of the stream.
     */
    static final TypeAdapter<TripModel> TRIP_MODEL_PARCELABLE_ADAPTER
            = new ParcelableAdapter<>(null);

    static final TypeAdapter<DrivingRecordModel> DRIVING_RECORD_MODEL_PARCELABLE_ADAPTER
            = new ParcelableAdapter<>(null);

    static final TypeAdapter<ShuttleTicketModel> SHUTTLE_TICKET_MODEL_PARCELABLE_ADAPTER
            = new ParcelableAdapter<>(null);

    static final Parcelable.Creator<BookableModel> CREATOR
            = new Parcelable.Creator<BookableModel>() {
        @Override
        public BookableModel createFromParcel(Parcel source) {
            String _model_name = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            BookableModel.BOOKABLE_TYPE type = BOOKABLE_MODEL__B_O_O_K_A_B_L_E__T_Y_P_E_ENUM_ADAPTER.readFromParcel(source);
            TripModel trip = TRIP_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
            DrivingRecordModel driving_record = DRIVING_RECORD_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
            ShuttleTicketModel ticket = SHUTTLE_TICKET_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
            // history was written as 1 or 0. Only 1 reads as true, so any other int decodes as
            // false.
            boolean history = source.readInt() == 1;

            BookableModel _result = new BookableModel();
            _result.set_model_name(_model_name);
            _result.setType(type);
            _result.setTrip(trip);
            _result.setDriving_record(driving_record);
            _result.setTicket(ticket);
            _result.setHistory(history);

    return _result;}

        @Override
        public BookableModel[] newArray(int size) {
            return new BookableModel[size];
        }
    };

    private PaperParcelBookableModel() {
    }

    static void writeToParcel(BookableModel target, Parcel dest, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.get_model_name(), dest, flags);
        BOOKABLE_MODEL__B_O_O_K_A_B_L_E__T_Y_P_E_ENUM_ADAPTER.writeToParcel(target.getType(), dest, flags);
        TRIP_MODEL_PARCELABLE_ADAPTER.writeToParcel(target.getTrip(), dest, flags);
        DRIVING_RECORD_MODEL_PARCELABLE_ADAPTER.writeToParcel(target.getDriving_record(), dest, flags);
        SHUTTLE_TICKET_MODEL_PARCELABLE_ADAPTER.writeToParcel(target.getTicket(), dest, flags);
        dest.writeInt(target.isHistory() ? 1 : 0);}
}
