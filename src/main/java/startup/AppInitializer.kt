package startup

import android.content.Context
import com.google.crypto.tink.aead.AeadConfig

/**
 * One-time setup that BaseApplication runs in onCreate, before any screen: registers Tink's AEAD
 * primitives, which the encrypted preferences (BaseApplication.encryptedSharedPrefs) need.
 */
object AppInitializer {
    @JvmStatic
    fun init(context: Context) {
        AeadConfig.register()
    }
}
