// Stand-in for the Firebase app under the name the task runner uses.
package firebaseapp

typealias FirebaseOptionsHolder = y8.h_2
