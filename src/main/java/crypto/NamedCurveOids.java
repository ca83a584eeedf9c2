/*
 * OID constant for the FRP256v1 curve, the key in CurveRegistry.
 */
package crypto;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface NamedCurveOids {

   ASN1ObjectIdentifier FRP256V1 = new ASN1ObjectIdentifier("1.2.250.1.223.101.256.1");
}
