package app.api

import vd.b_2
import vd.f0_2

/**
 * This is built once on first access, and all callers share the same client.
 */
object ApiClient {

    @JvmField
    val client: f0_2

    init {
        val configBuilder = b_2.a_2()
        configBuilder.b = 10
        configBuilder.c = 60
        val config = configBuilder.a()
        client = f0_2(config)
    }
}
