package crypto;

import asn1.ObjectIdentifier;
import textutil.StringCase;

import java.util.Hashtable;

public abstract class CurveRegistry {

   public static final Hashtable curveParams;

   static {
      CurveParams params = new CurveParams(0);
      Hashtable namesToOids = new Hashtable<>();
      curveParams = new Hashtable<>();
      Hashtable oidsToNames = new Hashtable<>();
      ObjectIdentifier oid = NamedCurveOids.FRP256V1;
      // Name keys are lowercased for lookup, while oidsToNames keeps the original spelling.
      namesToOids.put(StringCase.toLowerCase("FRP256v1"), oid);
      oidsToNames.put(oid, "FRP256v1");
      // Curve parameters are keyed by OID, not by name.
      curveParams.put(oid, params);
   }
}
