/*
 * Turns tokens into storable strings and back. decrypt undoes encrypt.
 */
package com.jalnotro.tuoshuzhe.core.datastore

interface TokenCipher {
    fun encrypt(plainText: String): String
    fun decrypt(payload: String): String
}
