// Stand-in for the media player's data source input stream (y1).
package y1

import java.io.FilterInputStream
import java.io.InputStream

class j_2(input: InputStream) : FilterInputStream(input)
