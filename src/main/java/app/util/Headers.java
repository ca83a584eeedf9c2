/*
 * Holds HTTP header fields as one flat array alternating name and value, so pair i sits at indexes
 * 2i and 2i+1. Lookup, iteration, size and printing all index that array directly, and newBuilder
 * copies it into a Builder's list.
 */
package app.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

import okhttp3.internal.Util;

public final class Headers implements Iterable, KMappedMarker {
 /**
  * Its length must be even; size, name and value assume complete pairs.
  */
 public final String[] namesAndValues;

 public Headers(String[] strArr) {
  this.namesAndValues = strArr;
 }

 public final String get(String str) {
  Intrinsics.checkNotNullParameter(str, "name");
  String[] strArr = this.namesAndValues;
  int length = strArr.length - 2;
  // Lowest index the backward scan reaches, 0 for an even start: with 3 pairs the length is 6 and
  // the scan visits 4, 2, 0. An empty array gives start -2 and bound 0, so get returns null at
  // once.
  int firstProgress = ProgressionUtilKt.getProgressionLastElement(length, 0, -2);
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
  // Names match case-insensitively, and the value sits just after its name.
  return strArr[length + 1];
 }

 public final String name(int i) {
  return this.namesAndValues[i * 2];
 }

 public final Builder newBuilder() {
  Builder builder = new Builder();
  ArrayList arrayList = (ArrayList) builder.namesAndValues;
  Intrinsics.checkNotNullParameter(arrayList, "<this>");
  String[] strArr = this.namesAndValues;
  Intrinsics.checkNotNullParameter(strArr, "elements");
  // The builder starts with every existing pair in the same order.
  arrayList.addAll(ArraysKt.asList(strArr));
  return builder;
 }

 public final String value(int i) {
  return this.namesAndValues[(i * 2) + 1];
 }

 @Override
 public final boolean equals(Object obj) {
  // Compares the arrays exactly, so pair order and name case both affect equality.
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
  // Builds a snapshot of Pair objects, so the iterator yields each name and value together in
  // storage order.
  int size = size();
  Pair[] pairArr = new Pair[size];
  for (int i = 0; i < size; i++) {
   String name = name(i);
   String value = value(i);
   pairArr[i] = new Pair(name, value);
  }
  return ArrayIteratorKt.iterator(pairArr);
 }

 public final int size() {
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
   if (Util.isSensitiveHeader(name)) {
    value = "██";
   }
   sb.append(value);
   sb.append("\n");
  }
  String sb2 = sb.toString();
  Intrinsics.checkNotNullExpressionValue(sb2, "StringBuilder().apply(builderAction).toString()");
  return sb2;
 }

 /**
  * Collects names and values flat and alternating, the same way Headers stores them.
  */
 public static final class Builder {
  /**
   * Holds room for 10 pairs before it grows.
   */
  public final List<String> namesAndValues = new ArrayList<>(20);
 }
}
