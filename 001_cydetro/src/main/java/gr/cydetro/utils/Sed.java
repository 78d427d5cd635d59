/*
 * Static helpers that encrypt (ne) and decrypt (ed) byte arrays, strings, streams and serializable
 * objects, either with a caller-supplied SecretKey or with a PBEWithMD5AndDES key derived from a
 * pass phrase, plus neg for key generation and kAS/kFS for turning keys into Base64 text and back.
 * Every pass-phrase variant and every key variant called with passPhrase true uses the shared SALT
 * and ITERATION_COUNT, so ed can undo an ne result only when it gets the same key or phrase, the
 * same flag and the same two static values. String variants convert text to UTF-8 bytes, encrypt
 * them and then Base64-encode the result; ed reverses these steps in the opposite order. Each call
 * builds and initializes its own Cipher, so calls share no cipher state.
 */
package gr.cydetro.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import java.util.Base64;

public class Sed {
  /**
   * Used only by neg; kFS names "DES" directly instead.
   */
  private static final String ALGORITHM = "DES";

  /**
   * Public and mutable; every PBEKeySpec and PBEParameterSpec reads it when it is built, so
   * changing it (or its contents) between encryption and decryption makes earlier output fail to
   * decrypt.
   */
  public static byte[] SALT = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 };
  /**
   * Shared with SALT by every key derivation and parameter spec; encryption and decryption must
   * see the same value.
   */
  public static int ITERATION_COUNT = 19;

  /**
   Generate a new encryption key.
   */
  public static javax.crypto.SecretKey neg() throws NoSuchAlgorithmException {
    // The generated key reports "DES" from getAlgorithm, which is what the key-based ne/ed
    // variants pass to Cipher.getInstance, so the provider's default mode and padding for DES
    // apply.
    KeyGenerator keyGen = KeyGenerator.getInstance(ALGORITHM);
    SecretKey key = keyGen.generateKey();
    return key;
  }

  /**
   Encrypt the given byte array.
   */
  public static byte[] ne(byte[] data, SecretKey key, boolean passPhrase)
  throws UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException ,InvalidAlgorithmParameterException{
    // The cipher is picked from the key itself, so a DES key gives a DES cipher and a PBE key
    // gives a PBE cipher; passPhrase must be true for a PBE key so that it gets the salt and count
    // it needs.
    Cipher ecipher = Cipher.getInstance(key.getAlgorithm());
    if  (passPhrase==false)
      ecipher.init(Cipher.ENCRYPT_MODE, key);
    else {
      // The same SALT and ITERATION_COUNT are passed in the matching ed variants, which is what
      // lets ed reverse this output.
      AlgorithmParameterSpec paramSpec = new PBEParameterSpec(SALT, ITERATION_COUNT);
      ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
    }
    // Encrypts the whole array in one call and returns a new array.
    byte[] enc = ecipher.doFinal(data);
    return enc;
  }

  /**
   Encrypt the given string data.
   */
  public static String ne(String text, SecretKey key, boolean passPhrase)
  throws UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,InvalidAlgorithmParameterException{
    // "UTF8" is an accepted charset alias; a null text throws NullPointerException before any
    // cipher work.
    byte[] utf8 = text.getBytes("UTF8");
    byte[] enc = ne(utf8,key,passPhrase);
    // The MIME encoder inserts a single newline byte after every 76 output characters; for
    // example, 60 encrypted bytes become 80 characters, split as 76, a newline, then 4.
    // getMimeDecoder on the ed side skips those newlines, so the result round-trips.
    return Base64.getMimeEncoder(76, new byte[] {(byte) 10}).encodeToString(enc);
  }


  /**
   Encrypt the given byte array using passPhrase and salt
   */
  public static byte[] ne(byte[] data, String passPhrase)
  throws InvalidKeySpecException ,NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeyException ,InvalidAlgorithmParameterException,
  UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {
    // Derivation is deterministic: the same phrase, SALT and ITERATION_COUNT always yield the same
    // key, which is how ed rebuilds it.
    KeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), SALT, ITERATION_COUNT);
    SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
    // Here getAlgorithm returns "PBEWithMD5AndDES", so the cipher must be initialized with a
    // PBEParameterSpec carrying the same salt and count.
    Cipher ecipher = Cipher.getInstance(key.getAlgorithm());
    AlgorithmParameterSpec paramSpec = new PBEParameterSpec(SALT, ITERATION_COUNT);
    ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
    byte[] enc = ecipher.doFinal(data);
    return enc;
  }

  /**
   Encrypt the given string data using passPhrase and salt.
   */
  public static String ne(String text, String passPhrase)
  throws InvalidKeySpecException ,NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeyException ,InvalidAlgorithmParameterException,
  UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {
    // Mirrors the key-based string variant, but derives the key from the phrase on each call.
    byte[] utf8 = text.getBytes("UTF8");
    byte[] enc = ne(utf8,passPhrase);
    // Same 76-character, newline-separated MIME form as the key-based string variant.
    return Base64.getMimeEncoder(76, new byte[] {(byte) 10}).encodeToString(enc);
  }

  /**
   Decrypt the given byte array.
   */
  public static byte[] ed(byte[] data, SecretKey key, boolean passPhrase)
  throws IOException,
  IllegalBlockSizeException,
  BadPaddingException,
  NoSuchAlgorithmException,
  NoSuchPaddingException,
  InvalidKeyException,
  InvalidAlgorithmParameterException{
    // Must be called with the same key and passPhrase flag used for encryption; a wrong key or
    // altered data can surface as BadPaddingException from doFinal.
    Cipher dcipher = Cipher.getInstance(key.getAlgorithm());
    if  (passPhrase==false)
      dcipher.init(Cipher.DECRYPT_MODE, key);
    else {
      AlgorithmParameterSpec paramSpec = new PBEParameterSpec(SALT, ITERATION_COUNT);
      dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
    }
    byte[] utf8 = dcipher.doFinal(data);
    return utf8;
  }


  /**
   Decrypt the given string data.
   */
  public static String ed(String text, SecretKey key, boolean passPhrase)
  throws IOException,
  IllegalBlockSizeException,
  BadPaddingException,
  NoSuchAlgorithmException,
  NoSuchPaddingException,
  InvalidKeyException,
  InvalidAlgorithmParameterException{
    // The MIME decoder ignores line separators and any other characters outside the Base64
    // alphabet, so the wrapped text from ne decodes directly.
    byte[] dec = Base64.getMimeDecoder().decode(text);
    byte[] utf8 = ed(dec,key,passPhrase);
    // Decodes the plaintext as UTF-8, which matches how ne encoded it.
    return new String(utf8, "UTF8");
  }

  /**
   Decrypt the given byte array using passPhrase and salt.
   */
  public static byte[] ed(byte[] data, String passPhrase)
  throws InvalidKeySpecException,
  NoSuchAlgorithmException,
  NoSuchPaddingException,
  InvalidKeyException,
  InvalidAlgorithmParameterException,
  IOException,
  IllegalBlockSizeException,
  BadPaddingException {
    // Rebuilds the encryption key from the phrase, so only the identical phrase, SALT and
    // ITERATION_COUNT recover the data.
    KeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), SALT, ITERATION_COUNT);
    SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
    Cipher dcipher = Cipher.getInstance(key.getAlgorithm());
    AlgorithmParameterSpec paramSpec = new PBEParameterSpec(SALT, ITERATION_COUNT);
    dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
    byte[] utf8 = dcipher.doFinal(data);
    return utf8;
  }

  /**
   Decrypt the given string data using passPhrase and salt.
   */
  public static String ed(String text, String passPhrase)
  throws InvalidKeySpecException,
  NoSuchAlgorithmException,
  NoSuchPaddingException,
  InvalidKeyException,
  InvalidAlgorithmParameterException,
  IOException,
  IllegalBlockSizeException,
  BadPaddingException {
    // Undoes the MIME wrapping first, then decrypts, then turns the bytes back into UTF-8 text.
    byte[] dec = Base64.getMimeDecoder().decode(text);
    byte[] utf8 = ed(dec,passPhrase);
    return new String(utf8, "UTF8");
  }

  /**
   Encrypt the given input stream.
   */
  public static void ne(InputStream input, OutputStream output, SecretKey key, boolean passPhrase)
  throws IOException,
  NoSuchAlgorithmException,
  NoSuchPaddingException,
  InvalidKeyException,
  InvalidAlgorithmParameterException{
    // Stream variant: the same cipher setup as the byte-array form, but the data passes through a
    // CipherOutputStream instead of doFinal.
    Cipher ecipher = Cipher.getInstance(key.getAlgorithm());
    if  (passPhrase==false)
      ecipher.init(Cipher.ENCRYPT_MODE, key);
    else {
      AlgorithmParameterSpec paramSpec = new PBEParameterSpec(SALT, ITERATION_COUNT);
      ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
    }

    // Copies in 1024-byte chunks until read returns -1; a read of 0 bytes just loops again.
    byte[] buf = new byte[1024];
    // Reassigning the parameter means the close below closes the cipher stream, which in turn
    // closes the caller's stream.
    output = new CipherOutputStream(output, ecipher);
    int numRead = 0;
    while  ((numRead=input.read(buf))>=0) {
      output.write(buf,0,numRead);
    }
    // Closing finishes the cipher and writes the final padded block; without it the tail of the
    // output would be missing. The input stream is left open.
    output.close();
  }

  /**
   Encrypt the given input stream using passPhrase and salt.
   */
  public static void ne(InputStream input, OutputStream output, String passPhrase)
  throws InvalidKeySpecException,
  NoSuchAlgorithmException,
  NoSuchPaddingException,
  InvalidKeyException,
  InvalidAlgorithmParameterException,
  IOException {
    // Same derived-key setup as the byte-array pass-phrase variant, followed by the same buffered
    // copy and close.
    KeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), SALT, ITERATION_COUNT);
    SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
    Cipher ecipher = Cipher.getInstance(key.getAlgorithm());
    AlgorithmParameterSpec paramSpec = new PBEParameterSpec(SALT, ITERATION_COUNT);
    ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
    byte[] buf = new byte[1024];
    output = new CipherOutputStream(output, ecipher);
    int numRead = 0;
    while  ((numRead=input.read(buf))>=0) {
      output.write(buf,0,numRead);
    }
    output.close();
  }

  /**
   Decrypt the given input stream.
   */
  public static void ed(InputStream input, OutputStream output, SecretKey key, boolean passPhrase)
  throws IOException,
  NoSuchAlgorithmException,
  NoSuchPaddingException,
  InvalidKeyException,
  InvalidAlgorithmParameterException{
    // Decrypting counterpart of the key-based stream ne; the flag must match the one used to
    // encrypt.
    Cipher dcipher = Cipher.getInstance(key.getAlgorithm());
    if  (passPhrase==false)
      dcipher.init(Cipher.DECRYPT_MODE, key);
    else {
      AlgorithmParameterSpec paramSpec = new PBEParameterSpec(SALT, ITERATION_COUNT);
      dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
    }
    byte[] buf = new byte[1024];
    // Decryption happens as bytes are read through the CipherInputStream; the cipher's final step
    // runs when the underlying input reaches its end.
    input = new CipherInputStream(input, dcipher);
    int numRead = 0;
    while  ((numRead=input.read(buf))>=0) {
      output.write(buf,0,numRead);
    }
    // Only the caller's output stream is closed here; the wrapped input stays open.
    output.close();
  }

  /**
   Decrypt the given input stream using passPhrase and salt.
   */
  public static void ed(InputStream input, OutputStream output, String passPhrase)
  throws InvalidKeySpecException,
  NoSuchAlgorithmException,
  NoSuchPaddingException,
  InvalidKeyException,
  InvalidAlgorithmParameterException,
  IOException {
    // Pass-phrase counterpart of the stream decryption above, re-deriving the key with the shared
    // SALT and ITERATION_COUNT.
    KeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), SALT, ITERATION_COUNT);
    SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
    Cipher dcipher = Cipher.getInstance(key.getAlgorithm());
    AlgorithmParameterSpec paramSpec = new PBEParameterSpec(SALT, ITERATION_COUNT);
    dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
    byte[] buf = new byte[1024];
    input = new CipherInputStream(input, dcipher);
    int numRead = 0;
    while  ((numRead=input.read(buf))>=0) {
      output.write(buf,0,numRead);
    }
    output.close();
  }

  /**
   Encrypt the given object.
   */
  public static SealedObject ne(Serializable object, SecretKey key, boolean passPhrase)
  throws IllegalBlockSizeException,IOException,NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeyException,InvalidAlgorithmParameterException{
    Cipher ecipher = Cipher.getInstance(key.getAlgorithm());
    if  (passPhrase==false)
      ecipher.init(Cipher.ENCRYPT_MODE, key);
    else {
      AlgorithmParameterSpec paramSpec = new PBEParameterSpec(SALT, ITERATION_COUNT);
      ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
    }
    // SealedObject serializes the object and encrypts the serialized bytes when it is built, so
    // later changes to the object do not affect the sealed copy; a non-serializable graph fails
    // here with IOException.
    SealedObject so = new SealedObject(object, ecipher);
    return so;
  }

  /**
   Encrypt the given object using passPhrase and salt
   */
  public static SealedObject ne(Serializable object, String passPhrase)
  throws InvalidKeySpecException,
  NoSuchAlgorithmException,
  NoSuchPaddingException,
  InvalidKeyException,
  InvalidAlgorithmParameterException,
  IllegalBlockSizeException,
  IOException {
    KeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), SALT, ITERATION_COUNT);
    SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
    Cipher ecipher = Cipher.getInstance(key.getAlgorithm());
    AlgorithmParameterSpec paramSpec = new PBEParameterSpec(SALT, ITERATION_COUNT);
    ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
    // Produces a sealed copy that only the pass-phrase ed variant with the same phrase can open.
    SealedObject so = new SealedObject(object, ecipher);
    return so;
  }

  /**
   Decrypt the given object
   */
  public static Serializable ed(SealedObject so, SecretKey key, boolean passPhrase)
  throws IllegalBlockSizeException,
  BadPaddingException,
  IOException,
  ClassNotFoundException,
  NoSuchAlgorithmException,
  NoSuchPaddingException,
  InvalidKeyException,
  InvalidAlgorithmParameterException{
    Cipher dcipher = Cipher.getInstance(key.getAlgorithm());
    if  (passPhrase==false)
      dcipher.init(Cipher.DECRYPT_MODE, key);
    else {
      AlgorithmParameterSpec paramSpec = new PBEParameterSpec(SALT, ITERATION_COUNT);
      dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
    }
    // getObject decrypts and then deserializes; ClassNotFoundException arises when the sealed
    // object's class cannot be loaded.
    Serializable serializable = (Serializable)so.getObject(dcipher);
    return serializable;
  }

  /**
   Decrypt the given object using passPhrase and salt
   */
  public static Serializable ed(SealedObject so, String passPhrase)
  throws InvalidKeySpecException,
  NoSuchAlgorithmException,
  NoSuchPaddingException,
  InvalidKeyException,
  InvalidAlgorithmParameterException,
  IllegalBlockSizeException,
  BadPaddingException,
  IOException,
  ClassNotFoundException {
    KeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), SALT, ITERATION_COUNT);
    SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
    Cipher dcipher = Cipher.getInstance(key.getAlgorithm());
    AlgorithmParameterSpec paramSpec = new PBEParameterSpec(SALT, ITERATION_COUNT);
    dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
    // Same decrypt-then-deserialize step as the key-based variant, using a key re-derived from the
    // phrase.
    Serializable serializable = (Serializable)so.getObject(dcipher);
    return serializable;
  }

  /**
   Encode the given key as a Base64 string.
   */
  public static String kAS(Key key) {
    // For a DES key from neg, getEncoded yields 8 bytes, which encode to 12 characters (one '=' of
    // padding) with no line break.
    byte[] keyBytes = key.getEncoded();
    Base64.Encoder b64 = Base64.getMimeEncoder(76, new byte[] {(byte) 10});
    return b64.encodeToString(keyBytes);
  }

  /**
   Rebuild a DES key from its Base64 string form.
   */
  public static SecretKey kFS(String key)
  throws NoSuchAlgorithmException,
  InvalidKeyException,
  IOException,
  InvalidKeySpecException {
    // Reverses kAS for DES keys only; DESKeySpec throws InvalidKeyException when the decoded bytes
    // number fewer than 8, and uses only the first 8 otherwise.
    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
    Base64.Decoder b64 = Base64.getMimeDecoder();
    DESKeySpec keySpec = new DESKeySpec(b64.decode(key));
    SecretKey secretKey = keyFactory.generateSecret(keySpec);
    return secretKey;
  }

}
