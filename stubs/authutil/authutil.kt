// Stand-in for the Firebase Auth plugin's current user lookup (authutil).
package authutil

import auth.AuthHolder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

object CurrentUserLookup {
  fun userFor(plugin: AuthHolder): FirebaseUser? = FirebaseAuth.getInstance(plugin.app).currentUser
}
