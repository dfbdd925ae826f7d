// Stand-ins for the messaging plugin's holder and auto-init result (messagingplugin).
package messagingplugin

import com.google.firebase.messaging.FirebaseMessaging

class MessagingHolder

data class AutoInitResult(val plugin: MessagingHolder, val messaging: FirebaseMessaging)
