/*
 * Signs a string with an RSA private key given as Base64 PKCS#8 text. It encodes the data as
 * UTF-8, signs it with SHA1WithRSA and returns the signature as Base64. Any failure, from decoding
 * the key to signing, is printed and turns into a null result.
 */
package com.talnodex.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    public static String signWithRsa(String data, String keyString) {
        String sReturn = null;
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Util.decode(keyString));
            // The key factory is requested from the provider registered as "BC", so that provider
            // must be installed.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
            PrivateKey key = keyFactory.generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(data.getBytes("UTF-8"));

            byte[] resSignature = signature.sign();
            sReturn = Base64Util.encode(resSignature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sReturn;
    }
}
