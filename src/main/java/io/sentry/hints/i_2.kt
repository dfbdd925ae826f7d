/*
 * Gathers unrelated helpers behind one class that implements many callback interfaces, with the
 * companion holding static utilities and eleven shared instances. The static side turns contact
 * maps into e5.a_2 objects, marshals contact Bundles to bytes, loads classes by name with Sentry
 * logging, validates list indexes, runs migrations with their cleanups, and creates MediaCodec
 * instances that n then configures and starts. The instance side holds no fields: many methods do
 * nothing, pass their argument through or return a constant, while others detect text direction,
 * read a first line from a stream, log profile-install results and register encoders. The only
 * shared mutable state is the reflected View field pair used by updateViewFlags, which is looked
 * up on first use and then reused.
 */
package io.sentry.hints

import a2.v_2
import android.content.Intent
import android.media.MediaCodec
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.Trace
import android.text.InputFilter
import android.text.method.KeyListener
import android.text.method.TransformationMethod
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import dc.y_2
import f5.l_2
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.c2_2
import io.sentry.h5_2
import io.sentry.i5_2
import io.sentry.v4_2
import io.sentry.w0_2
import io.sentry.x0_2
import io.sentry.z0_2
import j2.b0_2
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Field
import r2.q_2
import t8.p0_2
import u2.r_2
import w2.z_2
import x5.m_2
import x5.o_2
import x5.t_2
import x5.w_2
import xd.p_2
import y2.d0_2

/**
 * Several overrides here do nothing, return a constant or throw, so a caller gets real work only
 * from b, e, h, k, m, n, q, r and then.
 */
class i_2() :
  r_2,
  j2.i_2,
  q_2,
  z_2,
  j4.c_2,
  y_2,
  z0_2,
  h_2,
  h5_2,
  i5_2,
  io.sentry.util.thread.a_2,
  io.sentry.transport.g_2,
  m0.g_2,
  d0_2,
  Continuation<Any?, Any?> {

  /**
   * The Int argument is ignored; this builds the same object as the no-arg constructor.
   */
  constructor(unused: Int) : this()

  companion object {
    // Cache for the reflective lookup in updateViewFlags; the flag is set even when the lookup
    // fails, so a null field after the first call means the field was not found and later calls
    // skip the write.
    @JvmField var viewFlagsField: Field? = null
    @JvmField var viewFlagsFieldFetched = false

    // Eleven separate instances; since the class has no instance fields, they all behave the same
    // and differ only in identity.
    @JvmField val primaryInstance: i_2 = i_2()
    @JvmField val secondaryInstance: i_2 = i_2()
    @JvmField val tertiaryInstance: i_2 = i_2()
    @JvmField val quaternaryInstance: i_2 = i_2()
    @JvmField val senary: i_2 = i_2()
    @JvmField val septenaryInstance: i_2 = i_2()
    @JvmField val octonaryInstance: i_2 = i_2()
    @JvmField val nonaryInstance: i_2 = i_2()
    @JvmField val denaryInstance: i_2 = i_2()
    @JvmField val undenaryInstance: i_2 = i_2()
    @JvmField val duodenaryInstance: i_2 = i_2()

    /** Converts each item to a [Bundle] and marshalls them, together with [revision], into bytes. */
    @JvmStatic
    fun marshallContacts(revision: Long, items: p0_2): ByteArray {
      // Every item goes through codec.apply and is cast to Bundle, so a result that is not a
      // Bundle throws ClassCastException before anything is marshalled.
      val codec = v_2(11)

      // Sized to the item count up front, and items keep their iteration order in the list.
      val contacts = ArrayList<Bundle>(items.size)
      val iterator = items.iterator()
      while (iterator.hasNext()) {
        contacts.add(codec.apply(iterator.next()) as Bundle)
      }

      // A reader of these bytes must use the same keys, "c" for the contact list and "d" for the
      // revision.
      val bundle = Bundle()
      bundle.putParcelableArrayList("c", contacts)
      bundle.putLong("d", revision)

      // The parcel comes from a shared pool and is recycled once its bytes are copied out by
      // marshall.
      val parcel = Parcel.obtain()
      parcel.writeBundle(bundle)
      val rawBytes = parcel.marshall()
      parcel.recycle()
      return rawBytes
    }

    @JvmStatic
    fun fromString(text: String): xd.f_2 {
      // The text is encoded as UTF-8 and the source string is also stored in field c next to those
      // bytes.
      val byteString = xd.f_2(text.toByteArray(Charsets.UTF_8))
      byteString.c = text
      return byteString
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun contactFromMap(map: Map<String, Any?>): e5.a_2 {
      // Every field uses a hard cast, so a missing key or a value of the wrong type throws; only
      // thumbnail and photo (via as?) and the event year (Int?) may be null. Each nested list
      // keeps its input order, and each group map is handed to m8.e_2.S unchanged.
      return e5.a_2(
        map["id"] as String,
        map["displayName"] as String,
        map["thumbnail"] as? ByteArray,
        map["photo"] as? ByteArray,
        map["isStarred"] as Boolean,
        (map["name"] as Map<String, Any>).let { name ->
          f5.f_2(
            name["first"] as String,
            name["last"] as String,
            name["middle"] as String,
            name["prefix"] as String,
            name["suffix"] as String,
            name["nickname"] as String,
            name["firstPhonetic"] as String,
            name["lastPhonetic"] as String,
            name["middlePhonetic"] as String
          )
        },
        (map["phones"] as List<Map<String, Any>>).map { phone ->
          f5.i_2(
            phone["number"] as String,
            phone["normalizedNumber"] as String,
            phone["label"] as String,
            phone["customLabel"] as String,
            phone["isPrimary"] as Boolean
          )
        },
        (map["emails"] as List<Map<String, Any>>).map { email ->
          f5.c_2(
            email["address"] as String,
            email["label"] as String,
            email["customLabel"] as String,
            email["isPrimary"] as Boolean
          )
        },
        (map["addresses"] as List<Map<String, Any>>).map { address ->
          f5.b_2(
            address["address"] as String,
            address["label"] as String,
            address["customLabel"] as String,
            address["street"] as String,
            address["pobox"] as String,
            address["neighborhood"] as String,
            address["city"] as String,
            address["state"] as String,
            address["postalCode"] as String,
            address["country"] as String,
            address["isoCountry"] as String,
            address["subAdminArea"] as String,
            address["subLocality"] as String
          )
        },
        (map["organizations"] as List<Map<String, Any>>).map { org ->
          f5.h_2(
            org["company"] as String,
            org["title"] as String,
            org["department"] as String,
            org["jobDescription"] as String,
            org["symbol"] as String,
            org["phoneticName"] as String,
            org["officeLocation"] as String
          )
        },
        (map["websites"] as List<Map<String, Any>>).map { web ->
          l_2(web["url"] as String, web["label"] as String, web["customLabel"] as String)
        },
        (map["socialMedias"] as List<Map<String, Any>>).map { social ->
          f5.j_2(
            social["userName"] as String,
            social["label"] as String,
            social["customLabel"] as String
          )
        },
        (map["events"] as List<Map<String, Any?>>).map { event ->
          f5.d_2(
            event["year"] as Int?,
            event["month"] as Int,
            event["day"] as Int,
            event["label"] as String,
            event["customLabel"] as String
          )
        },
        (map["notes"] as List<Map<String, Any>>).map { note -> f5.g_2(note["note"] as String) },
        (map["accounts"] as List<Map<String, Any>>).map { account ->
          f5.a_2(
            account["rawId"] as String,
            account["type"] as String,
            account["name"] as String,
            account["mimetypes"] as List<String>
          )
        },
        (map["groups"] as List<Map<String, Any>>).map { m8.e_2.S(it) }
      )
    }

    @JvmStatic
    fun isClassAvailable(options: SentryOptions?, name: String): Boolean {
      // A null options value means the lookup runs without logging.
      return loadClass(name, options?.logger) != null
    }

    @JvmStatic
    fun loadClass(name: String, logger: ILogger?): Class<*>? {
      // Class.forName also runs the static initializer, so a failing initializer ends in the
      // Throwable branch; a missing class is logged at DEBUG, link and initializer failures at
      // ERROR, and every failure returns null.
      try {
        return Class.forName(name)
      } catch (e: ClassNotFoundException) {
        logger?.log(SentryLevel.DEBUG, "Class not available:$name", e)
      } catch (e: UnsatisfiedLinkError) {
        logger?.log(SentryLevel.ERROR, "Failed to load (UnsatisfiedLinkError) $name", e)
      } catch (e: Throwable) {
        logger?.log(SentryLevel.ERROR, "Failed to initialize $name", e)
      }
      return null
    }

    @JvmStatic
    fun isNotClassFile(path: p_2): Boolean {
      // The suffix test ignores case, so a path string from b() ending in ".CLASS" counts as a
      // class file and yields false.
      return !path.b().endsWith(".class", ignoreCase = true)
    }

    /**
     * Runs the migrations through [api], then every cleanup they collected. Cleanup failures are
     * gathered into one exception that is thrown after all cleanups ran.
     */
    @JvmStatic
    suspend fun runMigrations(helper: i_2, migrations: List<*>, api: a1.l_2) {
      // The migration runner fills cleanUps through api.a; the cleanups run in the order
      // collected, and only after api.a returns normally.
      val cleanUps = ArrayList<suspend () -> Unit>()
      api.a(a1.h_2(migrations, cleanUps, null))

      var cleanUpFailure: Throwable? = null
      for (cleanUp in cleanUps) {
        try {
          cleanUp()
        } catch (exception: Throwable) {
          // Every cleanup still runs after a failure; the first error is kept and later ones are
          // attached as suppressed, so failing cleanups A, B and C throw A with B and C
          // suppressed.
          if (cleanUpFailure == null) {
            cleanUpFailure = exception
          } else {
            cleanUpFailure.addSuppressed(exception)
          }
        }
      }

      if (cleanUpFailure != null) {
        throw cleanUpFailure
      }
    }

    @JvmStatic
    fun checkIndex(index: Int, size: Int) {
      // Valid indexes are 0 to size - 1; with size 3, index 2 passes and index 3 throws.
      if (index < 0 || index >= size) throw IndexOutOfBoundsException("index: $index, size: $size")
    }

    @JvmStatic
    fun checkPositionIndex(index: Int, size: Int) {
      // Unlike checkIndex, index == size is allowed, so with size 3 index 3 passes and index 4
      // throws.
      if (index < 0 || index > size) throw IndexOutOfBoundsException("index: $index, size: $size")
    }

    @JvmStatic
    fun checkRangeBounds(fromIndex: Int, toIndex: Int, size: Int) {
      // Bounds are checked before order, so (-1, 5, 3) throws IndexOutOfBoundsException while (2,
      // 1, 3) passes here and throws IllegalArgumentException below; from == to is an allowed
      // empty range.
      if (fromIndex < 0 || toIndex > size) throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
      if (fromIndex > toIndex) throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
    }

    @JvmStatic
    @Throws(IOException::class)
    fun createCodec(configuration: j2.h_2): MediaCodec {
      // The codec name read from configuration.a.a is used both to create the codec and to label
      // the trace section.
      val codecName = configuration.a.a
      Trace.beginSection("createCodec:$codecName")
      val codec = MediaCodec.createByCodecName(codecName)
      Trace.endSection()
      return codec
    }

    @JvmStatic
    fun deserializeValue(event: io.sentry.rrweb.e_2, name: String, reader: c2_2, logger: ILogger?): Boolean {
      // Only the "source" name is consumed and true is returned; false tells the caller to handle
      // any other name itself.
      if (name == "source") {
        val source = reader.n(logger, io.sentry.protocol.e_2(27)) as io.sentry.rrweb.d_2?
        io.sentry.util.a_2.A0(source, "")
        event.c = source
        return true
      }
      return false
    }
  }

  fun passThroughFilters(filters: Array<InputFilter>?): Array<InputFilter>? {
    return filters
  }

  fun passThroughKeyListener(listener: KeyListener?): KeyListener? = listener

  /**
   * Constant false, so callers always treat this as enabled.
   */
  fun isDisabled(): Boolean {
    return false
  }

  fun passThroughInputConnection(connection: InputConnection?, editorInfo: EditorInfo?): InputConnection? {
    return connection
  }

  fun onStateChanged(state: Boolean) {
  }

  fun onVisibilityChanged(visible: Boolean) {
  }

  /**
   * Writes the private mViewFlags field of View by reflection; a missing field logs once, and an
   * IllegalAccessException on write leaves the view unchanged.
   */
  fun updateViewFlags(view: View, viewFlags: Int) {
    if (!viewFlagsFieldFetched) {
      try {
        viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
        viewFlagsField!!.isAccessible = true
      } catch (e: NoSuchFieldException) {
        Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
      }
      viewFlagsFieldFetched = true
    }

    if (viewFlagsField != null) {
      try {
        val currentValue = viewFlagsField!!.getInt(view)
        // Clears only the visibility bits (INVISIBLE and GONE) from the current flags, then ORs in
        // viewFlags. With current 0x1C and viewFlags 0x04 the result is (0x1C and 0x13) or 0x04 = 0x14.
        viewFlagsField!!.setInt(view, viewFlags or (currentValue and (View.INVISIBLE or View.GONE).inv()))
      } catch (ignored: IllegalAccessException) {
      }
    }
  }

  fun passThroughTransformationMethod(method: TransformationMethod?): TransformationMethod? {
    return method
  }

  override fun a(session: v4_2?) {
  }

  /**
   * Builds a new io.sentry.transport.e_2 on every call from the options, a new p_2 built from the
   * same options, the options' transport gate and the given directories.
   */
  override fun b(
    options: SentryOptions,
    directories: eb.d_2
  ): io.sentry.transport.h_2 {
    return io.sentry.transport.e_2(
      options,
      io.sentry.transport.p_2(options),
      options.getTransportGate(),
      directories
    )
  }

  /**
   * Always throws NoSuchElementException, in line with next(), which always reports no element; l
   * behaves the same.
   */
  override fun c(): Long {
    throw NoSuchElementException()
  }

  override fun close() {
  }

  override fun d() {
  }

  /** Returns 0 for right-to-left, 1 for left-to-right and 2 if no strong direction was found. */
  override fun e(text: CharSequence, len: Int): Int {
    // Starts at 2 and scans at most len characters, stopping at the first strong one; embedding
    // and override marks count as strong. For "12ab" the digits keep 2 and 'a' gives 1; len 0
    // returns 2; len must not exceed text.length.
    var result = 2

    var i = 0
    while (i < len && result == 2) {
      result = when (Character.getDirectionality(text[i])) {
        Character.DIRECTIONALITY_LEFT_TO_RIGHT -> 1
        Character.DIRECTIONALITY_RIGHT_TO_LEFT, Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC -> 0
        Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING, Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE -> 1
        Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING, Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE -> 0
        else -> 2
      }
      ++i
    }
    return result
  }

  override fun f() {
  }

  override fun g(rrweb: w0_2?) {
  }

  @Throws(IOException::class)
  override fun h(uri: Uri?, openStream: y1.j_2): Any? {
    // Only the first line is read, decoded with the platform default charset; an empty stream
    // gives a null line, which is passed on to w1.z_2.Q as is.
    val lineReader = BufferedReader(InputStreamReader(openStream))
    val firstLine = lineReader.readLine()
    return w1.z_2.Q(firstLine)
  }

  override fun i(behavior: x0_2?): List<*>? {
    return null
  }

  override fun j(session: x0_2?) {
  }

  /** Returns `true` if the current thread is the main thread. */
  override fun k(): Boolean {
    // Compares thread ids, so the answer is true only on the thread that runs the main Looper.
    val id = Thread.currentThread().id
    return Looper.getMainLooper().thread.id == id
  }

  override fun l(): Long {
    throw NoSuchElementException()
  }

  override fun m(): Long {
    // Wall-clock time in milliseconds, which can jump if the system clock changes.
    return System.currentTimeMillis()
  }

  /** Creates a [j2.j_2] using the specified `format`. */
  @Throws(IOException::class)
  override fun n(format: j2.h_2): j2.j_2 {
    // The codec is declared outside the try so that a failure during configure or start can
    // release it before the exception is rethrown.
    var codec: MediaCodec? = null
    try {
      codec = createCodec(format)
      Trace.beginSection("configureCodec")
      // Flags 0 leave the encoder flag unset; surface, crypto and other settings come from fields
      // b, d and e of format.
      codec.configure(format.b, format.d, format.e, 0)
      Trace.endSection()
      Trace.beginSection("startCodec")
      codec.start()
      Trace.endSection()
      // On success the started codec is handed to b0_2 and not released here.
      return b0_2(codec)
    } catch (e: IOException) {
      if (codec != null) {
        codec.release()
      }
      throw e
    } catch (e: RuntimeException) {
      if (codec != null) {
        codec.release()
      }
      throw e
    }
  }

  override fun next(): Boolean {
    return false
  }

  override fun o() {
  }

  override fun q() {
    Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
  }

  override fun r(resultCode: Int, exception: Any?) {
    // Code 9 and any unknown code map to an empty message.
    val msg: String = when (resultCode) {
      1 -> "RESULT_INSTALL_SUCCESS"
      2 -> "RESULT_ALREADY_INSTALLED"
      3 -> "RESULT_UNSUPPORTED_ART_VERSION"
      4 -> "RESULT_NOT_WRITABLE"
      5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
      6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
      7 -> "RESULT_IO_EXCEPTION"
      8 -> "RESULT_PARSE_EXCEPTION"
      10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
      11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
      else -> ""
    }
    // Codes 6, 7 and 8 are logged as errors with the exception, which must then be a Throwable or
    // null; every other code goes to debug, so r(7, e) logs "RESULT_IO_EXCEPTION" at error level
    // with e.
    if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
      Log.d("ProfileInstaller", msg)
    } else {
      Log.e("ProfileInstaller", msg, exception as Throwable?)
    }
  }

  override fun then(content: Task<Any?>): Any? {
    // The task's result must be a Bundle; getResult throws if the task failed. Only a present
    // "notification_data" Intent is wrapped in s6.a_2, otherwise null is returned.
    val intent: Intent? = (content.result as Bundle).getParcelable<Intent>("notification_data")
    if (intent != null) {
      return s6.a_2(intent)
    }
    return null
  }

  /**
   * encoderConfig must be an m9.d_2 or the cast throws; six encoders are each registered for two
   * classes, twelve registrations in all.
   */
  fun registerEncoders(encoderConfig: l9.a_2) {
    val jsonEncoder = x5.c_2.a
    (encoderConfig as m9.d_2).a(x5.p_2::class.java, jsonEncoder)
    encoderConfig.a(x5.j_2::class.java, jsonEncoder)
    val clientMetricsEncoder = x5.f_2.a
    encoderConfig.a(t_2::class.java, clientMetricsEncoder)
    encoderConfig.a(m_2::class.java, clientMetricsEncoder)
    val globalMetricsEncoder = x5.d_2.a
    encoderConfig.a(x5.r_2::class.java, globalMetricsEncoder)
    encoderConfig.a(x5.k_2::class.java, globalMetricsEncoder)
    val appInfoEncoder = x5.b_2.a
    encoderConfig.a(x5.a_2::class.java, appInfoEncoder)
    encoderConfig.a(x5.i_2::class.java, appInfoEncoder)
    val deviceInfoEncoder = x5.e_2.a
    encoderConfig.a(x5.s_2::class.java, deviceInfoEncoder)
    encoderConfig.a(x5.l_2::class.java, deviceInfoEncoder)
    val csEncoder = x5.g_2.a
    encoderConfig.a(w_2::class.java, csEncoder)
    encoderConfig.a(o_2::class.java, csEncoder)
  }
}
