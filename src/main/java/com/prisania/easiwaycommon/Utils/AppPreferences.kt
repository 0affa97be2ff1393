/*
 * Persists app settings and the signed-in user's profile in two private SharedPreferences files.
 * The general file is keyed by PrefKey names, and the data file holds only the access and refresh
 * tokens under their own keys. init must run first: until then every getter returns its default
 * and every setter does nothing, because all access goes through nullable fields. Each setter
 * commits at once through one shared editor per file. saveUser splits a UserModel into single keys
 * and Gson JSON strings through the same setters.
 */
package com.prisania.easiwaycommon.Utils

import android.content.Context
import android.content.SharedPreferences
import com.prisania.easiway.ewsharedlibrary.Models.AUTHORITY
import com.prisania.easiway.ewsharedlibrary.Models.BankAccountModel
import com.prisania.easiway.ewsharedlibrary.Models.CompanyModel
import com.prisania.easiway.ewsharedlibrary.Models.CorporateModel
import com.prisania.easiway.ewsharedlibrary.Models.PaymentMethodModel
import com.prisania.easiway.ewsharedlibrary.Models.UserModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycorp.android.CommonAPI.rest.AuthManager

object AppPreferences {

  /**
   * The general store and its editor are created once by init and reused by every setter for the
   * object's lifetime.
   */
  private var prefs: SharedPreferences? = null
  private var prefsEditor: SharedPreferences.Editor? = null

  /**
   * The token store is written only by setString for the two token keys and is wiped by clearAll.
   */
  private var dataPrefs: SharedPreferences? = null
  private var dataPrefsEditor: SharedPreferences.Editor? = null

  // Initialize the Preference
  @JvmStatic
  fun init(context: Context) {
    // The null checks make init idempotent: later calls, with any context, keep the first files
    // and editors.
    if (prefs == null) {
      prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
      prefsEditor = prefs?.edit()
    }
    if (dataPrefs == null) {
      dataPrefs = context.getSharedPreferences("easiway_data", Context.MODE_PRIVATE)
      dataPrefsEditor = dataPrefs?.edit()
    }
  }

  @JvmStatic
  fun getString(prefName: PrefKey): String {
    // A missing key or a skipped init both yield an empty string; getStringOrNull tells an absent
    // value from a stored empty one.
    return prefs?.getString(prefName.name, "") ?: ""
  }

  @JvmStatic
  fun getStringOrNull(prefName: PrefKey): String? {
    return prefs?.getString(prefName.name, null)
  }

  @JvmStatic
  fun setString(prefName: PrefKey, s: String?) {
    // Null is ignored rather than removing the key, so the previous value stays; removeValue
    // deletes it.
    if (s == null) return

    // Tokens go to the data file under its own key and to the general file under the PrefKey name
    // below. The access token is also handed to AuthManager. ApiClient.clearAuthApi runs after the
    // data commit for either token.
    if (prefName in listOf(PrefKey.accessToken, PrefKey.refreshToken)) {
      if (prefName == PrefKey.accessToken) {
        dataPrefsEditor?.putString("access_token", s)
        AuthManager.getInstance().setAccessToken(s)
      }
      if (prefName == PrefKey.refreshToken) {
        dataPrefsEditor?.putString("refresh_token", s)
      }
      dataPrefsEditor?.commit()
      ApiClient.clearAuthApi()
    }
    prefsEditor?.putString(prefName.name, s)
    prefsEditor?.commit()
  }

  @JvmStatic
  fun getBoolean(prefName: PrefKey, b: Boolean): Boolean {
    return prefs?.getBoolean(prefName.name, b) ?: b
  }

  @JvmStatic
  fun setBoolean(prefName: PrefKey, b: Boolean) {
    prefsEditor?.putBoolean(prefName.name, b)
    prefsEditor?.commit()
  }

  @JvmStatic
  fun getLong(prefName: PrefKey, l: Long): Long {
    return prefs?.getLong(prefName.name, l) ?: l
  }

  @JvmStatic
  fun setLong(prefName: PrefKey, l: Long?) {
    if (l !== null) {
      prefsEditor?.putLong(prefName.name, l)
      prefsEditor?.commit()
    }
  }

  // Save Int Type Value of given Key to Preference
  fun setInt(prefName: PrefKey, i: Int?) {
    if (i == null) return
    prefsEditor?.putInt(prefName.name, i)
    prefsEditor?.commit()
  }

  // Returns the Int Value of Requested Key
  fun getInt(prefName: PrefKey, i: Int): Int {
    return prefs?.getInt(prefName.name, i) ?: i
  }

  // remove a key's value
  @JvmStatic
  fun removeValue(prefName: PrefKey) {
    prefsEditor?.remove(prefName.name)
    prefsEditor?.commit()
  }


  @JvmStatic
  fun clearAll() {
    ApiClient.clearAuthApi()
    // The tokens written to easiway_data and AuthManager's bearer header go too.
    dataPrefsEditor?.clear()?.commit()
    AuthManager.getInstance().clearAccessToken()
    prefsEditor?.clear()?.commit()
  }

  fun saveUser(user: UserModel) {
    setString(PrefKey.email,user.email)
    setString(PrefKey.userLogin,user.login)
    setString(PrefKey.userId,user.id)
    setString(PrefKey.userName,user.name)
    setString(PrefKey.phone,user.phone)
    setBoolean(PrefKey.userAgreed,user.agreed)
    setBoolean(PrefKey.needCreditCard,user.need_credit_card)
    setBoolean(PrefKey.forceCreditCard,user.force_credit_card)
    setBoolean(PrefKey.easi6managed,user.easi6managed)
    setInt(PrefKey.authority,user.authority)
    setString(PrefKey.profilePhoto,user.getPhotoWithBaseUrl(ApiClient.baseUrl))
    // Maps authority to a role string: ADMIN gives corporate-admin and REIMBURSE_MANAGER gives
    // corporate-reimburse-manager. SECRETARY, EMPLOYEE or any other value gives
    // corporate-customer.
    setString(PrefKey.myRole,when (user.authority) {
      AUTHORITY.ADMIN.intVal -> "corporate-admin"
      AUTHORITY.REIMBURSE_MANAGER.intVal -> "corporate-reimburse-manager"
      AUTHORITY.SECRETARY.intVal -> "corporate-customer"
      AUTHORITY.EMPLOYEE.intVal -> "corporate-customer"
      else -> "corporate-customer"
    })
    setBoolean(PrefKey.reservationExist,user.reservation_exist)
    setBoolean(PrefKey.requestExist,user.request_exist)
    // Each helper returns early on a null model. A user without a company, for instance, leaves
    // the previously stored company keys in place.
    saveBankAccount(user.pay_info)
    saveCompany(user.Company)
    saveCorporate(user.Corporate)
    saveUserPaymentMethods(user.PaymentMethods)
  }

  private fun saveBankAccount(bankAccount: BankAccountModel?) {
    if (bankAccount == null) return
    // If Gson throws, the stack trace is printed and null reaches setString, which skips the
    // write, so the older JSON stays stored.
    setString(PrefKey.bankAccountInfo, try {
      com.google.gson.Gson().toJson(bankAccount)
    } catch (e: Exception) {
      e.printStackTrace()
      null
    })
  }

  private fun saveCorporate(corporate: CorporateModel?) {
    if (corporate == null) return
    setString(PrefKey.corporateCode,corporate.code)
    setString(PrefKey.defaultCurrency,corporate.invoice_currency)
    setBoolean(PrefKey.reimburseEnabled,corporate.reimburse_enabled)
    setBoolean(PrefKey.accountEnabled,corporate.account_enabled)
    setString(PrefKey.myCorporate, try {
      com.google.gson.Gson().toJson(corporate)
    } catch (e: Exception) {
      e.printStackTrace()
      null
    })
    // The location info is stored as its own JSON string as well as inside the corporate JSON
    // above.
    setString(PrefKey.myCompanyLocation, try {
      com.google.gson.Gson().toJson(corporate.LocationInfo)
    } catch (e: Exception) {
      e.printStackTrace()
      null
    })
  }

  private fun saveCompany(company: CompanyModel?) {
    if (company == null) return
    setInt(PrefKey.fareEstimationType,company.fare_estimation_type)
    setInt(PrefKey.mapType,company.map_type)
    setBoolean(PrefKey.hourlyAvail, company.hourly_avail)
    setString(PrefKey.myCompany, try {
      com.google.gson.Gson().toJson(company)
    } catch (e: Exception) {
      e.printStackTrace()
      null
    })
  }

  private fun saveUserPaymentMethods(paymentMethods: Array<PaymentMethodModel>?) {
    // Delegates unchanged to the public savePaymentMethods, which can also be called alone to
    // replace just the payment list.
    savePaymentMethods(paymentMethods)
  }

  fun savePaymentMethods(paymentMethods: Array<PaymentMethodModel>?) {
    if (paymentMethods == null) return
    setString(PrefKey.myPaymentMethods,try {
      com.google.gson.Gson().toJson(paymentMethods)
    } catch (e: Exception) {
      e.printStackTrace()
      null
    })
  }
}
