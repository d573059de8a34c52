/*
 * XORs each byte with the key byte at idx modulo key length and the low eight bits of idx, so
 * applying it twice restores message.
 */
package app.common;

public class XorCipher {

  public static byte[] xorBytes(byte[] message, byte[] cipher) {
    if (message == null || message.length == 0 || cipher == null || cipher.length == 0) {
      return message;
    }
    byte[] cipherText = new byte[message.length];
    for (int idx = 0; idx < message.length; idx ++) {
      byte b1 = message[idx];
      byte b2 = cipher[idx % cipher.length];
      byte b3 = (byte) (idx & 0x00ff);
      cipherText[idx] = (byte) (b1 ^ b2 ^ b3);
    }
    return cipherText;
  }
}
