/*
 * Holds a signed set of license properties: verifyLicense splits the key text into a signature
 * block and a data block, checks the data with SHA1withDSA against a DSA public key, and only on
 * success loads the data as Properties. getLicenseProperty takes its property name base64-encoded.
 * One process-wide instance, with its watermark, is shared through the static setInstance and
 * getInstance.
 */
package com.renvinor.icon;

import com.renvinor.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Properties;

public class License {

	private static License instance = null;
	private Watermark watermark = null;

    private Properties properties;

    public License() {
        properties = new Properties();
    }

    /**
     * Key text is base64 signature lines up to the first empty line, then data lines; any
     * exception returns false, and properties change only after verification succeeds.
     */
    public synchronized boolean verifyLicense(final String key, final String publicKey) {
        try {
        	final X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(Utils.base64Decode(publicKey));
        	final KeyFactory keyFactory = KeyFactory.getInstance("DSA");
        	final PublicKey pk = keyFactory.generatePublic(pubKeySpec);
            final Signature sig = Signature.getInstance("SHA1withDSA");
            sig.initVerify(pk);
        	final BufferedReader br = new BufferedReader(new StringReader(key));
        	String signature = "";
        	while (br.ready()) {
	        	final String line = br.readLine();
	        	if (line == null || line.equals(""))
	        		break;
	        	signature += line;
        	}
    		String data = "";
        	while (br.ready()) {
        		final String line = br.readLine();
        		if (line == null)
        			break;
        		// Each line is signed without its terminator, so lines "a=1" and "b=2" are
        		// verified as "a=1b=2", while the properties load from the lines joined with
        		// newlines.
        		sig.update(line.getBytes(), 0, line.getBytes().length);
        		data += line + "\n";
        	}
        	if (!sig.verify(Utils.base64Decode(signature)))
        		return false;
    		// Create properties
    		properties.clear();
			properties.load(new ByteArrayInputStream(data.getBytes("UTF-8")));
			return true;
        } catch (final Exception e) {
        	return false;
        }
    }

	public synchronized String getLicenseProperty(final String key) {
		try {
			final String keyString = new String(Utils.base64Decode(key), "UTF-8");
			// A missing property makes trim throw, which the catch turns into null; found values
			// come back trimmed.
			return properties.getProperty(keyString).trim();
        } catch (final Exception e) {
        	return null;
        }
	}

	public void setWatermark(final Watermark property) {
		this.watermark = property;
	}

	public Watermark getWatermark() {
		return this.watermark;
	}

    /**
     * Unsynchronized here; MapView serializes access through its own lock.
     */
    public static void setInstance(final License instance) {
    	License.instance  = instance;
    }

	public static License getInstance() {
    	return License.instance;
	}

	/**
	 * Requires a leading "X", then decodes the rest from base64 as UTF-8; a missing prefix throws
	 * UnsupportedEncodingException.
	 */
	public static String decodeKey(final String keyString) throws UnsupportedEncodingException {
		final String base64Prefix = "X";
		if (!keyString.startsWith(base64Prefix))
			throw new UnsupportedEncodingException();
		final byte[] base64 = Utils.base64Decode(keyString.substring(base64Prefix.length()));
		return new String(base64, "UTF-8");
	}
}
