// Stand-ins for a streaming client (stream): the session, its controller and track registry, responses and the writer.
package stream

import java.io.OutputStream

class SessionOwner(@JvmField val client: Any)

class SessionCallback(@JvmField val owner: SessionOwner)

class StreamResponse(private val track: Any?, private val index: Int) {
  fun track() = track

  fun trackIndex() = index
}

class TrackTable { @JvmField val byIndex = HashMap<Int, Any>() }

class TrackRegistry { @JvmField val tracks = TrackTable() }

/** Resumes [session]: takes up the pending tracks and the session id it has then. */
class StreamController(private val session: StreamSession) {
  @JvmField val registry = TrackRegistry()
  @JvmField var hasPendingTracks = false
  @JvmField var resumedSessionId: String? = null
  @JvmField val activeTracks = HashMap<Int, Any>()

  fun resume() {
    resumedSessionId = session.sessionId
    if (hasPendingTracks) {
      activeTracks.putAll(registry.tracks.byIndex)
      hasPendingTracks = false
    }
  }
}

class StreamSession {
  @JvmField var sessionId: String? = null
  @JvmField val controller = StreamController(this)
}

class StreamWriter(@JvmField val output: OutputStream)
