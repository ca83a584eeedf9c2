/*
 * LRU cache of Bitmaps keyed by String. Its capacity is counted in bytes, because each entry's
 * size is its bitmap's byte count.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

import runtime.KotlinIntrinsics;

public final class BitmapLruCache extends LruCache {
   @Override
   public final int sizeOf(Object obj, Object obj2) {
      String key = (String)obj;
      Bitmap value = (Bitmap)obj2;
      KotlinIntrinsics.checkNotNullParameter(key, "key");
      KotlinIntrinsics.checkNotNullParameter(value, "value");
      // Because of this, maxSize is a byte budget rather than an entry count.
      return value.getByteCount();
   }

   public BitmapLruCache(int maxSize) {
      super(maxSize);
   }
}
