// Stand-in for Kotlin's object reference holder (kotlin.jvm.internal).
package kotlin.jvm.internal

class s_2<T>(@JvmField var a: T)
