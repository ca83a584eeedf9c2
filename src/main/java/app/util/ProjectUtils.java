/*
 * Helpers for the app's saved code programs, which live as .py or .cpp files under a "pyworks"
 * folder in the app's files directory, with an index.json listing their metadata. loadProjectIndex
 * reads that index, keeps only entries whose source file still exists and sorts them, and
 * saveProjectIndex writes the whole list back. Failures are wrapped as kotlin Result.Failure
 * values by toFailure, then either logged or rethrown through throwIfFailed and rethrow. It also
 * launches WeChat payments, recording the request tag in the shared pendingPayTag field, and looks
 * up elliptic-curve parameters and builds small maps.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.project.save.ProjectEntryComparator;
import app.download.HexFormatter;
import app.codecourse.SavedProgram;

import com.obnotia.mobile.scratchjr.ScratchJrActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.anssi.ANSSINamedCurves;
import org.bouncycastle.asn1.cryptopro.ECGOST3410NamedCurves;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.sec.SECNamedCurves;
import org.bouncycastle.asn1.teletrust.TeleTrusTNamedCurves;
import org.bouncycastle.asn1.x9.X962NamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.x9.X9ECParametersHolder;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ProjectUtils {
	/**
	 * Holds the tag of the payment request last handed to the SDK, or "" when none; volatile so a
	 * write on one thread is seen by reads on others.
	 */
	public static volatile String pendingPayTag = "";

	/**
	 * True only when channelsRes has "wxApp" set and the installation check reports true; an
	 * exception from the SDK counts as not installed.
	 */
	public static boolean isWxAppInstalled(Context ctx, JSONObject channelsRes) {
		Intrinsics.checkNotNullParameter(ctx, "ctx");
		Intrinsics.checkNotNullParameter(channelsRes, "channelsRes");
		boolean available = false;
		if (channelsRes.optBoolean("wxApp", false)) {
			boolean installed;
			// a blank WeChat app id means WeChat cannot be used
			if (StringsKt.isBlank("")) {
				installed = false;
			} else {
				Object result;
				try {
					result = WXAPIFactory.createWXAPI(ctx.getApplicationContext(), "", true).isWXAppInstalled();
				} catch (Throwable e) {
					result = toFailure(e);
				}
				installed = (Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result);
			}
			if (installed) {
				available = true;
			}
		}
		return available;
	}

	/**
	 * Orders null before any non-null value, and the same reference, including two nulls, gives 0;
	 * for example (null, "a") gives -1 and ("a", null) gives 1.
	 */
	public static int compareNullable(Comparable first, Comparable second) {
		if (first == second) {
			return 0;
		} else if (first == null) {
			return -1;
		} else {
			return second == null ? 1 : first.compareTo(second);
		}
	}

	/**
	 * Lets callers hold a failure as a plain value and test it with instanceof instead of catching
	 * it.
	 */
	public static final Result.Failure toFailure(Throwable exception) {
		Intrinsics.checkNotNullParameter(exception, "exception");
		return new Result.Failure(exception);
	}

	/**
	 * Candidates are checked in the order .py then .cpp, so if both files exist the .py one is
	 * returned; null when neither exists.
	 */
	public static File findProjectFile(Context context, String id) {
		Iterable langs = CollectionsKt.listOf(new String[]{"py", "cpp"});
		ArrayList candidates = new ArrayList(CollectionsKt.collectionSizeOrDefault(langs, 10));

		for (Object lang : langs) {
			candidates.add(projectFile(context, id, (String) lang));
		}

		Iterator iterator = candidates.iterator();

		Object found;
		while (true) {
			if (iterator.hasNext()) {
				Object candidate = iterator.next();
				if (!((File) candidate).exists()) {
					continue;
				}

				found = candidate;
				break;
			}
			found = null;
			break;
		}

		return (File) found;
	}

	/**
	 * Creates the pyworks folder as a side effect; any lang other than "cpp" gets ".py", so id
	 * "abc" with lang "cpp" gives pyworks/abc.cpp.
	 */
	public static File projectFile(Context context, String id, String lang) {
		File filesDir = context.getFilesDir();
		File dir = new File(filesDir, "pyworks");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String suf = Intrinsics.areEqual(lang, "cpp") ? ".cpp" : ".py";
		return new File(dir, id.concat(suf));
	}

	// looks the key up in each parameter table in turn; the first hit wins
	public static X9ECParameters findParameters(ASN1ObjectIdentifier signature) {
		// Each table gives null when it lacks the OID, and null falls through to the next table;
		// the method returns null if no table matches.
		X9ECParametersHolder holder = X962NamedCurves.getByOIDLazy(signature);
		X9ECParameters params;
		if (holder == null) {
			params = null;
		} else {
			params = holder.getParameters();
		}

		if (params == null) {
			X9ECParametersHolder entry = SECNamedCurves.getByOIDLazy(signature);
			params = entry == null ? null : entry.getParameters();
		}

		if (params == null) {
			X9ECParametersHolder entry = TeleTrusTNamedCurves.getByOIDLazy(signature);
			params = entry == null ? null : entry.getParameters();
		}

		if (params == null) {
			X9ECParametersHolder entry = ANSSINamedCurves.getByOIDLazy(signature);
			params = entry == null ? null : entry.getParameters();
		}

		if (params == null) {
			// The GOST table returns the parameters directly rather than through a holder.
			params = ECGOST3410NamedCurves.getByOIDX9(signature);
		}

		if (params == null) {
			X9ECParametersHolder entry = GMNamedCurves.getByOIDLazy(signature);
			params = entry == null ? null : entry.getParameters();
		}

		return params;
	}

	/**
	 * Hashes the UTF-8 bytes of s and joins the chosen bytes with no separator, prefix or suffix
	 * and no limit, formatting each byte with HexFormatter.HEX.
	 */
	public static String shortHash(String s) throws NoSuchAlgorithmException {
		java.security.MessageDigest d = MessageDigest.getInstance("SHA-256");
		byte[] hash = d.digest(s.getBytes(Charsets.UTF_8));
		// only the first 8 bytes of the digest are used
		Iterable firstBytes = CollectionsKt.emptyList();
		// A SHA-256 digest is 32 bytes, so this branch always runs and keeps bytes 0 to 7; the
		// shorter-digest branches below are not reached.
		if (8 < hash.length) {
			ArrayList list = new ArrayList(8);
			int taken = 0;
			for (byte b : hash) {
				list.add(Byte.valueOf(b));
				if (++taken == 8) {
					break;
				}
			}
			firstBytes = list;
		} else if (hash.length != 0) {
			if (hash.length != 1) {
				ArrayList list = new ArrayList(hash.length);
				for (byte b : hash) {
					list.add(Byte.valueOf(b));
				}
				firstBytes = list;
			} else {
				firstBytes = CollectionsKt.listOf(hash[0]);
			}
		}
		return CollectionsKt.joinToString(firstBytes, "", "", "", -1, "...", HexFormatter.HEX);
	}

	/**
	 * Returns an empty list when index.json is missing or cannot be read or parsed, so callers
	 * never see an exception from here.
	 */
	public static List<SavedProgram> loadProjectIndex(Context ctx) {
		List result = CollectionsKt.emptyList();

		try {
			File filesDir = ctx.getFilesDir();
			File dir = new File(filesDir, "pyworks");
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File f = new File(dir, "index.json");
			if (!f.exists()) {
				return result;
			}

			String text = FilesKt.readText(f, Charsets.UTF_8);
			JSONArray arr = new JSONArray(text);
			int count = arr.length();
			ArrayList programs = new ArrayList(count);

			for (int i = 0; i < count; ++i) {
				// Array items that are not objects, and objects with a blank id, are skipped.
				JSONObject o = arr.optJSONObject(i);
				if (o != null) {
					String id = o.optString("id");
					Intrinsics.checkNotNull(id);
					if (!StringsKt.isBlank(id)) {
						String lang;
						// Any lang other than "cpp", including a missing one, is treated as
						// Python, matching projectFile.
						if (Intrinsics.areEqual(o.optString("lang"), "cpp")) {
							lang = "cpp";
						} else {
							lang = "py";
						}

						// Entries whose source file no longer exists are left out of the returned
						// list; index.json itself is not rewritten here.
						if (projectFile(ctx, id, lang).exists()) {
							String name = o.optString("name");
							if (StringsKt.isBlank(name)) {
								name = "我的程序";
							}

							// optLong gives 0 when the key is missing or not a number.
							long e = o.optLong("savedAt");
							long bytes = o.optLong("bytes");
							programs.add(new SavedProgram(id, name, e, bytes, lang));
						}
					}
				}
			}

			// The list is sorted by ProjectEntryComparator regardless of its order in the file.
			Comparator comparator = new ProjectEntryComparator(3);
			result = (List) CollectionsKt.sortedWith(programs, comparator);
			return result;
		} catch (Throwable thrown) {
			Object failure = toFailure(thrown);
			Throwable error = failure instanceof Result.Failure ? ((Result.Failure) failure).exception : null;
			if (error != null) {
				String msg = "我的作品（代码）：索引读不出来（" + error.getMessage() + "），当成空的";
				Intrinsics.checkNotNullParameter(msg, "msg");
				Log.w("ObnoTia", msg);
			}

			return result;
		}
	}

	/**
	 * Picks a hash map capacity that holds expectedSize entries under a 0.75 load factor without
	 * resizing: 0 gives 1, 2 gives 3, 3 gives 3/0.75+1 = 5; negative values are returned unchanged
	 * and sizes from 2^30 up give Integer.MAX_VALUE.
	 */
	public static int mapCapacity(int expectedSize) {
		if (expectedSize >= 0) {
			if (expectedSize < 3) {
				expectedSize = expectedSize + 1;
			} else if (expectedSize < 1073741824) {
				expectedSize = (int) ((float) expectedSize / 0.75F + (float) 1);
			} else {
				expectedSize = Integer.MAX_VALUE;
			}
		}

		return expectedSize;
	}

	/**
	 * LinkedHashMap keeps pair order; with a duplicate key the later value wins while the key
	 * keeps its first position; no pairs give an empty map.
	 */
	public static Map mapOfPairs(Pair... pairs) {
		Map map;
		if (pairs.length > 0) {
			map = new LinkedHashMap(mapCapacity(pairs.length));

			for (Pair pair : pairs) {
				map.put(pair.getFirst(), pair.getSecond());
			}
		} else {
			map = MapsKt.emptyMap();
		}

		return map;
	}

	/**
	 * The project extra is added only for a non-null, non-empty project, so an empty string opens
	 * ScratchJrActivity with no extra.
	 */
	public static void openScratchJr(Context ctx, String project) {
		Intrinsics.checkNotNullParameter(ctx, "ctx");
		Intent i = new Intent(ctx, ScratchJrActivity.class);
		if (project != null && project.length() != 0) {
			i.putExtra("kids.jr.project", project);
		}

		ctx.startActivity(i);
	}

	/**
	 * Sends the payment only when appId, prepayId and sign are all non-empty; otherwise it logs a
	 * warning and returns false without touching the SDK. The other order fields are passed
	 * through even when empty.
	 */
	public static boolean startWeChatPay(Context ctx, String tag, JSONObject order) {
		Intrinsics.checkNotNullParameter(ctx, "ctx");
		String appId = order.optString("appId");
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = order.optString("partnerId");
		req.prepayId = order.optString("prepayId");
		req.packageValue = order.optString("package");
		req.nonceStr = order.optString("nonceStr");
		req.timeStamp = order.optString("timeStamp");
		req.sign = order.optString("sign");
		Intrinsics.checkNotNull(appId);
		if (appId.length() != 0) {
			String prepayId = req.prepayId;
			if (prepayId != null && prepayId.length() != 0) {
				String sign = req.sign;
				if (sign != null && sign.length() != 0) {
					if (!appId.equals("")) {
						String warning = "微信支付：后端的 appid(" + appId + ") 和本包的() 不一致";
						Intrinsics.checkNotNullParameter(warning, "msg");
						Log.w("ObnoTia", warning);
					}

					// The app is registered with the order's appId before the request is sent.
					IWXAPI api = WXAPIFactory.createWXAPI(ctx.getApplicationContext(), appId, true);
					api.registerApp(appId);
					// The tag is stored before sendReq and cleared if the SDK refuses, so it stays
					// set only after a request the SDK accepted.
					pendingPayTag = tag;
					boolean sent = api.sendReq(req);
					String msg = "微信支付：拉起" + (sent ? "成功" : "失败") + " " + tag;
					Intrinsics.checkNotNullParameter(msg, "msg");
					Log.i("ObnoTia", msg);
					if (!sent) {
						pendingPayTag = "";
					}

					return sent;
				}
			}
		}

		Log.w("ObnoTia", "微信支付：后端回的参数不全");
		return false;
	}

	/**
	 * A success value passes silently; a failure rethrows its exception unchanged, checked or not.
	 */
	public static final void throwIfFailed(Object result) {
		if (result instanceof Result.Failure) {
			throw rethrow(((Result.Failure) result).exception);
		}
	}

	/**
	 * One pair gives an immutable singleton map, none gives an empty map and more give a
	 * LinkedHashMap in list order, where a later duplicate key overwrites the value.
	 */
	public static Map mapFromPairList(ArrayList pairs) {
		Map result = MapsKt.emptyMap();
		int size = pairs.size();
		if (size != 0) {
			if (size != 1) {
				result = new LinkedHashMap(mapCapacity(pairs.size()));
				Iterator iterator = pairs.iterator();

				while (iterator.hasNext()) {
					Pair it = (Pair) iterator.next();
					result.put(it.getFirst(), it.getSecond());
				}
			} else {
				Pair it = (Pair) pairs.get(0);
				Intrinsics.checkNotNullParameter(it, "pair");
				result = Collections.singletonMap(it.getFirst(), it.getSecond());
				Intrinsics.checkNotNullExpressionValue(result, "singletonMap(...)");
			}
		}

		return result;
	}

	/**
	 * Keeps only the first entry in the map's iteration order; an empty map makes next() throw
	 * NoSuchElementException.
	 */
	public static final Map singletonFirstEntry(Map map) {
		Intrinsics.checkNotNullParameter(map, "<this>");
		Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
		Map single = Collections.singletonMap(entry.getKey(), entry.getValue());
		Intrinsics.checkNotNullExpressionValue(single, "with(...)");
		return single;
	}

	/**
	 * Replaces index.json with the given entries, in the given order and with the field names
	 * loadProjectIndex reads. A failed write is logged and swallowed, while an error while
	 * building the JSON is rethrown.
	 */
	public static void saveProjectIndex(Context ctx, List entries) {
		try {
			JSONArray arr = new JSONArray();
			Iterator iterator = ((Iterable) entries).iterator();

			while (iterator.hasNext()) {
				SavedProgram e = (SavedProgram) iterator.next();
				arr.put((new JSONObject()).put("id", e.id).put("name", e.name).put("savedAt", e.savedAt).put("bytes", e.bytes).put("lang", e.lang));
			}

			Object outcome;
			try {
				File filesDir = ctx.getFilesDir();
				File dir = new File(filesDir, "pyworks");
				if (!dir.exists()) {
					dir.mkdirs();
				}

				File f = new File(dir, "index.json");
				String text = arr.toString();
				Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
				Charset charset = Charsets.UTF_8;
				Intrinsics.checkNotNullParameter(charset, "charset");
				byte[] data = text.getBytes(charset);
				Intrinsics.checkNotNullExpressionValue(data, "getBytes(...)");
				FilesKt.writeBytes(f, data);
				outcome = Unit.INSTANCE;
			} catch (Throwable failure) {
				outcome = toFailure(failure);
			}

			Throwable error = outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null;
			if (error != null) {
				String msg = "我的作品（代码）：索引写不进去 " + error.getMessage();
				Intrinsics.checkNotNullParameter(msg, "msg");
				Log.w("ObnoTia", msg);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// rethrows any throwable, checked or not, without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable propagates as it is; the
		// RuntimeException return type only lets callers write throw rethrow(...) to end a branch.
		throw (T) thrown;
	}
}
