package crypto;

import asn1.ObjectIdentifier;

public interface NamedCurveOids {

   /**
    * Object identifier of the FRP256v1 curve, used as its registry key.
    */
   ObjectIdentifier FRP256V1 = new ObjectIdentifier("1.2.250.1.223.101.256.1");
}
