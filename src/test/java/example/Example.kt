/*
 * The four calls are independent, each built on a fresh target, so no state carries from one to
 * the next; results go only to stdout.
 */
package example

import android.os.Bundle
import app.bridge.ChannelHandler
import channel.PluginHolder
import com.google.android.gms.tasks.Tasks
import io.sentry.hints.i_2
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import reply.PluginResult
import runner.TaskDispatcher

/**
 * Calls the callbacks as the libraries around them do, with Robolectric as the device, and prints what comes back.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        // The web view plugin hands a host call and its Flutter reply to the handler.
        val instances = qc.c_2()
        // Code 21 creates instance 1 holding the name client, which the next line reads back from
        // the manager.
        ChannelHandler(qc.d0_2(qc.b1(instances)), 21).e(listOf(1L, "client"), eb.d_2 { println("web view host call answered: $it") })
        println("instance 1: " + (instances.b(1L) as qc.c0_2).a)

        // Messaging turns the registration Bundle into a token.
        val bundle = Bundle().apply { putString("registration_id", "token-123") }
        // Prints token-123; an error value or a Bundle without a known key would throw IOException
        // here.
        println("messaging token: " + ChannelHandler(o.u(), 0).then(Tasks.forResult(bundle)))

        // A plugin reply deferred to a runnable.
        val plugin = PluginHolder { list -> list.joinToString("|") }
        // Code 14 replies with the holder's function applied to the list, here a|b, through
        // PluginResult.
        TaskDispatcher(plugin, listOf("a", "b"), PluginResult { println("plugin replied: $it") }, 14).run()

        // Text direction: 1 left to right, 0 right to left, 2 none found.
        println("direction of \"abc\": " + i_2().e("abc", 3) + ", of \"שלום\": " + i_2().e("שלום", 4))
    }
}
