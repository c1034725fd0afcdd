// Stand-in for the Firestore client: the cloud database can't be had here, so its collections are
// kept in memory for the life of the process. Tasks come from the served play-services-tasks, and
// their listeners run on the main thread.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Modifier

class FirebaseFirestore private constructor() {
    private val collections = HashMap<String, CollectionReference>()

    fun collection(collectionPath: String): CollectionReference =
        synchronized(collections) { collections.getOrPut(collectionPath) { CollectionReference() } }

    internal companion object {
        val instance = FirebaseFirestore()
    }
}

class CollectionReference internal constructor() {
    private val documents = ArrayList<DocumentSnapshot>()

    /** Stores a map, or an object's fields by name, as a new document. */
    fun add(data: Any): Task<DocumentSnapshot> {
        @Suppress("UNCHECKED_CAST")
        val fields = data as? Map<String, Any?> ?: data.javaClass.declaredFields
            .filter { !Modifier.isStatic(it.modifiers) }
            .associate { it.isAccessible = true; it.name to it.get(data) }
        val document = DocumentSnapshot(fields)
        synchronized(documents) { documents.add(document) }
        return Tasks.forResult(document)
    }

    fun get(): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(synchronized(documents) { documents.toList() }))
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

class DocumentSnapshot internal constructor(private val fields: Map<String, Any?>) {
    fun getString(field: String) = fields[field] as String?

    fun getLong(field: String) = (fields[field] as Number?)?.toLong()
}
