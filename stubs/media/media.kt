// Stand-in for the media player's format (media).
package media

data class MediaFormat(val sampleMimeType: String)
