/*
 * Stand-in for Google sign-in (Google's own sign-in service, play-services-auth / Credential
 * Manager), which is not rebuilt here: the user types the email of their Google account and gets an
 * id token for it. The FirebaseAuth stand-in accepts exactly the tokens issued here, in this process.
 */
package com.google.android.gms.auth.api.signin

import android.util.Base64
import java.util.Collections
import java.util.UUID

object GoogleSignInStandIn {
    private const val FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
    private val issued = Collections.synchronizedSet(mutableSetOf<String>())

    /** An id token for the Google account with this email: "standin.<email, base64>.<nonce>". */
    fun idTokenFor(email: String): String =
        "standin.${Base64.encodeToString(email.trim().toByteArray(), FLAGS)}.${UUID.randomUUID()}".also { issued.add(it) }

    /** The email of a token issued here; null for any other token. */
    internal fun emailFor(idToken: String?): String? =
        idToken?.takeIf { it in issued }?.split('.')?.get(1)?.let { String(Base64.decode(it, FLAGS)) }
}
