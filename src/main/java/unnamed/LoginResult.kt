/*
 * Either the logged-in User or a failure with a reason that may be null.
 */
package unnamed

import com.family.apis.data.enity.User

sealed class LoginResult {
    data class Success(val user: User) : LoginResult()
    data class Failure(val reason: String?) : LoginResult()
}
