/*
 * Encrypts and decrypts token strings with an AES-GCM key kept in the Android Keystore under a
 * single alias. encrypt and decrypt each fetch the key through secretKey, which creates the key on
 * first use, so the first call of either may generate it.
 */
package com.jalnotro.tuoshuzhe.core.datastore

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AndroidKeystoreTokenCipher internal constructor(
    private val alias: String
) : TokenCipher {

    /**
     * Injected instances use DEFAULT_ALIAS; the internal constructor lets code in the same module
     * pick a different alias.
     */
    @Inject
    constructor() : this(DEFAULT_ALIAS)

    // Output format: base64(IV) + "." + base64(ciphertext)
    override fun encrypt(plainText: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // No IV is passed, so the cipher generates a fresh one, which is read back through
        // cipher.iv.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey())
        val iv = Base64.encodeToString(cipher.iv, Base64.NO_WRAP)
        val cipherText = Base64.encodeToString(
            cipher.doFinal(plainText.toByteArray(Charsets.UTF_8)),
            Base64.NO_WRAP,
        )
        return "$iv.$cipherText"
    }

    override fun decrypt(payload: String): String {
        // Base64 never emits '.', so the first dot separates the IV from the ciphertext; a payload
        // without a dot fails require with IllegalArgumentException.
        val parts = payload.split('.', limit = 2)
        require(parts.size == 2) { "Invalid encrypted token payload" }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(
            Cipher.DECRYPT_MODE,
            secretKey(),
            GCMParameterSpec(GCM_TAG_LENGTH_BITS, Base64.decode(parts[0], Base64.NO_WRAP)),
        )
        return String(
            cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)),
            Charsets.UTF_8,
        )
    }

    /**
     * Reopens the keystore on every call; if no key exists under the alias, a new one is made, and
     * payloads encrypted under an earlier key no longer decrypt.
     */
    private fun secretKey(): SecretKey {
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
        val existing = keyStore.getKey(alias, null) as? SecretKey
        if (existing != null) return existing

        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        generator.init(
            KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build()
        )
        return generator.generateKey()
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val ANDROID_KEYSTORE = "AndroidKeyStore"
        /**
         * Changing this alias leaves previously stored tokens undecryptable.
         */
        const val DEFAULT_ALIAS = "sxp_session_token_v1"
        const val GCM_TAG_LENGTH_BITS = 128
    }
}
