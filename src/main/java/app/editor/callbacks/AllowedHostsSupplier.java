package app.editor.callbacks;

import java.util.ArrayList;

public final class AllowedHostsSupplier extends D1.j implements C1.a_2 {
    /**
     * Shared instance that MimeTypes.allowedHosts is built from.
     */
    public static final AllowedHostsSupplier INSTANCE = new AllowedHostsSupplier(0);

    public AllowedHostsSupplier(int i) {
        super(i);
    }

    @Override
    public final Object a() {
        // a.assets.example is listed twice. Entries for which extractHost returns null are
        // dropped.
        Iterable<String> iterable = p.a_2.f(new String[]{"https://a.assets.example", "https://b.assets.example", "https://a.assets.example"});
        ArrayList arrayList = new ArrayList();
        for (String str : iterable) {
            String extractHost = MimeTypes.extractHost(str);
            if (extractHost != null) {
                arrayList.add(extractHost);
            }
        }
        return r1.g_2.G(arrayList);
    }
}
