/*
 * Builds two user-agent strings from the environment's userAgent call, which differ only in its
 * boolean flag and each end in "HamsterApm/", exposed through the base package's lazy helper.
 */
package app.useragent

import app.text.transform.ConfigStore
import com.dalveren.hamster.base.extension.lazy

object UserAgentHolder {
  val shortUserAgent by lazy(ShortUserAgentProvider)

  val longUserAgent by lazy(LongUserAgentProvider)

  private object ShortUserAgentProvider : () -> String {
    override fun invoke(): String {
      return "${ConfigStore.environment().userAgent("", false)}HamsterApm/"
    }
  }

  private object LongUserAgentProvider : () -> String {
    override fun invoke(): String {
      return "${ConfigStore.environment().userAgent("", true)}HamsterApm/"
    }
  }
}
