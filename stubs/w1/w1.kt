// Stand-in for the media player's utilities (w1): xs:dateTime parsing.
package w1

import java.time.OffsetDateTime

/**
 * Q throws on text without an offset; the player's xs:dateTime parser takes that as UTC.
 */
object z_2 {
  /** Parses an xs:dateTime with its offset into epoch milliseconds. */
  fun Q(text: String): Long = OffsetDateTime.parse(text).toInstant().toEpochMilli()
}
