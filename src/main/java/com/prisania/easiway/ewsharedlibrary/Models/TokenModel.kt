/*
 * All fields are nullable; ApiClient's default Gson leaves nulls out, so a refresh request carries
 * only grant_type and refresh_token.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import java.io.Serializable

/**
 * OAuth tokens: the login answer, the refresh request and its answer. Serializable because
 * RegisterModel holds one.
 */
class TokenModel() : Serializable {
    var grant_type: String? = null
    var access_token: String? = null
    var refresh_token: String? = null
}
