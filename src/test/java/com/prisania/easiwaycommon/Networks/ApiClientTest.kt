/*
 * Runs ApiClient against StandIn. A password login returns tokens that, once saved as the access
 * token, let the authenticated API fetch the signed-in user. A wrong password gives an error body.
 * AppPreferences.saveUser stores the id and email as strings. setUp starts StandIn and clears the
 * preferences before each test, so no token or user carries over.
 */
package com.prisania.easiwaycommon.Networks

import com.prisania.easiway.ewsharedlibrary.Models.Params.LoginParam
import com.prisania.easiway.ewsharedlibrary.Models.UserModel
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.testsupport.StandIn
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

    @Before
    fun setUp() {
        StandIn.start()
        AppPreferences.init(RuntimeEnvironment.getApplication())
        AppPreferences.clearAll()
    }

    private fun login(password: String) =
            ApiClient.publicApi.requestLogin(LoginParam("employee", password, "password")).execute()

    @Test
    fun passwordLoginGivesTokensThatTheAuthenticatedClientSends() {
        val tokens = login("employee1").body()
        // The authenticated client sends the token saved in preferences, so it must be stored
        // before the call below.
        AppPreferences.setString(PrefKey.accessToken, tokens.access_token)

        val me = ApiClient.instance.authApi.corporateFetchMe().execute()

        assertEquals(200, me.code())
        assertEquals("employee", me.body().login)
    }

    @Test
    fun wrongPasswordAnswersTheInvalidGrantBody() {
        val response = login("wrong")

        assertFalse(response.isSuccessful)
        // The error body is a stream that can be read only once; it is parsed as JSON holding
        // error and error_description.
        val error = JSONObject(response.errorBody().string())
        assertEquals("invalid_grant", error.getString("error"))
        assertEquals(AppConstants.invalidPasswordError, error.getString("error_description"))
    }

    @Test
    fun savedUserIdReadsBackAsText() {
        AppPreferences.saveUser(UserModel().apply { id = "42"; email = "a@b.c" })

        assertEquals("42", AppPreferences.getString(PrefKey.userId))
        assertEquals("a@b.c", AppPreferences.getString(PrefKey.email))
    }
}
