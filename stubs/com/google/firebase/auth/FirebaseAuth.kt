/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no Maven registry
 * serves: email/password and Google accounts kept in memory for the life of the process, with only
 * the members the app calls. Failures carry the real SDK's error codes and messages. A Google
 * credential is accepted only for an id token issued by GoogleSignInStandIn. Accounts are never
 * wiped: tests register unique emails and call signOut().
 */
package com.google.firebase.auth

import com.google.android.gms.auth.api.signin.GoogleSignInStandIn
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {
    private class Account(val user: FirebaseUser, val password: String?)

    // by lower-case email
    private val accounts = mutableMapOf<String, Account>()

    /** The signed-in user, or null. */
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /** Creates the account and signs it in. */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = attempt {
        when {
            !email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) ->
                throw FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")
            password.length < 6 -> throw FirebaseAuthException(
                "ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]"
            )
            email.lowercase() in accounts ->
                throw FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.")
        }
        signIn(newAccount(email, password, null), isNewUser = true)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = attempt {
        val account = accounts[email.lowercase()] ?: throw noSuchUser()
        if (account.password != password) {
            throw FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
        }
        signIn(account.user, isNewUser = false)
    }

    /** Fails for an email with no account; no mail leaves this process. */
    fun sendPasswordResetEmail(email: String): Task<Void?> = attempt {
        if (email.lowercase() !in accounts) throw noSuchUser()
        null
    }

    /** Signs in to the Google account of the token's email, creating it on first use. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = attempt {
        val email = GoogleSignInStandIn.emailFor(credential.idToken)
            ?: throw FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired.")
        val existing = accounts[email.lowercase()]?.user
        signIn(existing ?: newAccount(email, null, email.substringBefore('@')), isNewUser = existing == null)
    }

    fun signOut() {
        currentUser = null
    }

    private fun newAccount(email: String, password: String?, displayName: String?): FirebaseUser {
        val uid = (1..28).map { UID_CHARS.random() }.joinToString("")
        return FirebaseUser(uid, email, displayName).also { accounts[email.lowercase()] = Account(it, password) }
    }

    private fun signIn(user: FirebaseUser, isNewUser: Boolean): AuthResult {
        currentUser = user
        return AuthResult(user, AdditionalUserInfo(isNewUser))
    }

    private fun noSuchUser() = FirebaseAuthException(
        "ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted."
    )

    /**
     * Every call here returns a task that is already complete, unlike Firebase Auth, whose tasks
     * finish later.
     */
    private fun <T> attempt(block: () -> T): Task<T> = synchronized(this) {
        try {
            Tasks.forResult(block())
        } catch (e: FirebaseAuthException) {
            Tasks.forException(e)
        }
    }

    companion object {
        private const val UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        private val single = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = single
    }
}

class FirebaseUser internal constructor(val uid: String, val email: String?, displayName: String?) {
    @Volatile
    var displayName: String? = displayName
        private set

    fun updateProfile(request: UserProfileChangeRequest): Task<Void?> {
        // A null name leaves the old one here, whereas in Firebase Auth setting a null display
        // name removes it.
        request.displayName?.let { displayName = it }
        return Tasks.forResult(null)
    }
}

class UserProfileChangeRequest private constructor(val displayName: String?) {
    class Builder {
        private var displayName: String? = null
        fun setDisplayName(name: String?) = apply { displayName = name }
        fun build() = UserProfileChangeRequest(displayName)
    }
}

class AuthResult internal constructor(val user: FirebaseUser?, val additionalUserInfo: AdditionalUserInfo?)

class AdditionalUserInfo internal constructor(val isNewUser: Boolean)

class AuthCredential internal constructor(internal val idToken: String?)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?) = AuthCredential(idToken)
}

class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)
