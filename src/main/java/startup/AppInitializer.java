/*
 * Process-wide singleton that runs initializer classes listed in metadata and caches each one's
 * result. discover picks the listed classes and calls initialize on each. initialize builds an
 * initializer's dependencies first, recursing through the same method. A set of classes still
 * being built, passed down the calls, catches cycles. The shared initialized map makes each class
 * run at most once.
 */
package startup;

import androidx.startup.Initializer;
import androidx.startup.StartupException;
import androidx.tracing.Trace;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {

   /**
    * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
    * threads.
    */
   public static volatile AppInitializer instance;
   public static final Object lock = new Object();
   public final Context appContext;
   public final HashSet<Class<?>> discoveredInitializers;
   public final HashMap<Class<?>, Object> initialized;

   public AppInitializer(Context context) {
      // Only the application context is kept, so an activity passed in is not retained.
      this.appContext = context.getApplicationContext();
      this.discoveredInitializers = new HashSet<>();
      this.initialized = new HashMap<>();
   }

   /**
    * The outer check skips the lock once the instance exists; the inner check stops two threads
    * from both creating one. The context given to later calls is ignored.
    */
   public static AppInitializer getInstance(Context context) {
      if (instance == null) {
         synchronized (lock) {
            if (instance == null) {
               instance = new AppInitializer(context);
            }
         }
      }
      return instance;
   }

   public final void discover(Bundle metadata) {
      // Metadata entries carrying this string value name initializer classes
      String marker = this.appContext.getString(2131820592);
      if (metadata != null) {
         try {
            HashSet<Class<?>> initializing = new HashSet<>();
            Iterator<String> iterator = metadata.keySet().iterator();
            while (iterator.hasNext()) {
               String key = iterator.next();
               // Only keys whose value equals the marker are loaded. Listed classes that do not
               // implement Initializer are skipped without error.
               if (marker.equals(metadata.getString(key, null))) {
                  // A listed class that cannot be loaded ends discovery with a StartupException.
                  Class<?> component = Class.forName(key);
                  if (Initializer.class.isAssignableFrom(component)) {
                     this.discoveredInitializers.add(component);
                  }
               }
            }
            // Classes already built as another's dependency just return their cached result here.
            for (Class<?> component : this.discoveredInitializers) {
               this.initialize(component, initializing);
            }
         } catch (ClassNotFoundException e) {
            throw new StartupException(e);
         }
      }
   }

   // Synchronized: discovery and lazy requests from other threads share the initialized map.
   public final synchronized Object initialize(Class<?> component, HashSet<Class<?>> initializing) {
      boolean tracing = Trace.isEnabled();
      try {
         if (tracing) {
            Trace.beginSection(component.getSimpleName());
         }
         // Finding a class still on the current chain, such as A needing B needing A, means a
         // cycle.
         if (initializing.contains(component)) {
            throw new IllegalStateException("Cannot initialize " + component.getName() + ". Cycle detected.");
         }
         HashMap<Class<?>, Object> results = this.initialized;
         Object result;
         if (!results.containsKey(component)) {
            initializing.add(component);
            try {
               // Each initializer needs a no-argument constructor; a new instance is made only on
               // the first request for that class.
               Initializer initializer = (Initializer) component.getDeclaredConstructor().newInstance();
               List dependencies = initializer.dependencies();
               if (!dependencies.isEmpty()) {
                  for (Class<?> dependency : (List<Class<?>>) dependencies) {
                     // Dependencies already in the map are skipped rather than created again.
                     if (!results.containsKey(dependency)) {
                        this.initialize(dependency, initializing);
                     }
                  }
               }
               result = initializer.create(this.appContext);
               initializing.remove(component);
               results.put(component, result);
            } catch (Throwable e) {
               // Failures from nested calls, including a cycle found below this class, reach the
               // caller wrapped in StartupException.
               throw new StartupException(e);
            }
         } else {
            // Later requests get the cached result without creating the initializer again.
            result = results.get(component);
         }
         return result;
      } finally {
         Trace.endSection();
      }
   }
}
