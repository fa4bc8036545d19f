/*
 * Reads a whole UTF-8 text from an asset or a file and parses it as one JSONObject. Both methods
 * join the lines without their line breaks and close all three stream layers in finally. Any read
 * or parse failure is printed and swallowed.
 */
package com.ixtafen.util

import android.content.Context
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * 读取 *.json
 */
object JsonLoader {

    /**
     * On any failure this returns an empty JSONObject, not null, so callers cannot tell a missing
     * asset from an empty object.
     */
    @JvmStatic
    fun loadAssetJson(context: Context, assetsName: String): JSONObject {
        var inputStream: InputStream? = null
        var reader: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null
        try {
            val assetsManager = context.assets
            inputStream = assetsManager.open(assetsName)
            reader = InputStreamReader(inputStream, "UTF-8")
            bufferedReader = BufferedReader(reader)
            val builder = StringBuilder()
            var line: String? = bufferedReader.readLine()
            // readLine drops each line break; for example, the lines {"a": and 1} become {"a":1}.
            while (line != null) {
                builder.append(line)
                line = bufferedReader.readLine()
            }
            return JSONObject(builder.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                // ignore
            }
            try {
                reader?.close()
            } catch (e: IOException) {
                // ignore
            }
            try {
                bufferedReader?.close()
            } catch (e: IOException) {
                // ignore
            }
        }
        // Reached only after the catch, since the try returns directly on success.
        return JSONObject()
    }

    /**
     * Unlike loadAssetJson, a missing file or bad JSON gives null here.
     */
    @JvmStatic
    fun loadFileJson(file: File): JSONObject? {
        var inputStream: FileInputStream? = null
        var reader: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null
        var json: JSONObject? = null
        try {
            inputStream = FileInputStream(file)
            reader = InputStreamReader(inputStream, "UTF-8")
            bufferedReader = BufferedReader(reader)
            val builder = StringBuilder()
            var line: String? = bufferedReader.readLine()
            while (line != null) {
                builder.append(line)
                line = bufferedReader.readLine()
            }
            json = JSONObject(builder.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                // ignore
            }
            try {
                reader?.close()
            } catch (e: IOException) {
                // ignore
            }
            try {
                bufferedReader?.close()
            } catch (e: IOException) {
                // ignore
            }
        }
        return json
    }

}
