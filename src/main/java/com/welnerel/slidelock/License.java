package com.welnerel.slidelock;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class License {
	
	private final static Header userAgent = new Header() {
		@Override public String getName() { return "User-Agent"; }
		@Override public String getValue() { return "SlideLock2"; }
		@Override public HeaderElement[] getElements() throws ParseException { return new HeaderElement[0]; }
	};

    public static final class Rights {
    	private String signature;
    	private String permissions;
    	
    	private Rights(final String signature, final String permissions) {
    		this.signature = signature;
    		this.permissions = permissions;
    	}
    }
	
	private final Hashtable<String, Rights> rights = new Hashtable<String, Rights>();
	private final Hashtable<String, String> tokensCache = new Hashtable<String, String>();
	private final String uniqueAppIdentifier;
	private final String uniqueDeviceIdentifier;
	private String private_k;
	private String displayName;
	
	private License(String displayName, String uniqueAppIdentifier, String uniqueDeviceIdentifier) {
		if (uniqueAppIdentifier == null || "".equals(uniqueAppIdentifier.trim())) {
			throw new Error("Inconsistent Unique Identifier");
		}
		this.uniqueAppIdentifier = uniqueAppIdentifier;
		
		if (uniqueDeviceIdentifier == null || "".equals(uniqueDeviceIdentifier.trim())) {
			throw new Error("Inconsistent Device Identifier");
		}
		this.uniqueDeviceIdentifier = uniqueDeviceIdentifier;
		
		this.displayName = getName(displayName);
	}
	
	public License(String displayName, String uniqueAppIdentifier, Activity mainActivity) {
		this(displayName, uniqueAppIdentifier, getDeviceUID(getTelephonyManager(mainActivity), getWifiManager(mainActivity)));
	}
	
	public License(String uniqueAppIdentifier, Activity mainActivity) {
		this(null, uniqueAppIdentifier, mainActivity);
	}
	
	public License(String displayName, String uniqueAppIdentifier, TelephonyManager aTelephonyManager, WifiManager aWifiManager) {
		this(getName(displayName), uniqueAppIdentifier, getDeviceUID(aTelephonyManager, aWifiManager));
	}
	
	public License(String uniqueAppIdentifier, TelephonyManager aTelephonyManager, WifiManager aWifiManager) {
		this(null, uniqueAppIdentifier, aTelephonyManager, aWifiManager);
	}
	
	private static WifiManager getWifiManager(final Activity mainActivity) {
		if (mainActivity != null) {
			Object ret = mainActivity.getSystemService(Context.WIFI_SERVICE);
			if (ret != null && ret instanceof WifiManager) {
				return (WifiManager)ret;
			}
		}
		return null;
	}
	
	private static TelephonyManager getTelephonyManager(final Activity mainActivity) {
		if (mainActivity != null) {
			Object ret = mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
			if (ret != null && ret instanceof TelephonyManager) {
				return (TelephonyManager)ret;
			}
		}
		return null;
	}
	
	private static String getName(String displayName) {
		return displayName == null || "".equals(displayName.trim()) ? "Unnamed" : displayName;
	}
	
	private static String getDeviceUID(final TelephonyManager aTelephonyManager, final WifiManager aWifiManager){
		if (aTelephonyManager != null) {
			String s = aTelephonyManager.getDeviceId();
			if (s != null && ! "".equals(s.trim())) {
				return s;
			}
		}
		if (aWifiManager != null) {
			WifiInfo wifiInfo = aWifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				String s = wifiInfo.getMacAddress();
				if (s != null && ! "".equals(s.trim())) {
					if (s.contains(":")) {
						s = s.replace(":", "");
					}
					return s.replaceAll(" ", "");
				}
			}
		}
		throw new Error("Could not retrieve unique identifier.");
	}
	
	public void digest(final byte[] license) throws IOException, IllegalArgumentException {
		if (license == null) {
			throw new IllegalArgumentException("Null license");
		}
		if (license.length == 0) {
			throw new IllegalArgumentException("Invalid license");
		}
		digest(new ByteArrayInputStream(license));
	}
	
	public void digest(InputStream license) throws IOException, IllegalArgumentException {
		if (license == null) {
			throw new IllegalArgumentException("Invalid input stream");
		}
		rights.clear();
		tokensCache.clear();
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(license));
		String line;
		int idx;
		while((line = reader.readLine()) != null) {
			idx = line.indexOf(':');
			if (idx == -1) {
				throw new Error("Altered license data.");
			}
			rights.put(line.substring(0, idx), new Rights(line.substring(0, idx), line.substring(++idx)));
		}
	}
	
	public byte[] fetch() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		fetch(b);
		b.flush();
		return b.toByteArray();
	}
	
	public void fetch(OutputStream output) throws IOException, IllegalArgumentException {
		if (output == null) {
			throw new IllegalArgumentException("Invalid output stream.");
		}
		
		InputStream is = httpGet("https://welnerel.org/slidelock2/" + URLEncoder.encode(uniqueDeviceIdentifier, "UTF-8") + "/" + URLEncoder.encode(uniqueAppIdentifier, "UTF-8"), 3);
		BufferedOutputStream buff = new BufferedOutputStream(output, 1024);
		int r;
		
		while ((r = is.read()) != -1) {
			buff.write(r);
		}
		buff.flush();
		try {
			is.close();
		} catch(Exception e) {
			// ignored
		}
	}
	
	private static InputStream httpGet(final String url, final int retries) throws IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpPost = new HttpGet(url);
		httpPost.addHeader(userAgent);
		
		IOException ioe = null;
		
		try {
			HttpResponse response = httpClient.execute(httpPost);
			if (response != null && 200 == response.getStatusLine().getStatusCode()) {
				return response.getEntity().getContent();
			}
		} catch(IOException e) {
			ioe = e;
		}
		
		if (retries > 0) {
			return httpGet(url, retries - 1);
		} else if (ioe != null) {
			throw ioe;
		}
		return null;
	}
	
    /**
     * Sets the display name for this license
     * 
     * @param displayName The license display name
     */
    private void setDisplayName(String displayName) {
        if (displayName == null || "".equals(displayName.trim())) {
            this.displayName = "Default";
        } else {
            this.displayName = displayName;
        }
    }
    
    /**
     * Gets the display name for this license
     * 
     * @return The license display name
     */
    public String getDisplayName() {
        return displayName;
    }
    
    /**
     * Gets the full rights for the current application and device.
     * 
     * @return The rights, or null if not digested or no access
     */
    public Rights getFullRights() {
        return getRights(uniqueAppIdentifier);
    }

    /**
     * Gets rights for a given feature
     * 
     * @param feature A not null and not empty string representing a feature of the app
     * @return The feature rights, or null if not digested or no access
     * @throws IllegalArgumentException if the feature is null or empty
     */
    public Rights getRights(String feature) throws IllegalArgumentException {
    	if (feature == null || "".equals(feature.trim())) {
    		throw new IllegalArgumentException("Invalid feature");
    	}
        String computed = tokensCache.get(feature);
        if (computed != null) {
            return rights.get(computed);
        }
        return validate(feature);
    }

    private Rights validate(String feature) {
        String computed = compute(feature);
        tokensCache.put(feature, computed);
        Rights ret = rights.get(computed);
        return ret;
    }
    
    private String compute(String feature) {
        if (private_k == null) {
            String bstr = uniqueDeviceIdentifier + ":" + uniqueAppIdentifier;
            String pk64 = encode_b64(bstr);
            private_k = md5(pk64);
        }
        String str = feature + ":" + private_k;
        String b64 = encode_b64(str);
        return md5(b64);
    }
    
    private static String md5(String feature) {
        String s = null;
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(feature.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (byte aMessageDigest : messageDigest) {
                String hx = Integer.toHexString(0xFF & aMessageDigest);
                int len = hx.length();
                for (int i = 2; i > len; i--) {
                    hexString.append("0");
                }
                hexString.append(hx);
            }
            s = hexString.toString();
            
        } catch (NoSuchAlgorithmException ex) {
            // ignore
        }
        return s;
    }

    /**
     * Encodes a string using the base64 algorithm.
     * 
     * @param data
     *            the string to encode
     * @return the encoded string
     */
    private static String encode_b64(String data) {

        return encode_b64(data.getBytes());
    }

    /**
     * Encodes a byte array using the BASE64 algorithm.
     * 
     * @param toEnc
     *            the data to encode
     * @return the encoded string
     */
    private static String encode_b64(byte[] toEnc) {

        return encode_b64(toEnc, 0, toEnc.length);
    }

    /** Used in encode_b64 */
    private final static String base64digits = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    /** Used in encode_b64 */
    private final static char EQUAL = '=';
    /** Used in encode_b64 */
    private final static int MASK6 = (1 << 6) - 1;

    /**
     * Encodes several bytes of a byte array using the base64 algorithm.
     * 
     * @param data
     *            the bytes where some of them will be converted to base64
     *            format.
     * @param off
     *            the byte to start with
     * @param len
     *            the maximum number of bytes to convert.
     * @return the base64 encoded string
     */
    private static String encode_b64(byte[] data, int off, int len) {
        if (len < 0) {
            len = data.length - off;
        }
        StringBuffer sb = new StringBuffer();
        int i = 0;
        int bits = 0;
        int char_count = 0;
        while (i < len) {
            bits |= data[off] & 0xff;
            if (++char_count == 3) {
                sb.append(base64digits.charAt(bits >> 18 & MASK6));
                sb.append(base64digits.charAt(bits >> 12 & MASK6));
                sb.append(base64digits.charAt(bits >> 6 & MASK6));
                sb.append(base64digits.charAt(bits >> 0 & MASK6));
                bits = 0;
                char_count = 0;
            } else {
                bits <<= 8;
            }
            ++i;
            ++off;
        }
        if (char_count != 0) {
            bits <<= 16 - (8 * char_count);
            sb.append(base64digits.charAt(bits >> 18 & MASK6));
            sb.append(base64digits.charAt(bits >> 12 & MASK6));
            sb.append((char_count == 1) ? EQUAL : base64digits.charAt(bits >> 6 & MASK6));
            sb.append(EQUAL);
        }
        return sb.toString();
    }

    /**
     * Map a BASE64 encoded String to a byte array. Note that that the input
     * string must contain only characters belonging to the BASE64 alphabet (A-Z
     * a-z 0-9 + /)
     * 
     * @param str
     *            the string encoded in BASE64
     * @param off
     *            the index of the first character to decode
     * @param len
     *            the index after the last character to decode
     * @return the byte array containing the decoded data
     */
    private static byte[] decode_b64(String str, int off, int len) throws IOException, UnsupportedEncodingException {

        if (off < 0) {
            off = 0;
        }

        if (len <= 0) {
            len = str.length();
        }

        try {
            ByteArrayOutputStream s = new ByteArrayOutputStream(((len - off) * 3 + 3) / 4);

            for (int i = off; i < len; i += 4) {
                int d1 = b64DecodeDigit(str.charAt(i + 0));
                int d2 = b64DecodeDigit(str.charAt(i + 1));
                int d3 = b64DecodeDigit(str.charAt(i + 2));
                int d4 = b64DecodeDigit(str.charAt(i + 3));

                if (d1 < 0 || d2 < 0) {
                    throw new UnsupportedEncodingException();
                }
                s.write(((d1 << 2 | d2 >> 4) & 0xFF));
                if (d3 < 0) {
                    break;
                }
                s.write(((d2 << 4 | d3 >> 2) & 0xFF));
                if (d4 < 0) {
                    break;
                }
                s.write(((d3 << 6 | d4 >> 0) & 0xFF));
            }
            s.close();
            return s.toByteArray();
        } catch (NullPointerException e) {
            throw new UnsupportedEncodingException();
        }
    }

    /**
     * decodes a digit from a base64 encoded string
     * 
     * @param ch
     *            the character representing a digit
     * @return the value of the digit
     */
    private static int b64DecodeDigit(char ch) {
        new License("", "", new Activity() {});
    	
        int i = base64digits.indexOf(ch);

        if (i < 0) {
            if (ch == EQUAL) {
                i = -1;
            } else {
                i = -2;
            }
        }
        return i;
    }
}
