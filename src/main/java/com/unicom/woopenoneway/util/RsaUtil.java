package com.unicom.woopenoneway.util;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA for the payment messages. Keys travel as Base64 text: public keys X.509 encoded, private
 * keys PKCS#8. Data longer than one RSA block is encrypted block by block (PKCS#1 v1.5 padding),
 * signatures are SHA1withRSA in Base64.
 */
public class RsaUtil {
	private static final String ALGORITHM = "RSA";
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static final String SIGNATURE = "SHA1withRSA";
	private static final String PUBLIC_KEY = "publicKey";
	private static final String PRIVATE_KEY = "privateKey";

	/** A new key pair of keySize bits; getPublicKey and getPrivateKey read it. */
	public static Map generateKeyPair(int keySize) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
		generator.initialize(keySize);
		KeyPair pair = generator.generateKeyPair();
		Map keys = new HashMap();
		keys.put(PUBLIC_KEY, pair.getPublic());
		keys.put(PRIVATE_KEY, pair.getPrivate());
		return keys;
	}

	public static String getPublicKey(Map keyPair) {
		return new String(Base64Util.encode(((Key) keyPair.get(PUBLIC_KEY)).getEncoded()));
	}

	public static String getPrivateKey(Map keyPair) {
		return new String(Base64Util.encode(((Key) keyPair.get(PRIVATE_KEY)).getEncoded()));
	}

	public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		PublicKey key = toPublicKey(publicKey);
		int blockSize = modulusBytes(key) - 11;
		return crypt(Cipher.ENCRYPT_MODE, key, data, blockSize);
	}

	public static byte[] decryptByPrivateKey(byte[] data, String privateKey) throws Exception {
		PrivateKey key = toPrivateKey(privateKey);
		return crypt(Cipher.DECRYPT_MODE, key, data, modulusBytes(key));
	}

	public static String sign(byte[] data, String privateKey) throws Exception {
		Signature signature = Signature.getInstance(SIGNATURE);
		signature.initSign(toPrivateKey(privateKey));
		signature.update(data);
		return new String(Base64Util.encode(signature.sign()));
	}

	/** True when sign is publicKey's owner's signature of data. */
	public static boolean verify(byte[] data, String publicKey, String sign) throws Exception {
		Signature signature = Signature.getInstance(SIGNATURE);
		signature.initVerify(toPublicKey(publicKey));
		signature.update(data);
		return signature.verify(Base64Util.decode(sign));
	}

	private static PublicKey toPublicKey(String key) throws Exception {
		return KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(Base64Util.decode(key)));
	}

	private static PrivateKey toPrivateKey(String key) throws Exception {
		return KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(Base64Util.decode(key)));
	}

	private static int modulusBytes(Key key) {
		return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
	}

	private static byte[] crypt(int mode, Key key, byte[] data, int blockSize) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += blockSize) {
			out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
		}
		return out.toByteArray();
	}
}
