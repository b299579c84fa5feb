/*
 * Encrypts strings to Base64 text and back with an RSA key pair fetched from, or created in, the
 * Android Key Store under the alias when the object is built. One shared Cipher is re-initialised
 * in the matching mode before each call, and doFinalInBlocks feeds it chunks sized from the key's
 * modulus.
 */
package pl.norririo.library.android_shared_preferences_library.security

import android.content.Context
import android.util.Base64
import java.security.Key
import java.security.KeyPair
import java.security.interfaces.RSAKey
import java.io.ByteArrayOutputStream
import javax.crypto.Cipher

/**
 *  Encrypts and decrypts strings with RSA, using the master key pair kept in the Android Key Store.
 */

@Suppress("MayBeConstant")
internal class Keychain (context: Context, passwordAlias: String) {

    private val transformation = "RSA/ECB/PKCS1Padding"
    private val securityManager = SecurityKeyGenerator(context)
    private val cipher = Cipher.getInstance(transformation)

    private var masterKey: KeyPair? = securityManager.getAndroidKeyStoreAsymmetricKeyPair(passwordAlias)

    fun saveData(data: String): String {
        return encrypt(data, masterKey?.public)
    }

    fun loadData(data: String): String {
        return decrypt(data, masterKey?.private)
    }

    private fun encrypt(data: String, key: Key?): String {
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // PKCS#1 padding uses 11 bytes per block: a 2048-bit key gives 256-byte blocks holding at
        // most 245 plaintext bytes, so 600 bytes become three chunks and 768 bytes of ciphertext.
        return Base64.encodeToString(doFinalInBlocks(data.toByteArray(), blockBytes() - 11), Base64.DEFAULT)
    }

    // RSA takes one block at a time: the cipher runs over each block of [size] bytes in turn
    private fun doFinalInBlocks(bytes: ByteArray, size: Int): ByteArray {
        val out = ByteArrayOutputStream()
        var offset = 0
        // The do-while runs the cipher at least once, even on empty input.
        do {
            val end = minOf(offset + size, bytes.size)
            out.write(cipher.doFinal(bytes, offset, end - offset))
            offset = end
        } while (offset < bytes.size)
        return out.toByteArray()
    }

    private fun blockBytes(): Int = ((masterKey?.public as RSAKey).modulus.bitLength() + 7) / 8

    private fun decrypt(data: String, key: Key?): String {
        cipher.init(Cipher.DECRYPT_MODE, key)
        // Ciphertext is cut into whole key-size blocks, as encrypt wrote them.
        return String(doFinalInBlocks(Base64.decode(data, Base64.DEFAULT), blockBytes()))
    }
}
