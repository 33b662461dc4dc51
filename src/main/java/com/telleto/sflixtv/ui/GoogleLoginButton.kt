/*
 * Renders a TV button that runs Google Sign-In and passes the resulting ID token to
 * onGoogleIdToken. The composable first reads the web client ID from resources and, when it looks
 * unconfigured, logs an error, shows a toast and returns without drawing anything. Otherwise it
 * builds sign-in options that request email and an ID token for that client ID, and registers an
 * activity-result launcher. One launch lambda is wired to both the TV click and the mobile click
 * modifier. The result callback sends a token to the caller and reports each failure path with a
 * log entry and a toast.
 */
package com.telleto.sflixtv.ui

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.telleto.sflixtv.R
import com.telleto.sflixtv.utils.extensions.clickableOnMobile
import timber.log.Timber

@Composable
fun GoogleLoginButton(
    onGoogleIdToken: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Use the string resource which contains the Web OAuth 2.0 Client ID
    // Define <string name="google_web_client_id">YOUR_WEB_CLIENT_ID</string>
    // in res/values/strings.xml
    val serverClientId = stringResource(id = R.string.google_web_client_id)
    val context = LocalContext.current

    // A blank value or one containing REPLACE counts as unconfigured; returning here also skips
    // the launcher registration and the Button.
    if (serverClientId.isBlank() || serverClientId.contains("REPLACE") || serverClientId == "") {
        Timber.e("Google Web client ID is not configured (google_web_client_id='%s')", serverClientId)
        Toast.makeText(context, "Google Sign-In not configured: set 'x' in app/src/main/res/values/strings.xml to your Web OAuth Client ID.", Toast.LENGTH_LONG).show()
        return
    }

    // Configure sign-in to request an ID token using the backend (web) client id
    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .requestIdToken(serverClientId)
        .build()

    val client = GoogleSignIn.getClient(context, gso)

    // rememberLauncherForActivityResult keeps this registration across recompositions, and
    // onResult runs once the sign-in activity finishes.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            Timber.d("Google sign-in activity result: resultCode=%s, data=%s, extras=%s", result.resultCode, result.data, result.data?.extras)
            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            try {
                // getResult throws ApiException for a failed or cancelled sign-in, so the lines
                // below run only on success; any other exception falls to the generic catch.
                val account = task.getResult(ApiException::class.java)
                Timber.d("GoogleSignIn account: %s, email=%s, id=%s, serverAuthCode=%s", account?.displayName, account?.email, account?.id, account?.serverAuthCode?.let { "<redacted>" })
                // Only a non-null token reaches onGoogleIdToken; an account without a token is
                // reported to the user instead of calling back.
                val idToken = account?.idToken
                if (idToken != null) {
                    // Only the token length is logged, never the token itself.
                    Timber.d("Received idToken of length=%d", idToken.length)
                    onGoogleIdToken(idToken)
                } else {
                    Timber.w("Google sign-in returned null idToken; account present=%s", (account != null).toString())
                    Toast.makeText(context, "Google sign-in failed (no idToken). Check client ID and OAuth configuration.", Toast.LENGTH_LONG).show()
                }
            } catch (e: ApiException) {
                Timber.e(e, "Google sign-in ApiException (statusCode=%s): %s", e.statusCode, e.statusMessage)
                // Two status codes get named messages, for example 12501 yields the
                // SIGN_IN_CANCELLED text, while a code such as 7 falls to else and reads "code=7".
                val errorMessage = when (e.statusCode) {
                    10 -> "DEVELOPER_ERROR \u2014 check your Google Web client ID and OAuth configuration"
                    12501 -> "SIGN_IN_CANCELLED \u2014 user canceled the sign-in or it was blocked"
                    else -> "Google sign-in failed (code=${e.statusCode})"
                }
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                // Log the intent extras for deeper diagnosis
                Timber.d("Intent extras for diagnosis: %s", result.data?.extras)
            } catch (e: Exception) {
                Timber.e(e, "Unexpected error handling Google sign-in result: %s", e.localizedMessage)
                Toast.makeText(context, "Google sign-in unexpected error: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
            }
        }
    )

    // One lambda is shared, so remote presses and touch clicks start the same sign-in intent on
    // the same launcher.
    val launchSignIn = { launcher.launch(client.signInIntent) }

    // The TV onClick launches the sign-in intent, as does clickableOnMobile;
    // all scales are 1.0 so focus and press never resize the button.
    Button(
        onClick = launchSignIn,
        modifier = modifier.clickableOnMobile(onClick = launchSignIn),
        colors = ButtonDefaults.colors(),
        scale = ButtonDefaults.scale(
            focusedScale = 1.0f,
            pressedScale = 1.0f,
            disabledScale = 1.0f,
            focusedDisabledScale = 1.0f
        )
    ) {
    }
}
