/*
 * Groups CA certificates by subject name, then finds which one signed a given certificate by
 * matching its issuer name and trying each candidate's public key. The constructor fills the map
 * once. Lookups, equality and hashing only read it.
 */
package app.trust;

import okhttp3.internal.tls.TrustRootIndex;

import runtime.KotlinIntrinsics;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * Indexes CA certificates by subject so a certificate's issuer name finds its candidate signers.
 * An empty array gives an empty index, for which findByIssuerAndSignature always returns null.
 */
public final class IssuerCertificateIndex implements TrustRootIndex {
   public final LinkedHashMap<X500Principal, Set<X509Certificate>> caCertsByIssuer;

   public IssuerCertificateIndex(X509Certificate... caCerts) {
      KotlinIntrinsics.checkNotNullParameter(caCerts, "caCerts");
      LinkedHashMap<X500Principal, Set<X509Certificate>> result = new LinkedHashMap<>();

      for(X509Certificate it : caCerts) {
         X500Principal subject = it.getSubjectX500Principal();
         KotlinIntrinsics.checkNotNullExpressionValue(subject, "caCert.subjectX500Principal");
         // Certificates with the same subject share one LinkedHashSet, which drops duplicates and
         // keeps insertion order; that order is the order candidates are tried.
         Set<X509Certificate> certs = result.get(subject);
         if (certs == null) {
            certs = new LinkedHashSet<>();
            result.put(subject, certs);
         }

         certs.add(it);
      }

      this.caCertsByIssuer = result;
   }

   @Override
   public final X509Certificate findByIssuerAndSignature(X509Certificate certificate) {
      X500Principal issuer = certificate.getIssuerX500Principal();
      // Only certificates whose subject equals the issuer name are tried; an unknown issuer
      // returns null with no signature check.
      Set<X509Certificate> candidates = this.caCertsByIssuer.get(issuer);
      if (candidates == null) {
         return null;
      }

      for(X509Certificate it : candidates) {
         try {
            // verify throws unless this candidate's key signed the certificate, so the first
            // passing candidate in insertion order is returned.
            certificate.verify(it.getPublicKey());
            return it;
         } catch (Exception e) {
            // Not signed by this candidate; try the next one.
         }
      }

      return null;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (other == this) {
         result = true;
      } else if (other instanceof IssuerCertificateIndex && KotlinIntrinsics.areEqual(((IssuerCertificateIndex)other).caCertsByIssuer, this.caCertsByIssuer)) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.caCertsByIssuer.hashCode();
   }
}
