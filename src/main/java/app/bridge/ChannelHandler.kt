/*
 * Implements many unrelated callback interfaces on one object built from a captured value and an
 * integer selector; each interface method casts that value to the type it needs, and the methods
 * with several behaviours (d, e, construct, onComplete) branch on kind. The message-channel
 * handlers in e decode a positional argument list, make one platform call, and answer through
 * reply with either a one-element list holding null or whatever d7.b_2.f builds from the thrown
 * error. Some branches create a further ChannelHandler, as the kind 10 case does with kind 16, so
 * that a task's completion is routed back into onComplete.
 */
package app.bridge

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.reflect.ReflectionHelper

import dc.l0_2
import dc.s_2

import e9.e0_2
import e9.h0_2
import e9.u
import e9.w_2
import e9.z_2

import hc.t1_2
import hc.x_2
import hc.z1_2

import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.i0_2
import io.sentry.n2_2
import io.sentry.o2_2
import io.sentry.s0_2
import io.sentry.v_2

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import md.d0_2

import org.json.JSONException
import org.json.JSONObject

import qc.b1
import qc.c0_2
import qc.t_2

import x9.f0_2

/**
 * Shared callback object: [kind] selects the behaviour, [target] holds the captured value it works on.
 */
class ChannelHandler(@JvmField val target: Any?, @JvmField val kind: Int) :
    m_2, Continuation<Any?, Any?>, OnCompleteListener<Any?>, ObjectConstructor<Any?>, yb.c_2, yb.b_2, rc.b_2,
    io.sentry.util.b_2, o2_2, io.sentry.util.d_2 {

    /**
     * Starts a transaction on the captured SQLiteDatabase and returns null; nothing here ends it,
     * so whoever calls this owns the matching end of the transaction.
     */
    override fun a(): Any? {
        (target as SQLiteDatabase).beginTransaction()
        return null
    }

    override fun accept(value: Any?) {
        val sender = target as v_2
        val hint = value as io.sentry.hints.f_2
        // When hint.d() returns false the warning below is logged; the method returns normally
        // either way, so nothing is thrown to the caller.
        if (!hint.d()) {
            sender.g.log(SentryLevel.WARNING, "Timed out waiting for envelope submission.")
        }
    }

    /**
     * Returns true as soon as the view is an instance of any class in the captured array; a null
     * view matches none, because isInstance(null) is false, and an empty array gives false.
     */
    override fun b(view: View?): Boolean {
        val classes = target as Array<Class<*>>
        var matched = false
        for (index in classes.indices) {
            if (classes[index].isInstance(view)) {
                matched = true
                break
            }
        }
        return matched
    }

    /**
     * Reports whether the startup crash marker file existed in the outbox directory, and tries to
     * delete it so that a later call does not see it again.
     */
    override fun c(): Any {
        val options = target as SentryAndroidOptions
        val outboxPath = options.getOutboxPath()
        var markerFound = false
        if (outboxPath == null) {
            options.getLogger().log(SentryLevel.DEBUG, "Outbox path is null, the startup crash marker file does not exist")
        } else {
            val file = File(outboxPath, "startup_crash")
            try {
                val exists = file.exists()
                if (exists && !file.delete()) {
                    options.getLogger()
                        .log(
                            SentryLevel.ERROR, "Failed to delete the startup crash marker file. %s.",
                            file.getAbsolutePath()
                        )
                }
                // The result reflects existence, not deletion: a marker that exists but cannot be
                // deleted still yields true, after the error log.
                markerFound = exists
            } catch (e: Throwable) {
                // Any Throwable from the file checks is logged and swallowed, which leaves the
                // result false.
                options.getLogger().log(SentryLevel.ERROR, "Error reading/deleting the startup crash marker file on the disk", e)
            }
        }
        return markerFound
    }

    override fun d(event: s0_2?) {
        when (kind) {
            27 -> {
                val reference = target as AtomicReference<Any?>
                val scope = event as n2_2
                // Stores a newly constructed n2_2 made from the event, not the event object
                // itself.
                reference.set(n2_2(scope))
                return
            }
            28 -> {
                val tracker = target as i0_2
                // Zero means not yet set, so only the first event whose session has a non-null c()
                // writes its getTime(). For example, a value of 0 and a c() of 1000 ms sets 1000;
                // a later event with 2000 changes nothing.
                if (tracker.a.get() == 0L) {
                    val session = (event as n2_2).m
                    if (session != null && session.c() != null) {
                        tracker.a.set(session.c().getTime())
                    }
                }
                return
            }
            else -> {
                // Any other kind only records that some event carried a session with a non-null
                // c(); this method never resets the flag.
                val flag = target as AtomicBoolean
                val session = (event as n2_2).m
                if (session != null && session.c() != null) {
                    flag.set(true)
                }
                return
            }
        }
    }

    override fun e(arguments: Any?, reply: eb.d_2) {
        // mode stays 0 unless the kind 14 branch maps the preference to 1 or 2.
        var mode = 0
        when (kind) {
            10 -> {
                val handler = target as s_2
                val list = ArrayList<Any?>()
                val args = arguments as ArrayList<*>
                // Arguments are positional: a resolver id, optional credential args, and an
                // assertion id that is used only when no credential args are given.
                val resolverId = args[0] as String?
                val credentialArgs = args[1] as l0_2?
                val assertionId = args[2] as String?
                val result = dc.p_2(list, reply, 6)

                // Both lookups go through maps on dc.g_2 keyed by id; a missing resolver is
                // answered with an error result instead of an exception.
                val resolver = dc.g_2.c[resolverId] as w_2?
                if (resolver == null) {
                    result.b(d0_2.m0(Exception("Resolver not found")))
                } else {
                    val assertion: u?
                    if (credentialArgs != null) {
                        // When credential args are present, a new assertion is built from their
                        // two fields and takes priority over any stored assertion id.
                        val credential = z_2.o(credentialArgs.a, credentialArgs.b)
                        assertion = e0_2(credential)
                    } else {
                        assertion = dc.g_2.d[assertionId] as u?
                    }

                    val typedResolver = resolver as f9.h_2
                    val instance = FirebaseAuth.getInstance(y8.h_2.f(typedResolver.c))
                    val sessionInfo = typedResolver.e
                    // A null assertion, from no credential args and an unknown id, throws here
                    // instead of being reported through result.
                    Preconditions.checkNotNull(assertion)
                    val resolverInfo = typedResolver.b
                    Preconditions.checkNotNull(resolverInfo)

                    val task: Task<*>
                    // The two assertion kinds call different zza overloads, and only the h0_2 one
                    // also passes instance.k; any other type throws, which, like the checks above,
                    // escapes to the caller.
                    if (assertion is e0_2) {
                        val api = instance.e
                        val app = instance.a
                        val infoId = resolverInfo.b
                        Preconditions.checkNotEmpty(infoId)
                        task = api.zza(app, sessionInfo, assertion, infoId, e9.j_2(instance))
                    } else if (assertion is h0_2) {
                        val api = instance.e
                        val app = instance.a
                        val infoId = resolverInfo.b
                        Preconditions.checkNotEmpty(infoId)
                        task = api.zza(app, sessionInfo, assertion, infoId, instance.k, e9.j_2(instance))
                    } else {
                        throw IllegalArgumentException("multiFactorAssertion must be either PhoneMultiFactorAssertion or TotpMultiFactorAssertion.")
                    }

                    // The task's outcome is chained through y5.l_2 and then delivered by a kind 16
                    // ChannelHandler, whose onComplete passes either the result or the exception
                    // to result.
                    task.continueWithTask(y5.l_2(typedResolver, 16)).addOnCompleteListener(ChannelHandler(result, 16))
                }
            }
            14 -> {
                val initializer = target as hc.k_2
                val list = ArrayList<Any?>()
                val preference = (arguments as ArrayList<*>)[0] as t1_2?
                val result = dc.p_2(list, reply, 25)
                // Initialization happens once: if the initializer's b flag is set, or a pending
                // result is already stored in the static c, the call is answered with an error.
                if (initializer.b || hc.k_2.c != null) {
                    result.b(x_2(null, "Renderer already initialized", "Renderer initialization called multiple times"))
                } else {
                    // The result is kept in the static field before starting, and while it is set
                    // any second call is rejected by the check above.
                    hc.k_2.c = result
                    if (preference != null) {
                        // Ordinal 0 maps to mode 1 and ordinal 1 to mode 2; any other ordinal, or
                        // a null preference, keeps mode 0.
                        val ordinal = preference.ordinal
                        if (ordinal != 0) {
                            if (ordinal == 1) {
                                mode = 2
                            }
                        } else {
                            mode = 1
                        }
                    }
                    m7.o_2.u(initializer.a, mode, initializer)
                }
            }
            17 -> {
                val api = target as qc.e0_2
                val message = (arguments as List<*>)[0] as Message
                var list: List<Any?>
                try {
                    // On success the reply is a one-element list holding null; any Throwable is
                    // converted by d7.b_2.f and sent back instead of being thrown.
                    message.sendToTarget()
                    list = listOf(null)
                } catch (e: Throwable) {
                    list = d7.b_2.f(e)
                }

                reply.f(list)
            }
            18 -> {
                val client = target as qc.q_2
                val callback = (arguments as List<*>)[0] as WebChromeClient.CustomViewCallback
                var list: List<Any?>
                try {
                    // Uses the same reply shape as kind 17: a null element on success, the
                    // converted error on failure.
                    callback.onCustomViewHidden()
                    list = listOf(null)
                } catch (e: Throwable) {
                    list = d7.b_2.f(e)
                }

                reply.f(list)
            }
            19 -> {
                val api = target as qc.i0_2
                val identifier = (arguments as List<*>)[0] as Long
                var list: List<Any?>
                try {
                    val host = api as qc.u
                    // The manager is reached through host.a, which must be a b1 whose c is a
                    // qc.c_2; a wrong type throws ClassCastException inside the try and is
                    // reported as an error reply.
                    val manager = (host.a as b1).c as qc.c_2
                    manager.a(t_2(host), identifier)
                    list = listOf(null)
                } catch (e: Throwable) {
                    list = d7.b_2.f(e)
                }

                reply.f(list)
            }
            20 -> {
                val client = target as qc.z_2
                // Arguments are callback, origin, allow and retain, in that order; each cast
                // happens before the try, so a malformed list throws instead of replying.
                val list: List<*> = arguments as List<*>
                val callback = list[0] as GeolocationPermissions.Callback
                val origin = list[1] as String
                val allow = list[2] as Boolean
                val retain = list[3] as Boolean
                var response: List<Any?>
                try {
                    callback.invoke(origin, allow, retain)
                    response = listOf(null)
                } catch (e: Throwable) {
                    response = d7.b_2.f(e)
                }

                reply.f(response)
            }
            else -> {
                // The default branch takes an identifier and a name and passes a c0_2 built from
                // the name and api, together with the identifier, to the manager's a through the
                // same path as kind 19.
                val api = target as qc.d0_2
                val list: List<*> = arguments as List<*>
                val identifier = list[0] as Long
                val name = list[1] as String
                var response: List<Any?>
                try {
                    ((api.a as b1).c as qc.c_2).a(c0_2(name, api), identifier)
                    response = listOf(null)
                } catch (e: Throwable) {
                    response = d7.b_2.f(e)
                }

                reply.f(response)
            }
        }
    }

    /**
     * Reads the handled boolean from a JSON reply and forwards it to the t1.p_2 held by the parent
     * handler; a null reply and a JSON parse error both forward false.
     */
    override fun f(value: Any?) {
        val parent = target as ChannelHandler
        var handled = false
        if (value != null) {
            try {
                handled = (value as JSONObject).getBoolean("handled")
            } catch (e: JSONException) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e)
            }
        }

        (parent.target as t1.p_2).d(handled)
    }

    override fun construct(): Any? {
        when (kind) {
            6 -> {
                val type = target as Class<*>
                try {
                    // Kind 6 allocates without running any constructor, so fields hold default
                    // values rather than their initializers; failures are rethrown with advice on
                    // registering a creator.
                    return UnsafeAllocator.INSTANCE.newInstance(type)
                } catch (e: Exception) {
                    throw RuntimeException("Unable to create instance of $type. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
                }
            }
            else -> {
                val constructor = target as Constructor<*>
                try {
                    // Other kinds call the captured no-arg constructor; InvocationTargetException
                    // is unwrapped so that the constructor's own exception becomes the cause.
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e.cause)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.12.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e)
                }
            }
        }
    }

    /**
     * Encodes a non-null bitmap as PNG and hands the bytes to result.a, where quality 100 has no
     * effect because PNG is lossless. The bitmap is recycled after encoding, so callers must not
     * use it afterwards; a null bitmap reports a snapshot failure.
     */
    fun h(bitmap: Bitmap?) {
        val result = target as z1_2
        if (bitmap == null) {
            result.b(x_2(null, "Snapshot failure", "Unable to take snapshot"))
        } else {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val bytes = stream.toByteArray()
            bitmap.recycle()
            result.a(bytes)
        }
    }

    /**
     * Compares by identity, so it is true only for the very same object, not an equal one.
     */
    fun i(other: io.flutter.view.f_2?): Boolean {
        val expected = target as io.flutter.view.f_2
        return other === expected
    }

    /**
     * Kinds 3, 4 and 5 ignore the task's outcome and only run their side effect; other kinds
     * forward the success result or the exception to the captured callback, which must be a
     * dc.p_2.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            3 -> f0_2.a(target as Intent)
            4 -> {
                val pending = target as x9.h0_2
                pending.b.trySetResult(null)
            }
            // cancel(false) lets a run that is already in progress finish.
            5 -> (target as ScheduledFuture<*>).cancel(false)
            else -> {
                val callback = target as ec.l_2
                if (task.isSuccessful) {
                    (callback as dc.p_2).a(task.result)
                } else {
                    (callback as dc.p_2).b(task.exception)
                }
            }
        }
    }

    /**
     * Turns a Bundle reply into a string or an IOException: registration_id is checked first, then
     * unregistered. An error of RST becomes INSTANCE_ID_RESET, any other error text is thrown as
     * is, and a missing bundle or an empty reply becomes SERVICE_NOT_AVAILABLE.
     */
    override fun then(task: Task<Any?>): Any? {
        target as o.u
        // getResult rethrows an IOException from the task directly; other failures surface as the
        // task library's runtime wrapper.
        val result = task.getResult(IOException::class.java) as Bundle?
        if (result == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        val token = result.getString("registration_id")
        if (token != null) {
            return token
        }
        val unregistered = result.getString("unregistered")
        if (unregistered != null) {
            return unregistered
        }
        val error = result.getString("error")
        return if ("RST" == error) {
            throw IOException("INSTANCE_ID_RESET")
        } else if (error != null) {
            throw IOException(error)
        } else {
            // The Throwable is created only to attach a stack trace to the warning.
            Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
    }
}
