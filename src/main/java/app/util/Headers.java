package app.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Names and values are stored flat and alternating, so pair i sits at indices 2i and 2i+1.
 */
public final class Headers implements Iterable, E1.a_2 {
 public final String[] namesAndValues;

 public Headers(String[] strArr) {
  this.namesAndValues = strArr;
 }

 public final String get(String str) {
  D1.i_2.e(str, "name");
  String[] strArr = this.namesAndValues;
  // Index of the last name; with three pairs (array length 6) the loop checks indices 4, 2, then
  // 0.
  int length = strArr.length - 2;
  int firstProgress = l1.f_2.g(length, 0, -2);
  if (firstProgress > length) {
   return null;
  }
  // Search from the last pair backwards so the latest value wins
  while (!str.equalsIgnoreCase(strArr[length])) {
   if (length == firstProgress) {
    return null;
   }
   length -= 2;
  }
  return strArr[length + 1];
 }

 public final String name(int i) {
  return this.namesAndValues[i * 2];
 }

 public final A.b_2 newBuilder() {
  A.b_2 builder = new A.b_2(13);
  ArrayList arrayList = (ArrayList) builder.b;
  D1.i_2.e(arrayList, "<this>");
  String[] strArr = this.namesAndValues;
  D1.i_2.e(strArr, "elements");
  arrayList.addAll(r1.f_2.s(strArr));
  return builder;
 }

 public final String value(int i) {
  return this.namesAndValues[(i * 2) + 1];
 }

 @Override
 public final boolean equals(Object obj) {
  // Comparison is exact and order-sensitive, so the same headers in another order or name case are
  // not equal.
  if (!(obj instanceof Headers) || !Arrays.equals(this.namesAndValues, ((Headers) obj).namesAndValues)) {
   return false;
  }
  return true;
 }

 @Override
 public final int hashCode() {
  return Arrays.hashCode(this.namesAndValues);
 }

 @Override
 public final Iterator iterator() {
  // Pairs are built up front from the array as it is when the iterator is created.
  int size = size();
  q1.c_2[] pairArr = new q1.c_2[size];
  for (int i = 0; i < size; i++) {
   String name = name(i);
   String value = value(i);
   pairArr[i] = new q1.c_2(name, value);
  }
  return new D1.a_2(pairArr);
 }

 public final int size() {
  // An odd trailing entry is not counted as a pair.
  return this.namesAndValues.length / 2;
 }

 @Override
 public final String toString() {
  StringBuilder sb = new StringBuilder();
  int size = size();
  for (int i = 0; i < size; i++) {
   String name = name(i);
   String value = value(i);
   sb.append(name);
   sb.append(": ");
   // Sensitive values are masked
   if (V1.b_2.q(name)) {
    value = "██";
   }
   sb.append(value);
   sb.append("\n");
  }
  String sb2 = sb.toString();
  D1.i_2.d(sb2, "StringBuilder().apply(builderAction).toString()");
  return sb2;
 }
}
