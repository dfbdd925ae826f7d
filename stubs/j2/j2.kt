// Stand-ins for the media player's codec adapter types (j2).
package j2

import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface

class CodecInfo(@JvmField val a: String)

/** Codec configuration: the codec [a], the format [b], the surface [d] and the crypto [e]. */
class h_2(@JvmField val a: CodecInfo, @JvmField val b: MediaFormat, @JvmField val d: Surface?, @JvmField val e: MediaCrypto?)

interface j_2

class b0_2(@JvmField val a: MediaCodec) : j_2

interface i_2 { fun n(format: h_2): j_2 }
