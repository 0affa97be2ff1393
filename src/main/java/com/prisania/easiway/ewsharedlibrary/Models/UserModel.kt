/*
 * Carries a user's account, contact, corporate, payment and status data as mutable fields, and the
 * PaperParcel-generated helper does its Parcel writing and reading. getPhotoWithBaseUrl reads
 * photo through its getter, so a leading slash is trimmed before the base URL is put in front.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class UserModel : Parcelable {

    var id : String? = null
    var Corporate: CorporateModel? = null

    var authority: Int? = null

    var login : String? = null

    var name : String? = null
    var phone : String? = null
    var email : String? = null
    var Mobile : MobileModel? = null

    var address : String? = null

    var pay_info : BankAccountModel? = null
    var PaymentMethods : Array<PaymentMethodModel>? = null

    /**
     * This flag and the other Boolean flags below are non-null with a false default, so a missing
     * value reads as false rather than null.
     */
    var easi6managed: Boolean =false

    // A leading "/" is stripped from the stored path on read.
    var photo : String? = null
      get() {
          // Only one slash is removed, so "//a.png" reads as "/a.png". An empty string or null
          // passes through unchanged.
          if(field != null && field?.startsWith("/")!!) return field?.substring(1)
          return field
      }

    /**
     * With base "img/" and a stored "/a.png", the getter yields "a.png" and the result is
     * "img/a.png". When photo is null, the result is null rather than the bare base.
     */
    fun getPhotoWithBaseUrl(baseUrl: String) : String? {
        // The base URL is joined to the photo path with no separator added.
        return if(photo != null) baseUrl + photo else null
    }

    var agreed : Boolean = false
    var Company : CompanyModel? = null
    var need_credit_card: Boolean = false
    var force_credit_card: Boolean = false
    var request_exist: Boolean = false
    var reservation_exist: Boolean = false

    companion object {
        /**
         * Readers rebuild a UserModel from a Parcel through this CREATOR, so it must match the
         * writer used in writeToParcel.
         */
        @JvmField val CREATOR = PaperParcelUserModel.CREATOR
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelUserModel.writeToParcel(this, dest, flags)
    }

}
