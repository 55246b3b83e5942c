package jp.garsaza.celldesigner.miriam;

import java.nio.charset.StandardCharsets;

/**
 * MIRIAM annotation data (relation, data type, identifier) in its two forms: in a MIRIAM URN
 * the characters of an identifier that a URN reserves are percent-encoded
 * (urn:miriam:obo.chebi:CHEBI%3A15377); shown to the user they are not (CHEBI:15377).
 */
public class MiriamUtils {

	/**
	 * @param toUrn true gives the URN form, false the readable form
	 */
	public static String changeMiriamIdFormat(String id, boolean toUrn) {
		if (id == null) {
			return null;
		}
		byte[] bytes = id.getBytes(StandardCharsets.UTF_8);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xff;
			if (toUrn) {
				if (Character.isLetterOrDigit(b) && b < 0x80 || "-._~".indexOf(b) >= 0) {
					out.write(b);
				} else {
					String hex = "%" + Integer.toHexString(0x100 | b).substring(1).toUpperCase();
					out.write(hex.getBytes(StandardCharsets.US_ASCII), 0, 3);
				}
			} else if (b == '%' && i + 2 < bytes.length
					&& Character.digit(bytes[i + 1], 16) >= 0 && Character.digit(bytes[i + 2], 16) >= 0) {
				out.write(Character.digit(bytes[i + 1], 16) * 16 + Character.digit(bytes[i + 2], 16));
				i += 2;
			} else {
				out.write(b);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
