/*
 * Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage), which no Maven
 * registry serves: files kept in memory for the life of the process, with only the members the app
 * calls. An in-memory upload is finished when putBytes returns; a progress listener hears the
 * transfer's state at once when added (here always complete). Download URLs name the file under
 * https://firebasestorage.invalid/ : nothing serves them outside this process.
 */
package com.google.firebase.storage

import android.app.Activity
import android.net.Uri
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

class FirebaseStorage private constructor() {
    internal val files = ConcurrentHashMap<String, ByteArray>()

    val reference: StorageReference get() = StorageReference(this, "")

    companion object {
        private val single = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = single
    }
}

class StorageReference internal constructor(private val storage: FirebaseStorage, val path: String) {
    fun child(pathString: String) =
        StorageReference(storage, (path.split('/') + pathString.split('/')).filter { it.isNotEmpty() }.joinToString("/"))

    fun putBytes(bytes: ByteArray): UploadTask {
        storage.files[path] = bytes.copyOf()
        return UploadTask(UploadTask.TaskSnapshot(bytes.size.toLong(), bytes.size.toLong()))
    }

    /** Fails while nothing is stored at this path. */
    val downloadUrl: Task<Uri>
        get() = if (storage.files.containsKey(path)) Tasks.forResult(Uri.parse("https://firebasestorage.invalid/$path"))
            else Tasks.forException(StorageException("Object does not exist at location."))
}

/** A finished upload (see the top of the file). */
class UploadTask internal constructor(private val snapshot: TaskSnapshot) : Task<UploadTask.TaskSnapshot>() {
    private val done = Tasks.forResult(snapshot)

    class TaskSnapshot internal constructor(val bytesTransferred: Long, val totalByteCount: Long)

    fun addOnProgressListener(listener: OnProgressListener<TaskSnapshot>): UploadTask = apply { listener.onProgress(snapshot) }

    override fun isComplete() = true
    override fun isSuccessful() = true
    override fun isCanceled() = false
    override fun getResult() = snapshot
    override fun <X : Throwable?> getResult(type: Class<X>) = snapshot
    override fun getException(): Exception? = null
    override fun addOnSuccessListener(l: OnSuccessListener<in TaskSnapshot>) = apply { done.addOnSuccessListener(l) }
    override fun addOnSuccessListener(a: Activity, l: OnSuccessListener<in TaskSnapshot>) = apply { done.addOnSuccessListener(a, l) }
    override fun addOnSuccessListener(e: Executor, l: OnSuccessListener<in TaskSnapshot>) = apply { done.addOnSuccessListener(e, l) }
    /**
     * Failure listeners are dropped because this upload never fails, unlike the real UploadTask,
     * whose transfer can fail and then calls them.
     */
    override fun addOnFailureListener(l: OnFailureListener) = this
    override fun addOnFailureListener(a: Activity, l: OnFailureListener) = this
    override fun addOnFailureListener(e: Executor, l: OnFailureListener) = this
}

fun interface OnProgressListener<T> {
    fun onProgress(snapshot: T)
}

class StorageException(message: String) : Exception(message)
