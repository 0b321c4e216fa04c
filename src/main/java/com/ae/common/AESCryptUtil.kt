/*
 * Converts text to Base64 AES ciphertext and back, deriving the AES key from a passphrase. The
 * public encrypt and decrypt add UTF-8 and Base64 handling around private byte-level methods that
 * build a fresh Cipher on each call. Both directions share IV_BYTES, so the same message and
 * passphrase always give the same string.
 */
package com.ae.common

import android.util.Base64

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESCryptUtil {

    private const val AES_MODE = "AES/CBC/PKCS5Padding"
    private const val CHARSET = "UTF-8"
    private const val HASH_ALGORITHM = "SHA-256"
    private const val CIPHER = "AES"

    /**
     * Both directions use this as the IV, and it must be 16 bytes long, which is the AES block
     * size.
     */
    private val IV_BYTES =
        byteArrayOf(0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00)

    @Throws(NoSuchAlgorithmException::class, UnsupportedEncodingException::class)
    fun generateKey(key: String): SecretKeySpec {
        val digest = MessageDigest.getInstance(HASH_ALGORITHM)
        // SHA-256 turns a passphrase of any length into 32 bytes, so the key is always AES-256.
        digest.update(key.toByteArray(charset(CHARSET)), 0, key.toByteArray(charset(CHARSET)).size)
        return SecretKeySpec(digest.digest(), CIPHER)
    }

    @Throws(GeneralSecurityException::class)
    fun encrypt(message: String, key: String): String = try {
        // For example, "hello" is 5 UTF-8 bytes and is padded to one 16-byte block, which gives 24
        // Base64 characters. NO_WRAP keeps the result on one line.
        Base64.encodeToString(
            encrypt(generateKey(key), IV_BYTES, message.toByteArray(charset(CHARSET))),
            Base64.NO_WRAP
        )
    } catch (e: UnsupportedEncodingException) {
        throw GeneralSecurityException(e)
    }

    @Throws(GeneralSecurityException::class)
    fun decrypt(encodeStr: String, key: String): String = try {
        // A different passphrase usually fails the padding check and throws. Malformed Base64
        // throws IllegalArgumentException from Base64.decode.
        String(decrypt(generateKey(key), IV_BYTES, Base64.decode(encodeStr, Base64.NO_WRAP)), Charset.forName(CHARSET))
    } catch (e: UnsupportedEncodingException) {
        throw GeneralSecurityException(e)
    }

    @Throws(GeneralSecurityException::class)
    private fun encrypt(key: SecretKeySpec, iv: ByteArray, message: ByteArray): ByteArray =
        Cipher.getInstance(AES_MODE).run {
            init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
            doFinal(message)
        }


    @Throws(GeneralSecurityException::class)
    private fun decrypt(key: SecretKeySpec, iv: ByteArray, decodedCipherText: ByteArray): ByteArray =
        Cipher.getInstance(AES_MODE).run {
            init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
            doFinal(decodedCipherText)
        }

}
