/*
 * Builds an asynchronous main-thread Handler, whose messages are not held back by sync barriers.
 * On API 28+ it uses the public createAsync; below that it uses the hidden three-argument
 * constructor. The handler is wrapped as a coroutine dispatcher when the object is initialized.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Creates a Handler attached to the main loop, using async mode on Android 9+.
 */
object HandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    private val mainDispatcher = try {
        val mainHandler = createMainHandler(Looper.getMainLooper())
        mainHandler.asCoroutineDispatcher()
    } catch (ex: Throwable) {
        // Any failure while creating the handler leaves mainDispatcher null instead of failing
        // object initialization.
        null
    }

    @Suppress("NewApi")
    fun createMainHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= 28) {
            val method = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            )
            // createAsync is static, so the receiver passed to invoke is null.
            method.invoke(null, looper) as Handler
        } else {
            val mConstructor: Constructor<Handler>
            mConstructor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                // Hidden async constructor is absent: fall back to a plain Handler.
                return Handler(looper)
            }
            // The true argument turns on async mode; the null callback means messages are handled
            // by the Handler itself.
            mConstructor.newInstance(looper, null, true)
        }
    }
}
