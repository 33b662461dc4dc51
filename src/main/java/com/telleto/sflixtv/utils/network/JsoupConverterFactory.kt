package com.telleto.sflixtv.utils.network

import java.lang.reflect.Type
import okhttp3.ResponseBody
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Parses HTML responses into a jsoup [Document] for API methods that return one; for any other
 * return type it declines, so the next factory (Gson) converts the body.
 */
class JsoupConverterFactory private constructor() : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Exact class match: a subclass of Document or a List<Document> is declined and left to
        // the later factories.
        if (type != Document::class.java) return null
        // use closes the body once it has been read; string() loads the whole response into memory
        // first.
        return Converter<ResponseBody, Document> { body ->
            body.use { Jsoup.parse(it.string()) }
        }
    }

    companion object {
        fun create(): JsoupConverterFactory = JsoupConverterFactory()
    }
}
