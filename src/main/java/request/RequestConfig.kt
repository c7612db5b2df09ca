package request

import android.content.Context
import top.calmetra.cycapp.R

/** The API server's address and the requests the view models make. */
class RequestConfig(context: Context) {
    val baseUrl: String = System.getProperty("base_url") ?: context.getString(R.string.base_url)
}
