/*
 * Builds the set of lowercase host names that cover images may be served for. Each fixed URL goes
 * through MimeTypes.extractHost, null results are dropped, and toSet collapses repeats, so the
 * three URLs give two hosts. MimeTypes wraps the shared INSTANCE in a lazy value, so invoke runs
 * on first use.
 */
package app.editor.callbacks;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AllowedHostsSupplier extends Lambda implements Function0 {
    public static final AllowedHostsSupplier INSTANCE = new AllowedHostsSupplier(0);

    public AllowedHostsSupplier(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        Iterable<String> iterable = CollectionsKt.listOf(new String[]{"https://a.assets.example", "https://b.assets.example", "https://a.assets.example"});
        ArrayList arrayList = new ArrayList();
        for (String str : iterable) {
            String extractHost = MimeTypes.extractHost(str);
            if (extractHost != null) {
                arrayList.add(extractHost);
            }
        }
        return CollectionsKt.toSet(arrayList);
    }
}
