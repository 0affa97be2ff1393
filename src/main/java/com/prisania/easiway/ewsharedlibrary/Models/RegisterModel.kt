/*
 * Serializable holder for an optional TokenModel in the field oauth.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import java.io.Serializable

class RegisterModel() : Serializable {
  var oauth: TokenModel? = null
}
