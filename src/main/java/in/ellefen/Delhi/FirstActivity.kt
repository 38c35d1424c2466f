/*
 * Launch screen that asks a remote script for a Response, then opens PopupActivity with the image
 * and url extras when the response is enabled, or SecondActivity otherwise, and finishes itself
 * either way.
 */
package `in`.ellefen.Delhi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

class FirstActivity : Activity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_first)

        KnockKnock(object : KnockKnock.Listener {

            override fun onResponse(response: Response) {

                // The request runs asynchronously, so the activity may already be finishing when
                // the answer arrives; in that case no screen is started.
                if (!isFinishing) {


                    Log.d("FirstActivity response", response.toString())


                    if (response.enabled) {

                        val intent = Intent(applicationContext, PopupActivity::class.java)

                        intent.putExtra("image", response.image)

                        intent.putExtra("url", response.url)

                        startActivity(intent)


                    } else startActivity(Intent(applicationContext, SecondActivity::class.java))

                    finish()

                }

            }

        }).execute(getString(R.string.url_script))

    }


}
