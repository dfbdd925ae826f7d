// Stand-in for the Firebase Auth plugin's task continuations (y5): kind 16 turns a signed-in user into the reply's value.
package y5

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseUser

class l_2<T>(resolver: Any?, kind: Int) : Continuation<T, Task<Any?>> {
  override fun then(task: Task<T>): Task<Any?> {
    val user = task.result as FirebaseUser
    return Tasks.forResult(mapOf("uid" to user.uid, "appName" to user.app().appName))
  }
}
