package app.storage

import android.content.Context
import android.util.Base64
import com.google.crypto.tink.Aead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.integration.android.AndroidKeysetManager

/**
 * Preferences whose values are sealed with a Tink AES-256-GCM key (BaseApplication.encryptedSharedPrefs,
 * e.g. the builder's "admin_token"). The keyset lives in its own preferences file, wrapped by an
 * Android Keystore master key where the device has one. Reads go through [sharedPreferences],
 * writes through a new [editor], in the shape of SharedPreferences.
 */
class EncryptedPrefs(context: Context, fileName: String = "ENCRYPTED_PREFERENCES") {
    private val backing = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    private val aead: Aead = AndroidKeysetManager.Builder()
        .withSharedPref(context, "encrypted_prefs_keyset", "${fileName}_KEYSET")
        .withKeyTemplate(KeyTemplates.get("AES256_GCM"))
        .withMasterKeyUri("android-keystore://encrypted_prefs_master_key")
        .build()
        .keysetHandle
        .getPrimitive(Aead::class.java)

    val sharedPreferences = Reader()

    val editor: Editor
        get() = Editor()

    inner class Reader {
        /** The decrypted value, or [defValue] when the key is absent or its value can't be opened. */
        fun getString(key: String, defValue: String?): String? {
            val sealed = backing.getString(key, null) ?: return defValue
            return try {
                String(aead.decrypt(Base64.decode(sealed, Base64.NO_WRAP), key.toByteArray()), Charsets.UTF_8)
            } catch (e: Exception) {
                defValue
            }
        }

        fun contains(key: String): Boolean = backing.contains(key)
    }

    inner class Editor {
        private val edit = backing.edit()

        fun putString(key: String, value: String?): Editor {
            if (value == null) {
                edit.remove(key)
            } else {
                // The key is bound as associated data, so a value copied under another key won't open.
                val sealed = aead.encrypt(value.toByteArray(Charsets.UTF_8), key.toByteArray())
                edit.putString(key, Base64.encodeToString(sealed, Base64.NO_WRAP))
            }
            return this
        }

        fun remove(key: String): Editor {
            edit.remove(key)
            return this
        }

        fun apply() = edit.apply()

        fun commit(): Boolean = edit.commit()
    }
}
