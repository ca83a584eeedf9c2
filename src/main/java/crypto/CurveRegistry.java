/*
 * Static block that registers the single curve FRP256v1. It builds a lowercase-name-to-OID table,
 * an OID-to-name table and an OID-to-parameters table. Only the parameters table is kept in a
 * static field.
 */
package crypto;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.anssi.ANSSINamedCurves;
import org.bouncycastle.asn1.x9.X9ECParametersHolder;
import org.bouncycastle.util.Strings;

import java.util.Hashtable;

public abstract class CurveRegistry {

   public static final Hashtable curveParams;

   static {
      // The lazy holder builds the curve parameters on first request rather than at class load.
      X9ECParametersHolder params = ANSSINamedCurves.getByNameLazy("FRP256v1");
      Hashtable namesToOids = new Hashtable<>();
      curveParams = new Hashtable<>();
      Hashtable oidsToNames = new Hashtable<>();
      ASN1ObjectIdentifier oid = NamedCurveOids.FRP256V1;
      namesToOids.put(Strings.toLowerCase("FRP256v1"), oid);
      oidsToNames.put(oid, "FRP256v1");
      curveParams.put(oid, params);
   }
}
