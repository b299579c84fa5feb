/*
 * Looks up an RSA key pair by alias in the Android Key Store and, when either half is missing,
 * generates a new pair there under that alias. From API 23 KeyGenParameterSpec limits the key to
 * encryption and decryption with ECB and PKCS#1 padding; below that the deprecated
 * KeyPairGeneratorSpec needs a certificate subject, serial number and validity window. The store
 * is loaded once, when the instance is built, and is shared by lookup and deletion.
 */
package pl.norririo.library.android_shared_preferences_library.security

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.util.Calendar
import javax.security.auth.x500.X500Principal

/**
 *  Generates RSA key pairs and stores them in the Android Key Store. Below API 23 it uses
 *  KeyPairGeneratorSpec, on higher versions KeyGenParameterSpec.
 */


internal class SecurityKeyGenerator(private val context: Context) {

    private fun createAndroidKeyStore(): KeyStore {
        // The Android Key Store must be loaded before use; it takes no stream or password.
        return KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    }

    private fun createAndroidKeyStoreAsymmetricKey(alias: String): KeyPair {
        val generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initGeneratorWithKeyGenParameterSpec(generator, alias)
        } else {
            initGeneratorWithKeyPairGeneratorSpec(generator, alias)
        }
        // Generating the pair also stores it under the alias, so later lookups find it.
        return generator.generateKeyPair()
    }

    @Suppress("DEPRECATION")
    private fun initGeneratorWithKeyPairGeneratorSpec(
        generator: KeyPairGenerator, alias: String
    ) {
        val start = Calendar.getInstance()
        val end = Calendar.getInstance()
        // The certificate is valid from now for twenty years.
        end.add(Calendar.YEAR, 20)
        val spec = KeyPairGeneratorSpec.Builder(context)
            .setAlias(alias)
            .setSerialNumber(BigInteger.ONE)
            .setSubject(X500Principal("CN=" + alias + " CA Certificate"))
            .setStartDate(start.time)
            .setEndDate(end.time)
            .build()
        generator.initialize(spec)
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun initGeneratorWithKeyGenParameterSpec(
        generator: KeyPairGenerator, alias: String
    ) {
        val builder = KeyGenParameterSpec.Builder(alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
        generator.initialize(builder.build())
    }

    private val keyStore: KeyStore = createAndroidKeyStore()

    fun getAndroidKeyStoreAsymmetricKeyPair(alias: String): KeyPair {
        // Both the private key and the certificate's public key must exist; otherwise a fresh pair
        // is generated under the same alias.
        val privateKey = keyStore.getKey(alias, null) as PrivateKey?
        val publicKey = keyStore.getCertificate(alias)?.publicKey
        return if (privateKey != null && publicKey != null) {
            KeyPair(publicKey, privateKey)
        } else {
            createAndroidKeyStoreAsymmetricKey(alias)
        }
    }

    fun removeAndroidKeyStoreKey(alias: String) { keyStore.deleteEntry(alias) }
}
