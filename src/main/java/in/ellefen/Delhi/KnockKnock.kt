/*
 * Fetches a small JSON document over HTTP in the background and hands it to a Listener on the main
 * thread as a Response. doInBackground downloads the body of the URL passed to execute, readStream
 * joins its lines into one string, and onPostExecute parses that string. A non-200 status, a
 * network error or malformed JSON all still reach the listener, as a default Response whose
 * enabled is false.
 */
package `in`.ellefen.Delhi

import android.os.AsyncTask

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

class KnockKnock(private val listener: Listener) : AsyncTask<String, Void, String>() {


    override fun doInBackground(vararg urls: String): String? {

        var response: String? = null

        try {

            val url = URL(urls[0])

            val urlConnection = url.openConnection() as HttpURLConnection

            // Any status other than 200 leaves response null, which onPostExecute turns into a
            // default Response.
            if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {

                val inputStream = urlConnection.inputStream

                response = readStream(inputStream)

            }

            urlConnection.disconnect()

        } catch (e: Exception) {

            e.printStackTrace()

        }

        return response

    }


    private fun readStream(inputStream: InputStream): String {

        val response = StringBuilder()

        var reader: BufferedReader? = null

        try {

            reader = BufferedReader(InputStreamReader(inputStream))

            // Lines are appended without their line breaks, which JSON parsing does not need.
            reader
                    .lineSequence()
                    .forEach { response.append(it) }

        } catch (e: Exception) {

            e.printStackTrace()

        } finally {

            if (reader != null)
                try {

                    reader.close()

                } catch (e: Exception) {

                    e.printStackTrace()

                }

        }

        return response.toString()

    }


    override fun onPostExecute(response: String?) {

        super.onPostExecute(response)

        if (response != null) {

            try {

                val jsonObject = JSONObject(response)

                val responseObject = Response()

                // getBoolean and getString throw when enabled or url is missing, which sends
                // control to the catch below. image is optional and stays null when it is absent.
                responseObject.enabled = jsonObject.getBoolean("enabled")

                responseObject.url = jsonObject.getString("url")

                if (jsonObject.has("image")) responseObject.image = jsonObject.getString("image")


                listener.onResponse(responseObject)

            } catch (e: Exception) {

                e.printStackTrace()

                listener.onResponse(Response())

            }


        } else listener.onResponse(Response())

    }


    interface Listener {

        fun onResponse(response: Response)

    }


}
