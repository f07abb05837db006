/*
 * Serializable Gson model of a user's full name, mobile number and avatar, marked @Keep for code
 * shrinking.
 */
package billing.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class UserProfile(@SerializedName("full_name") val name:String = "",
                  @SerializedName("mobile") val mobile:String = "",
                  @SerializedName("avatar") val avatar:String = ""):Serializable
