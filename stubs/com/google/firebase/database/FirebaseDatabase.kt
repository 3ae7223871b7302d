/*
 * Stand-in for the Firebase Realtime Database SDK (com.google.firebase:firebase-database), which no
 * Maven registry serves: one in-memory JSON tree per process, with only the members the app calls.
 * Values are stored as the real database stores them: maps of child keys, String, Boolean, Long,
 * Double; lists become maps keyed "0", "1", ...; a model object becomes a map of its Kotlin
 * properties through Moshi (so Banner.isEnabled is stored as "isEnabled", as its @PropertyName
 * says). Writing null or an empty map removes the node, and empty parents go with it.
 * Listeners are called synchronously on the calling thread (the real SDK posts to the main thread):
 * once when added, then after every write that changes the value at their path. Tests start clean
 * with FirebaseDatabase.getInstance().reference.removeValue().
 */
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class FirebaseDatabase private constructor() {
    private class Registration(val path: List<String>, val listener: ValueEventListener, var last: Any?)

    private var root: Any? = null
    private val registrations = mutableListOf<Registration>()
    private var lastPushTime = 0L
    private var pushCount = 0L

    /** The root of the tree. */
    val reference: DatabaseReference get() = DatabaseReference(this, emptyList())

    internal fun read(path: List<String>): Any? =
        synchronized(this) { path.fold(root) { node, key -> (node as? Map<*, *>)?.get(key) } }

    internal fun write(path: List<String>, value: Any?) = synchronized(this) {
        root = put(root, path, value)
        // Both ends of a related path see the change: a write above, at or below the listener.
        registrations.filter { it.path.take(path.size) == path.take(it.path.size) }.forEach { notify(it) }
    }

    internal fun listen(path: List<String>, listener: ValueEventListener) = synchronized(this) {
        notify(Registration(path, listener, null).also { registrations.add(it) }, force = true)
    }

    internal fun unlisten(listener: ValueEventListener) = synchronized(this) {
        registrations.removeAll { it.listener === listener }
    }

    private fun notify(r: Registration, force: Boolean = false) {
        val value = read(r.path)
        if (force || value != r.last) {
            r.last = value
            r.listener.onDataChange(DataSnapshot(r.path.lastOrNull(), value))
        }
    }

    /** 8 characters of time then 12 of a counter, from an alphabet in ASCII order: keys sort by creation. */
    internal fun pushKey(): String = synchronized(this) {
        val now = maxOf(System.currentTimeMillis(), lastPushTime)
        lastPushTime = now
        encode(now, 8) + encode(++pushCount, 12)
    }

    private fun encode(value: Long, length: Int) =
        (length - 1 downTo 0).joinToString("") { PUSH_CHARS[((value shr (6 * it)) and 63).toInt()].toString() }

    private fun put(node: Any?, path: List<String>, value: Any?): Any? {
        if (path.isEmpty()) return value
        val map = (node as? Map<*, *>)?.toMutableMap() ?: mutableMapOf()
        val child = put(map[path[0]], path.drop(1), value)
        if (child == null) map.remove(path[0]) else map[path[0]] = child
        return map.ifEmpty { null }
    }

    companion object {
        private const val PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
        private val single = FirebaseDatabase()
        internal val moshi: Moshi by lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = single

        /** A value as the tree stores it (see the top of the file). */
        internal fun toTree(value: Any?): Any? = when (value) {
            null, is String, is Boolean, is Long, is Double -> value
            is Int, is Short, is Byte -> (value as Number).toLong()
            is Float -> value.toDouble()
            is Enum<*> -> value.name
            is Map<*, *> -> value.entries.mapNotNull { (k, v) -> toTree(v)?.let { k.toString() to it } }.toMap().ifEmpty { null }
            is List<*> -> toTree(value.withIndex().associate { (i, v) -> i.toString() to v })
            else -> toTree(moshi.adapter(value.javaClass).toJsonValue(value))
        }

        /** Maps keyed "0" to "n-1" read back as lists, as the real SDK reads them. */
        internal fun fromTree(value: Any?): Any? = when (value) {
            is Map<*, *> -> if (value.keys.toSet() == value.indices()) List(value.size) { fromTree(value[it.toString()]) }
                else value.mapValues { fromTree(it.value) }
            else -> value
        }

        private fun Map<*, *>.indices() = (0 until size).map { it.toString() }.toSet()
    }
}

/** A path in the tree. */
class DatabaseReference internal constructor(private val db: FirebaseDatabase, private val path: List<String>) {
    /** The last segment of the path; null at the root. */
    val key: String? get() = path.lastOrNull()

    fun child(pathString: String) = DatabaseReference(db, path + pathString.split('/').filter { it.isNotEmpty() })

    /** A new child under a unique, time-ordered key. */
    fun push() = child(db.pushKey())

    fun setValue(value: Any?): Task<Void?> = complete { db.write(path, FirebaseDatabase.toTree(value)) }

    fun removeValue(): Task<Void?> = setValue(null)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener = listener.also { db.listen(path, it) }

    fun removeEventListener(listener: ValueEventListener) {
        db.unlisten(listener)
    }

    /** The value at this path, read once. */
    fun get(): Task<DataSnapshot> = Tasks.forResult(DataSnapshot(key, db.read(path)))

    private fun complete(block: () -> Unit): Task<Void?> =
        try { block(); Tasks.forResult(null) } catch (e: Exception) { Tasks.forException(DatabaseException(e.toString())) }
}

/** An immutable copy of the value at a path. */
class DataSnapshot internal constructor(val key: String?, private val value: Any?) {
    /** Children in the real database's order: integer keys by value first, then the others by text. */
    val children: Iterable<DataSnapshot>
        get() = (value as? Map<*, *>).orEmpty().entries.map { DataSnapshot(it.key.toString(), it.value) }
            .sortedWith(compareBy({ it.key!!.toLongOrNull() ?: Long.MAX_VALUE }, { it.key }))

    fun exists() = value != null

    fun child(path: String): DataSnapshot = path.split('/').filter { it.isNotEmpty() }
        .fold(this) { s, k -> DataSnapshot(k, (s.value as? Map<*, *>)?.get(k)) }

    /** The value as the given type: a model class (missing keys take its defaults), String, Boolean, Long, Int or Double. */
    fun <T> getValue(valueType: Class<T>): T? {
        if (value == null) return null
        return try {
            FirebaseDatabase.moshi.adapter(valueType).fromJsonValue(FirebaseDatabase.fromTree(value))
        } catch (e: Exception) {
            throw DatabaseException("Failed to convert value of type ${value.javaClass.name} to ${valueType.name}: $e")
        }
    }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

/** Never raised here: the stand-in has no access rules and no network to fail. */
class DatabaseError internal constructor(val message: String) {
    fun toException() = DatabaseException(message)
}

class DatabaseException(message: String) : RuntimeException(message)

/** The key a property is stored under (the stand-in stores Kotlin property names, see the top of the file). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FIELD)
annotation class PropertyName(val value: String)
