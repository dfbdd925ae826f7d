/*
 * Robolectric tests for i_2, calling member methods on one shared instance and static functions on
 * the class. The tests cover data conversion (parcel bytes, contact maps, JSON fields,
 * timestamps), class loading with Sentry logging, bounds checks, ordered migrations with cleanup,
 * MediaCodec setup and encoder registration. Log output is read back through ShadowLog by tag. The
 * migration runner is a suspend function, so a helper starts it as a coroutine and reads its
 * outcome synchronously.
 */
package io.sentry.hints

import android.content.Intent
import android.media.MediaFormat
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.util.Log
import android.view.View
import com.google.android.gms.tasks.Tasks
import io.sentry.android.core.SentryAndroidOptions
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaCodec

@RunWith(RobolectricTestRunner::class)
class I2Test {
    /**
     * JUnit builds a fresh test-class instance per test method, so each test gets its own helper.
     */
    private val helper = i_2()

    /**
     * Pairs each log line's priority with its message for whole-list comparison.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { listOf(it.type, it.msg) }

    @Test
    fun marshallsContacts() {
        // Two websites, the second with a custom label.
        val items = t8.p0_2(listOf(f5.l_2("https://a.org", "home", ""), f5.l_2("https://b.org", "other", "blog")))
        // The result is the raw Parcel bytes of one Bundle; reading it back needs unmarshall, a
        // rewind to 0, then readBundle.
        val bytes = i_2.marshallContacts(7L, items)
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // unmarshall leaves the position at the end of the data; without the rewind, readBundle
        // would start past it.
        parcel.setDataPosition(0)
        val bundle = parcel.readBundle(javaClass.classLoader)!!
        // Contacts sit under key c as Bundles with url and customLabel, and the id 7 sits under
        // key d.
        val contacts = bundle.getParcelableArrayList<Bundle>("c")!!
        assertEquals(listOf("https://a.org", "https://b.org"), contacts.map { it.getString("url") })
        assertEquals("blog", contacts[1].getString("customLabel"))
        assertEquals(7L, bundle.getLong("d"))
    }

    @Test
    fun keepsTextWithItsBytes() {
        // fromString keeps both the UTF-8 bytes and the string; ü and ß take two bytes each, so 5
        // characters give 7 bytes.
        val byteString = i_2.fromString("grüße")
        assertArrayEquals("grüße".toByteArray(Charsets.UTF_8), byteString.a)
        assertEquals("grüße", byteString.c)
    }

    @Test
    fun readsContactFromMap() {
        // Field names the converter reads, in constructor order; each maps to a prefixed value, so
        // a misplaced field shows up in the assertions.
        val name = listOf("first", "last", "middle", "prefix", "suffix", "nickname", "firstPhonetic", "lastPhonetic", "middlePhonetic")
        val address = listOf("address", "label", "customLabel", "street", "pobox", "neighborhood", "city", "state", "postalCode", "country", "isoCountry", "subAdminArea", "subLocality")
        val organization = listOf("company", "title", "department", "jobDescription", "symbol", "phoneticName", "officeLocation")
        // Phone entries carry all five keys, with normalizedNumber given separately from number.
        fun phone(number: String, primary: Boolean) = mapOf("number" to number, "normalizedNumber" to "+$number", "label" to "mobile", "customLabel" to "", "isPrimary" to primary)
        fun labelled(key: String, value: String) = mapOf(key to value, "label" to "label", "customLabel" to "custom")
        // Every list field is present; the second event has a null year, which must carry through
        // as null.
        val contact = i_2.contactFromMap(mapOf(
            "id" to "1", "displayName" to "Ada", "isStarred" to true,
            "name" to name.associateWith { "n-$it" },
            "phones" to listOf(phone("123", true), phone("456", false)),
            "emails" to listOf(mapOf("address" to "ada@example.org", "label" to "work", "customLabel" to "", "isPrimary" to true)),
            "addresses" to listOf(address.associateWith { "a-$it" }),
            "organizations" to listOf(organization.associateWith { "o-$it" }),
            "websites" to listOf(labelled("url", "https://ada.org")),
            "socialMedias" to listOf(labelled("userName", "ada")),
            "events" to listOf(mapOf("year" to 1815, "month" to 12, "day" to 10, "label" to "birthday", "customLabel" to ""),
                mapOf("year" to null, "month" to 1, "day" to 2, "label" to "other", "customLabel" to "x")),
            "notes" to listOf(mapOf("note" to "notes")),
            "accounts" to listOf(mapOf("rawId" to "r1", "type" to "t", "name" to "acc", "mimetypes" to listOf("m1"))),
            "groups" to listOf(mapOf("id" to "g1", "name" to "friends"))))

        // thumbnail and photo come out null because the map has no such keys.
        assertEquals(listOf("1", "Ada", null, null, true), listOf(contact.id, contact.displayName, contact.thumbnail, contact.photo, contact.isStarred))
        assertEquals(f5.f_2("n-first", "n-last", "n-middle", "n-prefix", "n-suffix", "n-nickname", "n-firstPhonetic", "n-lastPhonetic", "n-middlePhonetic"), contact.name)
        assertEquals(listOf(f5.i_2("123", "+123", "mobile", "", true), f5.i_2("456", "+456", "mobile", "", false)), contact.phones)
        assertEquals(listOf(f5.c_2("ada@example.org", "work", "", true)), contact.emails)
        // this.address is needed because the outer address list shadows the field name inside run.
        assertEquals(address.map { "a-$it" }, contact.addresses.single().run { listOf(this.address, label, customLabel, street, pobox, neighborhood, city, state, postalCode, country, isoCountry, subAdminArea, subLocality) })
        assertEquals(f5.h_2("o-company", "o-title", "o-department", "o-jobDescription", "o-symbol", "o-phoneticName", "o-officeLocation"), contact.organizations.single())
        assertEquals(listOf(f5.l_2("https://ada.org", "label", "custom")), contact.websites)
        assertEquals(listOf(f5.j_2("ada", "label", "custom")), contact.socialMedias)
        assertEquals(listOf(f5.d_2(1815, 12, 10, "birthday", ""), f5.d_2(null, 1, 2, "other", "x")), contact.events)
        assertEquals(listOf(f5.g_2("notes")), contact.notes)
        assertEquals(listOf(f5.a_2("r1", "t", "acc", listOf("m1"))), contact.accounts)
        assertEquals(listOf(f5.e_2("g1", "friends")), contact.groups)
    }

    /**
     * Its initializer always throws, which drives loadClass into the failed-initialization branch.
     */
    object BrokenInit {
        init {
            check(false) { "broken" }
        }
    }

    @Test
    fun loadsClassesAndLogsFailures() {
        val options = SentryAndroidOptions()
        // An available class gives true and logs nothing.
        assertTrue(i_2.isClassAvailable(options, "java.lang.String"))
        // Null options give false without logging, as the next line confirms.
        assertFalse(i_2.isClassAvailable(null, "no.such.Missing"))
        assertEquals(emptyList<Any>(), logs("Sentry"))
        // With options, a missing class is logged at DEBUG with the prefix Class not available:
        // followed by a newline.
        assertFalse(i_2.isClassAvailable(options, "no.such.Missing"))
        // loadClass returns null when initialization throws, and logs at ERROR.
        assertNull(i_2.loadClass(BrokenInit::class.java.name, options.logger))
        val lines = logs("Sentry")
        assertEquals(Log.DEBUG, lines[0][0])
        assertTrue((lines[0][1] as String).startsWith("Class not available:no.such.Missing\n"))
        assertEquals(Log.ERROR, lines[1][0])
        assertTrue((lines[1][1] as String).startsWith("Failed to initialize " + BrokenInit::class.java.name + "\n"))
    }

    @Test
    fun tellsClassFilesByName() {
        // Only a .class suffix, in any letter case, counts as a class file.
        assertFalse(i_2.isNotClassFile(xd.p_2("out/A.class")))
        assertFalse(i_2.isNotClassFile(xd.p_2("b.CLASS")))
        assertTrue(i_2.isNotClassFile(xd.p_2("classes/c.txt")))
    }

    /**
     * Records calls into events; with a failure set, migrate throws only for the step named fail,
     * while cleanUp throws an IllegalStateException carrying the step's name.
     */
    private class Step(val name: String, val wanted: Boolean, val events: MutableList<String>, val failure: Exception? = null) : a1.Migration {
        override suspend fun shouldMigrate(data: Any?) = wanted
        override suspend fun migrate(data: Any?): Any? {
            if (failure != null && name == "fail") throw failure
            events.add("migrate $name")
            return "$data+$name"
        }
        override suspend fun cleanUp() {
            events.add("clean $name")
            if (failure != null) throw IllegalStateException(name)
        }
    }

    /**
     * startCoroutine with no dispatcher runs on this thread until the first suspension; the stubs
     * never suspend, so outcome is set before the return and the !! holds.
     */
    private fun runMigrations(migrations: List<a1.Migration>, api: a1.l_2): Throwable? {
        var outcome: Result<Unit>? = null
        suspend { i_2.runMigrations(helper, migrations, api) }.startCoroutine(Continuation(EmptyCoroutineContext) { outcome = it })
        return outcome!!.exceptionOrNull()
    }

    @Test
    fun runsMigrationsThenCleanUps() {
        val events = ArrayList<String>()
        val api = a1.l_2("v0")
        // shouldMigrate decides per step: a and c migrate in list order, each receiving the
        // previous data (v0, then v0+a, then v0+a+c), b is skipped, and every step is cleaned up
        // afterwards, the skipped one included.
        assertNull(runMigrations(listOf(Step("a", true, events), Step("b", false, events), Step("c", true, events)), api))
        assertEquals("v0+a+c", api.data)
        assertEquals(listOf("migrate a", "migrate c", "clean a", "clean b", "clean c"), events)

        events.clear()
        // No step migrates, but cleanUp throws for x and y: the first failure is thrown with later
        // ones attached as suppressed, and z is still cleaned up.
        val failure = runMigrations(listOf(Step("x", false, events, Exception()), Step("y", false, events, Exception()), Step("z", false, events)), a1.l_2("v0"))!!
        assertEquals(listOf("clean x", "clean y", "clean z"), events)
        assertEquals("x", failure.message)
        assertEquals(listOf("y"), failure.suppressed.map { it.message })

        events.clear()
        val migrateFailure = IOException("disk")
        // A failure in migrate is thrown unchanged, and no cleanUp runs at all.
        assertSame(migrateFailure, runMigrations(listOf(Step("a", true, events), Step("fail", true, events, migrateFailure)), a1.l_2("v0")))
        assertEquals(listOf("migrate a"), events)
    }

    @Test
    fun checksIndexes() {
        // checkIndex accepts 0 to size minus one; checkPositionIndex also accepts size itself;
        // negatives fail both.
        i_2.checkIndex(0, 1)
        assertEquals("index: 1, size: 1", assertThrows(IndexOutOfBoundsException::class.java) { i_2.checkIndex(1, 1) }.message)
        assertThrows(IndexOutOfBoundsException::class.java) { i_2.checkIndex(-1, 1) }
        i_2.checkPositionIndex(1, 1)
        assertEquals("index: 2, size: 1", assertThrows(IndexOutOfBoundsException::class.java) { i_2.checkPositionIndex(2, 1) }.message)
        assertThrows(IndexOutOfBoundsException::class.java) { i_2.checkPositionIndex(-1, 1) }
        // checkRangeBounds accepts from up to to and to up to size (1 and 4 with size 4). A to
        // past size or a negative from is an out-of-bounds error, and from greater than to within
        // bounds is an IllegalArgumentException; with 5, 3 and size 2 both hold and the bounds
        // error wins.
        i_2.checkRangeBounds(1, 4, 4)
        assertEquals("fromIndex: 5, toIndex: 3, size: 2", assertThrows(IndexOutOfBoundsException::class.java) { i_2.checkRangeBounds(5, 3, 2) }.message)
        assertThrows(IndexOutOfBoundsException::class.java) { i_2.checkRangeBounds(-1, 3, 4) }
        assertEquals("fromIndex: 3 > toIndex: 2", assertThrows(IllegalArgumentException::class.java) { i_2.checkRangeBounds(3, 2, 4) }.message)
    }

    @Test
    fun createsAndStartsCodec() {
        val format = MediaFormat.createAudioFormat("audio/raw", 44100, 2)
        var configured: MediaFormat? = null
        // Registers a decoder with Robolectric's codec shadow; onConfigured keeps the format and
        // rejects one carrying the key broken.
        ShadowMediaCodec.addDecoder("test.decoder", ShadowMediaCodec.CodecConfig(64, 64, object : ShadowMediaCodec.CodecConfig.Codec {
            override fun process(input: ByteBuffer, output: ByteBuffer) {}
            override fun onConfigured(format: MediaFormat, surface: android.view.Surface?, crypto: android.media.MediaCrypto?, flags: Int) {
                check(!format.containsKey("broken")) { "cannot configure" }
                configured = format
            }
        }))

        // n creates the codec named in the info, configures it with the format and starts it; a
        // dequeued input index of 0 or more shows it is running.
        val adapter = helper.n(j2.h_2(j2.CodecInfo("test.decoder"), format, null, null)) as j2.b0_2
        assertEquals("test.decoder", adapter.a.name)
        assertEquals(44100, configured!!.getInteger(MediaFormat.KEY_SAMPLE_RATE))
        assertTrue(adapter.a.dequeueInputBuffer(0) >= 0)

        format.setInteger("broken", 1)
        // The configure failure propagates as the original IllegalStateException, not wrapped.
        val failure = assertThrows(IllegalStateException::class.java) { helper.n(j2.h_2(j2.CodecInfo("test.decoder"), format, null, null)) }
        assertEquals("cannot configure", failure.message)
    }

    @Test
    fun deserializesOnlySource() {
        val event = io.sentry.rrweb.e_2()
        // Reader over a two-field object; after beginObject the names are fed in one at a time.
        val reader = io.sentry.c2_2("{\"other\":3,\"source\":3}")
        reader.a.beginObject()
        // An unknown name returns false and leaves its value unread, so the caller must skip it.
        assertFalse(i_2.deserializeValue(event, reader.a.nextName(), reader, null))
        assertEquals(android.util.JsonToken.NUMBER, reader.a.peek())
        assertNull(event.c)
        reader.a.skipValue()
        // source is consumed and its result stored on the event.
        assertTrue(i_2.deserializeValue(event, reader.a.nextName(), reader, null))
        assertEquals(io.sentry.rrweb.d_2.Scroll, event.c)
    }

    @Test
    fun updatesVisibilityBits() {
        val view = View(RuntimeEnvironment.getApplication())
        // updateViewFlags sets visibility to the given value, including GONE back to VISIBLE.
        helper.updateViewFlags(view, View.INVISIBLE)
        assertEquals(View.INVISIBLE, view.visibility)
        view.visibility = View.GONE
        helper.updateViewFlags(view, View.VISIBLE)
        assertEquals(View.VISIBLE, view.visibility)
    }

    @Test
    fun passesThroughAndDoesNothing() {
        // Each pass-through returns the same instance it was given.
        val filters = arrayOf<android.text.InputFilter>(android.text.InputFilter.AllCaps())
        assertSame(filters, helper.passThroughFilters(filters))
        val listener = android.text.method.DigitsKeyListener.getInstance("0")
        assertSame(listener, helper.passThroughKeyListener(listener))
        assertNull(helper.passThroughInputConnection(null, null))
        val method = android.text.method.PasswordTransformationMethod.getInstance()
        assertSame(method, helper.passThroughTransformationMethod(method))
        assertFalse(helper.isDisabled())
        assertFalse(helper.next())
        // i returns null and c and l throw NoSuchElementException; the remaining calls need only
        // return without throwing.
        assertNull(helper.i(io.sentry.x0_2()))
        assertThrows(NoSuchElementException::class.java) { helper.c() }
        assertThrows(NoSuchElementException::class.java) { helper.l() }
        helper.onStateChanged(true)
        helper.onVisibilityChanged(false)
        helper.a(null)
        helper.close()
        helper.d()
        helper.f()
        helper.g(null)
        helper.j(null)
        helper.o()
    }

    @Test
    fun createsTransport() {
        val options = SentryAndroidOptions()
        val directories = eb.d_2 {}
        // b builds a transport that shares the options, the options' transportGate and the given
        // directories object.
        val transport = helper.b(options, directories) as io.sentry.transport.e_2
        assertSame(options, transport.a)
        assertSame(options, transport.b.a)
        assertSame(options.transportGate, transport.c)
        assertSame(directories, transport.d)
    }

    @Test
    fun findsTextDirection() {
        // e returns 1 for left-to-right, 0 for right-to-left (Hebrew and Arabic alike) and 2 when
        // none is found; the second argument bounds the scan, so 12 abc with 3 covers only digits
        // and a space, hence 2.
        assertEquals(1, helper.e("abc", 3))
        assertEquals(0, helper.e("שלום", 4))
        assertEquals(0, helper.e("مرحبا", 5))
        assertEquals(2, helper.e("12 abc", 3))
    }

    @Test
    fun parsesDateTimeLine() {
        fun parse(text: String) = helper.h(null, y1.j_2(text.byteInputStream()))
        // Only the first line is parsed; .25 adds 250 ms, and the +02:00 offset lands 7,200,000 ms
        // earlier than Z.
        assertEquals(1714979289000L, parse("2024-05-06T07:08:09Z\nnext"))
        assertEquals(1714979289250L, parse("2024-05-06T07:08:09.25Z"))
        assertEquals(1714972089000L, parse("2024-05-06T07:08:09+02:00"))
        // Text that is not a timestamp throws a RuntimeException.
        assertThrows(RuntimeException::class.java) { parse("yesterday") }
    }

    @Test
    fun checksThreadAndTime() {
        // k is true on the test's main thread and false on a new thread.
        assertTrue(helper.k())
        var other: Boolean? = null
        Thread { other = helper.k() }.apply { start(); join() }
        assertEquals(false, other)
        val before = System.currentTimeMillis()
        // m reads the wall clock, bracketed by two currentTimeMillis calls.
        val now = helper.m()
        assertTrue(now >= before && now <= System.currentTimeMillis())
    }

    @Test
    fun logsProfileInstallerResults() {
        val failure = IOException("read")
        // q logs DIAGNOSTIC_PROFILE_IS_COMPRESSED; r maps each code to a message, code 7 with a
        // throwable logs at ERROR and attaches that throwable, and code 9 logs an empty message.
        helper.q()
        helper.r(1, null)
        helper.r(7, failure)
        helper.r(9, null)
        helper.r(11, null)
        assertEquals(listOf(listOf(Log.DEBUG, "DIAGNOSTIC_PROFILE_IS_COMPRESSED"), listOf(Log.DEBUG, "RESULT_INSTALL_SUCCESS"),
            listOf(Log.ERROR, "RESULT_IO_EXCEPTION"), listOf(Log.DEBUG, ""), listOf(Log.DEBUG, "RESULT_DELETE_SKIP_FILE_SUCCESS")), logs("ProfileInstaller"))
        assertSame(failure, ShadowLog.getLogsForTag("ProfileInstaller")[2].throwable)
    }

    @Test
    fun readsNotificationIntent() {
        val intent = Intent("open")
        val bundle = Bundle().apply { putParcelable("notification_data", intent) }
        // then returns a wrapper around the Intent stored under notification_data, or null when
        // that key is absent.
        assertSame(intent, (helper.then(Tasks.forResult(bundle)) as s6.a_2).a)
        assertNull(helper.then(Tasks.forResult(Bundle())))
    }

    @Test
    fun registersEncoders() {
        val config = m9.d_2()
        // registerEncoders fills config.b with twelve classes mapped to six encoders, each shared
        // by two classes.
        helper.registerEncoders(config)
        val expected = mapOf(x5.p_2::class.java to x5.c_2, x5.j_2::class.java to x5.c_2, x5.t_2::class.java to x5.f_2, x5.m_2::class.java to x5.f_2,
            x5.r_2::class.java to x5.d_2, x5.k_2::class.java to x5.d_2, x5.a_2::class.java to x5.b_2, x5.i_2::class.java to x5.b_2,
            x5.s_2::class.java to x5.e_2, x5.l_2::class.java to x5.e_2, x5.w_2::class.java to x5.g_2, x5.o_2::class.java to x5.g_2)
        assertEquals(expected, config.b)
    }
}
