/*
 * Plugs Moshi into Ktor content negotiation for JSON. The moshi extension registers one converter
 * instance. Its serialize turns a value into a TextContent string, and its deserialize parses the
 * incoming byte channel. Both paths pick the Moshi adapter from the same TypeInfo, preferring the
 * full Kotlin type so that generic arguments survive.
 */
package com.galravan.stealth.sdk.data.network.converter

import com.squareup.moshi.Moshi
import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.content.TextContent
import io.ktor.http.withCharsetIfNeeded
import io.ktor.serialization.Configuration
import io.ktor.serialization.ContentConverter
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toInputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source
import java.lang.reflect.Type
import java.nio.charset.Charset
import kotlin.reflect.javaType

/**
 * Registers only for application/json, so this converter handles no other content type.
 */
fun Configuration.moshi(moshiContentConverter: MoshiContentConverter) {
    register(ContentType.Application.Json, moshiContentConverter)
}

/**
 * Writes and reads JSON with the Moshi adapter of the whole declared type, so a List<Feedable> is
 * read through the polymorphic Feedable adapter. Reading blocks, so it runs on the dispatcher.
 */
class MoshiContentConverter(
    private val moshi: Moshi,
    private val dispatcher: CoroutineDispatcher
) : ContentConverter {

    /**
     * The charset is attached to the content type only when that type calls for one.
     */
    override suspend fun serialize(
        contentType: ContentType,
        charset: Charset,
        typeInfo: TypeInfo,
        value: Any?
    ): OutgoingContent = TextContent(
        moshi.adapter<Any?>(typeInfo.javaType()).toJson(value),
        contentType.withCharsetIfNeeded(charset)
    )

    override suspend fun deserialize(
        charset: Charset,
        typeInfo: TypeInfo,
        content: ByteReadChannel
    ): Any? = withContext(dispatcher) {
        // use closes the buffered source, and with it the stream wrapping the channel, even when
        // parsing throws.
        content.toInputStream().source().buffer().use {
            // A JSON null body can yield null here, which the Any? result allows.
            moshi.adapter<Any?>(typeInfo.javaType()).fromJson(it)
        }
    }

    /**
     * When kotlinType is null it falls back to the erased class, so a List<Feedable> would then
     * resolve as a plain List.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun TypeInfo.javaType(): Type = kotlinType?.javaType ?: type.java
}
