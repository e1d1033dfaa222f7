/*
 * Lets chosen fields be written as JSON nulls while all other fields follow the writer's null
 * setting. The factory steps in only for types that have annotated fields. Its adapter builds JSON
 * trees through the next adapter in line, prunes the nulls that are not listed, and writes the
 * result with nulls forced on.
 */
package fr.talvitra.talvitra.utils.gson

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.bind.JsonTreeWriter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * The field is written as null when it has no value, where Gson otherwise leaves it out.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class SerializeNull

/**
 * Registered on the Gson of the services, it keeps the null of every @SerializeNull field of a
 * request body and drops the others' as usual.
 */
class SerializeNullAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Counts the fields of every superclass as well, keyed by their JSON name.
        val keep = generateSequence(type.rawType as Class<*>?) { it.superclass }
            .flatMap { it.declaredFields.asSequence() }
            .filter { it.isAnnotationPresent(SerializeNull::class.java) }
            .map { it.getAnnotation(SerializedName::class.java)?.value ?: it.name }
            .toSet()
        // Returning null lets Gson hand the type to the next factory.
        if (keep.isEmpty()) return null
        val delegate = gson.getDelegateAdapter(this, type)
        val elementAdapter = gson.getAdapter(JsonElement::class.java)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                val tree = delegate.toJsonTree(value)
                if (!tree.isJsonObject) return delegate.write(out, value)
                val json = tree.asJsonObject
                // Rebuilt with the caller's null setting, so non-null entries, nested ones
                // included, keep that setting. For example, with nulls off, a null annotated note
                // and a null plain name end up as {"note":null}.
                val lean = JsonTreeWriter().also { it.serializeNulls = out.serializeNulls; delegate.write(it, value) }.get().asJsonObject
                json.entrySet().filter { it.value !is JsonNull }.forEach { json.add(it.key, lean.get(it.key)) }
                json.entrySet().filter { it.value is JsonNull && it.key !in keep }
                    .forEach { json.remove(it.key) }
                val serializeNulls = out.serializeNulls
                // Forced on so the kept nulls get written, then restored afterwards.
                out.serializeNulls = true
                elementAdapter.write(out, json)
                out.serializeNulls = serializeNulls
            }

            override fun read(reader: JsonReader): T = delegate.read(reader)
        }
    }
}
